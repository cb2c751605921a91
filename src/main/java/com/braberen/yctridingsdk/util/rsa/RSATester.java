/*
 * Holds an empty main method, so running it does nothing.
 */
package com.braberen.yctridingsdk.util.rsa;

public class RSATester
{
    public static void main(String[] args) {
    }

}
