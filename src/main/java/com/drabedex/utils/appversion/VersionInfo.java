package com.drabedex.utils.appversion;

/** A version code and name. */
public class VersionInfo {
    public int versionCode;
    public String versionName;
}
