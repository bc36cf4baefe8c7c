package dk.cydatix.mbo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Prefixed with the application ID, not this Java package name.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="dk.dagensbyggeri.mbo.permission.C2D_MESSAGE";
  }
}
