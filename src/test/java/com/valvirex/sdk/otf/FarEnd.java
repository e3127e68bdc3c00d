package com.valvirex.sdk.otf;

/** The far ends of an XY meeting of the stand-in (teacher, classmates), for the live tests. */
public final class FarEnd {

    private FarEnd() {
    }

    /** Joins the meeting of the call number; returns the participant id. */
    public static int join(String number, String displayName, String externalId) {
        return Meetings.join(number, displayName, externalId);
    }

    /** The host ends the meeting for everyone. */
    public static void end(String number) {
        Meetings.end(number);
    }
}
