/*
 * Part of the backend stand-in (see BackendServer): the endpoints of the course-series catalogue, series details, resource progress and search.
 */
package backend;

final class CourseRoutes {

    private CourseRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
    }
}
