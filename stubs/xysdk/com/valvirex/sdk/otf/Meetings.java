// Part of the stand-in for the XY video SDK (not served; plain stand-in, no media): the meetings
// that the SDK's cloud would hold, kept in this process.
package com.valvirex.sdk.otf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts and meetings of the in-process stand-in. NemoSDK joins the local user to a meeting
 * by its call number; the far ends (teacher, other students) join, leave, share content, mute and
 * kick through the same methods, and every joined endpoint is told of each change.
 */
final class Meetings {

    /**
     * What a joined NemoSDK call hears from its meeting. Called outside the registry lock.
     */
    interface Endpoint {
        void onRosterChanged();

        void onContentChanged(int contentSenderPid);

        void onMicMuted(boolean muted);

        void onKickedOut();

        void onMeetingEnded();
    }

    /**
     * One participant: its id in the meeting and the account it signed in with.
     */
    static final class Participant {
        final int participantId;
        final long userId;
        final String displayName;
        final String externalId;

        Participant(int participantId, long userId, String displayName, String externalId) {
            this.participantId = participantId;
            this.userId = userId;
            this.displayName = displayName;
            this.externalId = externalId;
        }
    }

    /**
     * A meeting: participants in joining order, the content sender (0 for none) and the endpoints
     * of the participants that joined through NemoSDK.
     */
    private static final class Meeting {
        final LinkedHashMap<Integer, Participant> participants = new LinkedHashMap<>();
        final Map<Integer, Endpoint> endpoints = new HashMap<>();
        int nextParticipantId = 1;
        int contentSenderPid;
    }

    private static final Map<String, Long> userIds = new HashMap<>();

    private static final Map<String, Meeting> meetings = new HashMap<>();

    private Meetings() {
    }

    /**
     * The SDK user id of an external account; a new account gets the next free id.
     */
    static synchronized long userIdOf(String externalId) {
        Long userId = userIds.get(externalId);
        if (userId == null) {
            userId = (long) (userIds.size() + 1);
            userIds.put(externalId, userId);
        }
        return userId;
    }

    /**
     * Adds a participant to the meeting (created on first join) and tells the other endpoints.
     * The endpoint may be null for a far end that only appears in the roster.
     */
    static int join(String number, String displayName, String externalId, Endpoint endpoint) {
        List<Endpoint> others;
        int participantId;
        long userId = userIdOf(externalId);
        synchronized (Meetings.class) {
            Meeting meeting = meetings.get(number);
            if (meeting == null) {
                meeting = new Meeting();
                meetings.put(number, meeting);
            }
            participantId = meeting.nextParticipantId++;
            meeting.participants.put(participantId, new Participant(participantId, userId, displayName, externalId));
            others = new ArrayList<>(meeting.endpoints.values());
            if (endpoint != null) {
                meeting.endpoints.put(participantId, endpoint);
            }
        }
        for (Endpoint other : others) {
            other.onRosterChanged();
        }
        return participantId;
    }

    /**
     * A far end joins the meeting; returns its participant id.
     */
    static int join(String number, String displayName, String externalId) {
        return join(number, displayName, externalId, null);
    }

    /**
     * Removes a participant; its content share ends with it. The meeting is dropped when empty.
     */
    static void leave(String number, int participantId) {
        remove(number, participantId);
    }

    /**
     * The host removes a participant: its endpoint is told it was kicked out, the others see the
     * roster change.
     */
    static void kick(String number, int participantId) {
        Endpoint kicked = remove(number, participantId);
        if (kicked != null) {
            kicked.onKickedOut();
        }
    }

    /**
     * A participant starts sharing content; it replaces any earlier share.
     */
    static void startContent(String number, int participantId) {
        List<Endpoint> endpoints;
        synchronized (Meetings.class) {
            Meeting meeting = meetings.get(number);
            if (meeting == null || !meeting.participants.containsKey(participantId)) {
                return;
            }
            meeting.contentSenderPid = participantId;
            endpoints = new ArrayList<>(meeting.endpoints.values());
        }
        for (Endpoint endpoint : endpoints) {
            endpoint.onContentChanged(participantId);
        }
    }

    /**
     * Ends the content share of the meeting.
     */
    static void stopContent(String number) {
        List<Endpoint> endpoints;
        synchronized (Meetings.class) {
            Meeting meeting = meetings.get(number);
            if (meeting == null || meeting.contentSenderPid == 0) {
                return;
            }
            meeting.contentSenderPid = 0;
            endpoints = new ArrayList<>(meeting.endpoints.values());
        }
        for (Endpoint endpoint : endpoints) {
            endpoint.onContentChanged(0);
        }
    }

    /**
     * The host mutes or unmutes a participant's microphone.
     */
    static void setMicMuted(String number, int participantId, boolean muted) {
        Endpoint endpoint;
        synchronized (Meetings.class) {
            Meeting meeting = meetings.get(number);
            endpoint = meeting == null ? null : meeting.endpoints.get(participantId);
        }
        if (endpoint != null) {
            endpoint.onMicMuted(muted);
        }
    }

    /**
     * The host ends the meeting for everyone.
     */
    static void end(String number) {
        Meeting meeting;
        synchronized (Meetings.class) {
            meeting = meetings.remove(number);
        }
        if (meeting != null) {
            for (Endpoint endpoint : new ArrayList<>(meeting.endpoints.values())) {
                endpoint.onMeetingEnded();
            }
        }
    }

    /**
     * The participants of the meeting in joining order; empty for an unknown meeting.
     */
    static synchronized List<Participant> participantsOf(String number) {
        Meeting meeting = meetings.get(number);
        return meeting == null ? new ArrayList<>() : new ArrayList<>(meeting.participants.values());
    }

    /**
     * The participant sharing content, 0 for none.
     */
    static synchronized int contentSenderOf(String number) {
        Meeting meeting = meetings.get(number);
        return meeting == null ? 0 : meeting.contentSenderPid;
    }

    /**
     * Removes the participant and returns its endpoint; the other endpoints see the roster change
     * (and the end of its content share).
     */
    private static Endpoint remove(String number, int participantId) {
        Endpoint removed;
        List<Endpoint> others;
        boolean contentEnded = false;
        synchronized (Meetings.class) {
            Meeting meeting = meetings.get(number);
            if (meeting == null || meeting.participants.remove(participantId) == null) {
                return null;
            }
            removed = meeting.endpoints.remove(participantId);
            if (meeting.contentSenderPid == participantId) {
                meeting.contentSenderPid = 0;
                contentEnded = true;
            }
            if (meeting.participants.isEmpty()) {
                meetings.remove(number);
            }
            others = new ArrayList<>(meeting.endpoints.values());
        }
        for (Endpoint other : others) {
            if (contentEnded) {
                other.onContentChanged(0);
            }
            other.onRosterChanged();
        }
        return removed;
    }
}
