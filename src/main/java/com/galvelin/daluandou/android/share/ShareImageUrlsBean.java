/*
 * Describes one image entry that a ShareBean lists under Images: titles, a single image URL and
 * its own URL list. All fields are stored by reference through setters and stay null until set.
 */
package com.galvelin.daluandou.android.share;

import java.util.List;

public class ShareImageUrlsBean {
    /**
     * Title : 分享主标题
     * Date:分享小标题
     */
    private List<String> ImageUrls;
    private String Title;
    private String ImageUrl;
    /**
     * Kept as a raw string; nothing here parses it as a date.
     */
    private String Date;
    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public List<String> getImageUrls() {
        return ImageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        ImageUrls = imageUrls;
    }
}
