/*
 * Application subclass whose startup does only the framework's default work.
 */
package com.galrano.performa.activities;

import android.app.Application;

public class MainClass extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

    }
}
