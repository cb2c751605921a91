/*
 * Collects one phone contact's fields for the web app. The scalar fields have setters only, so
 * none of them can be read back through this class. The phone and email lists start empty and are
 * filled through their getters, which return the live lists.
 */
package com.syvero.toongine.nativeapi.common.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * One phone contact as the web app gets it.
 */
public class ContractBean {
    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String organization;
    private String title;
    /**
     * Never null, so callers add with getPhoneNumbers().add(...); duplicates are kept, as for
     * emails.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    private List<String> emails = new ArrayList<>();
    private String remark;
    private String nickName;

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
