package com.syvero.customhomepage.configs;

/**
 * Home page switches shared across the app.
 */
public class CustomHomepageConfigs {
    /** Set by another page when the home page must reload the next time its visibility changes. */
    public static boolean needRefreshHomePage = false;
}
