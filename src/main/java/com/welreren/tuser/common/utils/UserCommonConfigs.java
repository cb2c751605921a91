package com.welreren.tuser.common.utils;

/**
 * Values the user module shares across screens.
 */
public class UserCommonConfigs {
    /** A prompt to show the user on the next screen (e.g. why they were signed out). */
    public static String COMMON_PROMPT;
}
