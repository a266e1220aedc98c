package com.tech.base.util;

/**
 * What a WeChat mini-program share shows: the mini program page, title, description and
 * thumbnail bytes.
 */
public class WechatShareModel {

    private String mPagePath;
    private String mTitle;
    private String mDescription;
    private byte[] mThumbData;

    public WechatShareModel(String pagePath, String title, String description, byte[] thumbData) {
        mPagePath = pagePath;
        mTitle = title;
        mDescription = description;
        mThumbData = thumbData;
    }

    public String getPagePath() {
        return mPagePath;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public byte[] getThumbData() {
        return mThumbData;
    }
}
