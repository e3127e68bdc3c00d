/*
 * Joins a prefix and a remote type into one string with "@" between them, and splits such a string
 * back into its two parts using a precompiled regex. Each instance keeps the prefix, the type and
 * the full string as public final fields, so it never changes after construction.
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

public final class RemoteUri {

    public static final String SEPARATOR = "@";

    private static final Pattern PATTERN = Pattern.compile(SEPARATOR);

    public final String prefix;

    public final String remoteType;

    public final String uri;

    /**
     * Needs at least one "@" with text after it: "12@abc" gives prefix "12" and type "abc", but
     * "12" or "12@" gives a one-element array, since split drops trailing empty parts, and arr[1]
     * throws ArrayIndexOutOfBoundsException. Any parts after a second "@" are dropped.
     */
    public RemoteUri(String uri) {
        String[] arr= slpit(uri);
        this.uri = uri;
        this.prefix= arr[0];
        this.remoteType= arr[1];
    }

    public RemoteUri(String prefix, String remoteType) {
        this.prefix = prefix;
        this.remoteType = remoteType;
        this.uri = generateUri(prefix, remoteType);
    }

    public static String generateUri(long prefix, final String remoteType) {
        return prefix + SEPARATOR + remoteType;
    }

    public static String generateUri(String prefix, final String remoteType) {
        return prefix + SEPARATOR + remoteType;
    }

    public static String[] slpit(String uri) {
        return PATTERN.split(uri);
    }

    public String getUri() {
        return uri;
    }
}
