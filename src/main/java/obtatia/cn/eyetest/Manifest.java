package obtatia.cn.eyetest;

/**
 * Permission names declared in the app's AndroidManifest.xml.
 */
public final class Manifest {
    /**
     * Must match the permission declared in AndroidManifest.xml exactly.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="obtatia.cn.eyetest.permission.JPUSH_MESSAGE";
    }
}
