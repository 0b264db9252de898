// Stand-in for Umeng social share (com.umeng.socialize.media.UMWeb), not on Maven Central.
package com.umeng.socialize.media;

/** A web link to share, with title, description and thumbnail. */
public class UMWeb {

    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
