/*
 * Part of the backend stand-in (see BackendServer): the endpoints of messages, feedback, version and the other services of the profile tab.
 */
package backend;

final class MeRoutes {

    private MeRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
    }
}
