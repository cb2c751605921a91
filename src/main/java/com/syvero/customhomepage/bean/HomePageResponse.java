/*
 * Carries the home page layout as two lists of named app groups. The presenter hands the whole
 * object to the view, then walks both lists for apps with a messageID. A group list that is null
 * is skipped.
 */
package com.syvero.customhomepage.bean;

import java.util.List;

/**
 * The home page's app groups and special groups.
 */
public class HomePageResponse {
    private List<AppGroup> appGroups;
    private List<AppGroup> specialGroups;

    public List<AppGroup> getAppGroups() {
        return appGroups;
    }

    public List<AppGroup> getSpecialGroups() {
        return specialGroups;
    }

    public static class AppGroup {
        private String groupName;
        private List<FirstPageInfo> appList;

        public String getGroupName() {
            return groupName;
        }

        public List<FirstPageInfo> getAppList() {
            return appList;
        }
    }
}
