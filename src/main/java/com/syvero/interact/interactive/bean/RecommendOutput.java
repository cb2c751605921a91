/*
 * Serializable row of the recommend list. The showType field selects how the row is shown, and the
 * other fields carry that row's content. Which fields are filled depends on the kind of row.
 * Nothing here checks that any of them is present.
 */
package com.syvero.interact.interactive.bean;

import com.syvero.interact.extra.bean.InteractMainListContent;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the recommend list; showType picks the holder (10, 11, 20, 21, 22, 23).
 */
public class RecommendOutput implements Serializable {
    private int id;
    /**
     * An int code that picks the row's layout. Nothing here checks it against a fixed set of
     * values.
     */
    private int showType;
    private String title;
    private String tagName;
    /**
     * Read through isShowTitle(). It decides whether the row's title is shown.
     */
    private boolean isShowTitle;
    private int tagType;
    /**
     * A content id string, such as the one InteractUtil.isReaded looks up.
     */
    private String contentId;
    private String createTime;
    private String detailUrl;
    /**
     * Holds the row's news item. It is separate from interactList, which holds the row's entries.
     */
    private InteractMainListContent rssContent;
    /**
     * Holds the row's entries, such as banner pages, tiles or activities. It may be null.
     */
    private List<RecommendItemOutput> interactList;

    public int getId() {
        return id;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public int getTagType() {
        return tagType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public InteractMainListContent getRssContent() {
        return rssContent;
    }

    public List<RecommendItemOutput> getInteractList() {
        return interactList;
    }
}
