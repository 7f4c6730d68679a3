/*
 * Carries share content as a plain mutable object: a title, an app name, one image URL, a list of
 * image URL strings and a list of ShareImageUrlsBean entries for richer image items. Setters store
 * the given references with no copy or null check.
 */
package com.galvelin.daluandou.android.share;

import java.util.List;

public class ShareBean {

    /**
     * Title : 分享标题
     */

    private List<ShareImageUrlsBean> Images;
    private String Title;
    /**
     * A single image URL kept apart from the two lists; nothing here keeps it in step with them.
     */
    private String ImageUrl;
    private String AppName;
    private List<String> ImageUrls;//分享图片列表
    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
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

    public List<ShareImageUrlsBean> getImages() {
        return Images;
    }

    public void setImages(List<ShareImageUrlsBean> images) {
        Images = images;
    }
}
