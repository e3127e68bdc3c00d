package backend;

import com.google.gson.JsonArray;

/** What the backend stand-in has stored for live lessons (LiveRoutes), read by the live tests. */
public final class LiveRecords {

    private LiveRecords() {
    }

    /** The records under the key ("live_answers", "live_hands", "live_study_records"); empty if none. */
    public static JsonArray of(BackendServer server, String key) {
        JsonArray list = server.seed.getAsJsonArray(key);
        return list == null ? new JsonArray() : list.deepCopy();
    }
}
