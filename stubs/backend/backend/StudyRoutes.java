/*
 * Part of the backend stand-in (see BackendServer): the endpoints of pre-class materials, homework, answers and file upload.
 */
package backend;

final class StudyRoutes {

    private StudyRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
    }
}
