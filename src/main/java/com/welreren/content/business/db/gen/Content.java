package com.welreren.content.business.db.gen;

/**
 * A record of the content DB: mediaType is one of Constants.MEDIA_TYPE_*, showType one of
 * Constants.SHOWTYPE_*; content holds the text, or the picture/map/video/audio reference.
 */
public class Content {

    private Long id;
    private int mediaType;
    private int showType;
    private String content;

    public Content() {
    }

    public Content(Long id, int mediaType, int showType, String content) {
        this.id = id;
        this.mediaType = mediaType;
        this.showType = showType;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
