/*
 * Part of the backend stand-in (see BackendServer): the endpoints of exams, the lesson hub, learning reports and the placement test.
 */
package backend;

final class ExamRoutes {

    private ExamRoutes() {
    }

    /** Adds this area's endpoints to the server. */
    static void add(BackendServer s) {
    }
}
