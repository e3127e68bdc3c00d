/*
 * Part of the backend stand-in (see BackendServer): the endpoints of live classes: room info, answers, hands up, trophies and the conference service.
 */
package backend;

final class LiveRoutes {

    private LiveRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
    }
}
