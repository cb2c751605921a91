/*
 * Answers both the region query and a region change. regionName becomes the city label, and
 * regionList fills the chooser, whose picked entry's regionCode is posted back to the server.
 */
package com.syvero.customhomepage.bean;

import java.util.List;

/**
 * The regions to choose from and the user's current one.
 */
public class RegionResponse {
    private String regionCode;
    private String regionName;
    private List<Region> regionList;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<Region> getRegionList() {
        return regionList;
    }

    public static class Region {
        private String regionCode;
        private String regionName;

        public String getRegionCode() {
            return regionCode;
        }

        public String getRegionName() {
            return regionName;
        }
    }
}
