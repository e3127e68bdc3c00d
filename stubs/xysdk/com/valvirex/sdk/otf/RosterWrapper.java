// Stands in for the XY video SDK type com.valvirex.sdk.otf.RosterWrapper (not served; plain stand-in, no media).
package com.valvirex.sdk.otf;

import java.util.ArrayList;

/**
 * The roster of the meeting without the local participant, in joining order.
 */
public class RosterWrapper {

    private final ArrayList<Roster> rosters;

    RosterWrapper(ArrayList<Roster> rosters) {
        this.rosters = rosters;
    }

    public ArrayList<Roster> getRosters() {
        return rosters;
    }
}
