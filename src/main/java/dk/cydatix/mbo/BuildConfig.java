package dk.cydatix.mbo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dk.dagensbyggeri.mbo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dagensbyggeri";
  public static final int VERSION_CODE = 441;
  public static final String VERSION_NAME = "2.1";
  public static final boolean PUSH_ENABLED = true;
  public static final boolean SHOW_ADVERTORIAL = false;
  public static final boolean SHOW_AUKTIONER = false;
  public static final boolean SHOW_DEALERS = true;
  public static final boolean SHOW_DEALERS_IN_MENU = false;
  public static final boolean SHOW_ESTATES = false;
  public static final boolean SHOW_EVENTS = false;
  public static final boolean SHOW_FEATURED_MACHINES = false;
  public static final boolean SHOW_JOB_SECTION = true;
  public static final boolean SHOW_LATEST_NEWSPAPERS = true;
  public static final boolean SHOW_LICITATIONS = true;
  public static final boolean SHOW_MASKINSTATIONER = false;
  public static final boolean SHOW_PDF = false;
  public static final boolean SHOW_POWERGEAR = false;
  public static final boolean SHOW_SETTINGS_SECTION = false;
  public static final boolean SHOW_SHOP = false;
  public static final boolean SHOW_SPONSERED_ARTICLES = false;
  public static final boolean SHOW_ENERGY_AND_RENOVATION = true;
}
