/*
 * Plain data holder with setters only; Gson reads the private fields by reflection, so each field
 * name becomes a JSON key and renaming a field changes the payload.
 */
package com.galvelin.daluandou.android.appsdkdex.bean;

/**
 * 深度链接回传上报内容，由 Gson 序列化后发送。
 */
public class AppDpReportObj {
    private String param;
    private String time;
    private String deviceId;
    private String token;

    public void setParam(String param) {
        this.param = param;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
