/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.welvivel.facegag.core;

import android.app.Application;

public class FaceGagApplication extends Application {
    @Override 
    public void onCreate() { 
         super.onCreate(); 
    } 
}
