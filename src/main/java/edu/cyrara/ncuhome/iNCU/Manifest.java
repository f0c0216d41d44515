/*
 * Declares one constant: the app's custom push-message permission name string.
 */
package edu.cyrara.ncuhome.iNCU;

public final class Manifest {

    //自定义权限
    public static final class permission {
        public static final String JPUSH_MESSAGE = "edu.cyrara.ncuhome.iNCU.permission.JPUSH_MESSAGE";
    }

}
