package com.syvero.tshare.third.share.bean;

import java.io.Serializable;

/**
 * What is shared; handed to the share module as it is.
 */
public class ShareBean implements Serializable {
}
