package com.drabedex.utils.appversion;

/** No usable cached version. */
public class VersionCheckException extends Exception {
    public VersionCheckException(Throwable cause) {
        super(cause);
    }
}
