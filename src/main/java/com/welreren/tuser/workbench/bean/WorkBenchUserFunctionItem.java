/*
 * Holds one row's display and routing data: the fields of a UserFunctionConfigItem entry plus the
 * id, name and title of its group. The adapter reads title, rightText, icon, localIcon and show.
 * appId, auth, type, extra and the group fields have setters but no getters here.
 */
package com.welreren.tuser.workbench.bean;

/**
 * A row of the "my" tab's function list.
 */
public class WorkBenchUserFunctionItem {
    private int id;
    /** The last row of its group: a gap follows it. */
    private boolean show;
    private String title;
    private String rightText;
    /**
     * An image URL, used only when localIcon is 0 and this value is non-empty.
     */
    private String icon;
    /**
     * A drawable resource id; 0, the default, means there is none, and the adapter then falls back
     * to icon or to its default image.
     */
    private int localIcon;
    private String appId;
    private String auth;
    private String url;
    private String type;
    private String extra;
    private String groupId;
    private String groupName;
    private String groupTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
