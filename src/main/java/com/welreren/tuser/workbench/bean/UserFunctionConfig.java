package com.welreren.tuser.workbench.bean;

import java.util.List;

/**
 * A group of the "my" tab's function list, as the config center holds it.
 */
public class UserFunctionConfig {
    private String groupId;
    private String name;
    private String title;
    private List<UserFunctionConfigItem> entryList;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public List<UserFunctionConfigItem> getEntryList() {
        return entryList;
    }
}
