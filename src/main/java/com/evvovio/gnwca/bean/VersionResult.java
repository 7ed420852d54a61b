/*
 * Read-only Gson bean for the version answer: absent numbers stay 0 and absent strings stay null.
 * The tests expect packageurl to be the address that DownLoadActivity later enqueues.
 */
package com.evvovio.gnwca.bean;

/**
 * The server's version answer: result 1 means ok, version is the newest version code.
 */
public class VersionResult {
    private int result;
    private int version;
    private String packageurl;
    private String error;

    public int getResult() {
        return result;
    }

    public int getVersion() {
        return version;
    }

    public String getPackageurl() {
        return packageurl;
    }

    public String getError() {
        return error;
    }
}
