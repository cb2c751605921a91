package com.syvero.customhomepage.base.view;

/**
 * The header a page builds in its header container (the home page builds none).
 */
public final class Header {
}
