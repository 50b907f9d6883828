package com.tring.libs.update;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The update JSON, read with fastjson: {"newVersionName": "1.2.0", "downloadUrl": "...",
 * "updateInfo": "...", "forceUpdate": false}. needUpgrade is not read from it: setNeedUpgrade works
 * it out from the installed version name.
 */
public class VersionUpdateModel {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private String newVersionName;
    private String downloadUrl;
    private String updateInfo;
    private boolean forceUpdate;
    private boolean needUpgrade;

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    /**
     * An upgrade is needed when the new version name is newer than the installed one. Names are
     * compared number by number ("1.10" is newer than "1.9"); a missing number counts as 0, so
     * "1.2" and "1.2.0" are the same version and an unknown installed name is older than any.
     */
    public void setNeedUpgrade(String installedVersionName) {
        Matcher newer = NUMBER.matcher(newVersionName == null ? "" : newVersionName);
        Matcher installed = NUMBER.matcher(installedVersionName == null ? "" : installedVersionName);
        needUpgrade = false;
        while (true) {
            boolean hasNew = newer.find();
            boolean hasInstalled = installed.find();
            if (!hasNew && !hasInstalled) {
                return;
            }
            long a = hasNew ? Long.parseLong(newer.group()) : 0L;
            long b = hasInstalled ? Long.parseLong(installed.group()) : 0L;
            if (a != b) {
                needUpgrade = a > b;
                return;
            }
        }
    }
}
