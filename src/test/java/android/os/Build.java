package android.os;

/**
 * Host code, not the app's: the android.os.Build that the JVM's own class loader finds. On a device
 * that loader holds the framework; here it would find android-all's Build, whose static init needs
 * native code outside Robolectric's sandbox, fails and leaves the class unusable. Libraries that ask
 * the system class loader for Build.VERSION (RxJava's PlatformDependent, Conscrypt) then die with a
 * NoClassDefFoundError. The sandbox itself keeps android-all's Build.
 */
public class Build {

    /** The API level the tests run on (robolectric.properties). */
    public static class VERSION {
        public static final int SDK_INT = 35;
    }
}
