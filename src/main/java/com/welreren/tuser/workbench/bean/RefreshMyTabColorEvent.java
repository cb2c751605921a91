package com.welreren.tuser.workbench.bean;

/**
 * Sent when the skin changes, so the "my" tab redraws its colours.
 */
public class RefreshMyTabColorEvent {
}
