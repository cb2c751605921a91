/*
 * Holds one ad space's answer as Gson fills it from the server's JSON in the presenter. The data
 * field wraps the space's type, its name and its ad list, and each ad carries its pictures, link,
 * title and stay time.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of one ad space (the start page, the home pop-up).
 */
public class AdvertisingHomeBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private String positionName;
        /**
         * This may be null or empty in a response, so the presenter checks both before it shows
         * the pop-up.
         */
        private List<GetAdInfoDataVOListBean> getAdInfoDataVOList;

        public String getType() {
            return type;
        }

        public String getPositionName() {
            return positionName;
        }

        public List<GetAdInfoDataVOListBean> getGetAdInfoDataVOList() {
            return getAdInfoDataVOList;
        }

        public static class GetAdInfoDataVOListBean implements Serializable {
            /**
             * One ad can carry several picture URLs.
             */
            private List<String> picUrl;
            private String linkUrl;
            private String title;
            private int adStayTime;

            public List<String> getPicUrl() {
                return picUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getTitle() {
                return title;
            }

            public int getAdStayTime() {
                return adStayTime;
            }
        }
    }
}
