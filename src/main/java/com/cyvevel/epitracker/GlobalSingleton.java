/*
 * Holds one app-wide flag for whether today's photo was taken; reading it is static, setting it
 * goes through the single instance, and both touch the same static field.
 */
package com.cyvevel.epitracker;

public class GlobalSingleton {

    // only one instance of class
    private static GlobalSingleton globalInstance = new GlobalSingleton();
    private static boolean tookTodaysPhoto = false;


    private GlobalSingleton () {

    }

    public static GlobalSingleton getGlobalInstance() {
        return globalInstance;
    }


    public static boolean tookTodaysPhoto(){
        return tookTodaysPhoto;
    }

    public void setTookTodaysPhoto(boolean took){
        tookTodaysPhoto = took;
    }


}
