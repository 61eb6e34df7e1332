package com.solrafen.cleanfree.ramclean.freeram.data.model;

/**
 * The local version of the app white list, sent as {version} to library/updateall/garbage_package_whitelist.
 */
public class AppWhiteListVersion {
    public long version;

    public AppWhiteListVersion(long version) {
        this.version = version;
    }
}
