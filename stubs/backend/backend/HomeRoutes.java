/*
 * Part of the backend stand-in (see BackendServer): the endpoints of the home dashboard, the study calendar, lessons, lesson comments and booking.
 */
package backend;

final class HomeRoutes {

    private HomeRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
    }
}
