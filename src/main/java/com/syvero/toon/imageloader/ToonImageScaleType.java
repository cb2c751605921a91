package com.syvero.toon.imageloader;

/**
 * How a picture is scaled to its view: EXACTLY crops it to fill the view, the others fit it in.
 */
public enum ToonImageScaleType {
    IN_SAMPLE_POWER_OF_2,
    EXACTLY
}
