package com.syvero.toon.imageloader;

/**
 * Loader-wide settings handed to ToonImageLoader.init; Glide sets itself up, so none are read.
 */
public class ToonImageConfig {
}
