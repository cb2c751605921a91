package com.syvero.customhomepage.bean;

import java.util.List;

/**
 * The roles to choose from and the user's current one (empty before the first choice).
 */
public class RoleBean {
    private String roleCode;
    private String roleName;
    private List<Role> roleList;

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<Role> getRoleList() {
        return roleList;
    }

    public static class Role {
        private String roleCode;
        private String roleName;

        public String getRoleCode() {
            return roleCode;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
