/*
 * Holds a list of EdgeQuery wrappers; the getter returns the stored list itself, not a copy.
 */
package valrenia.quicksave.Model;

import java.util.ArrayList;

public class EdgeToChildren {
    private ArrayList<EdgeQuery> edges;

    public ArrayList<EdgeQuery> getEdges() {
        return edges;
    }

    public void setEdges(ArrayList<EdgeQuery> edges) {
        this.edges = edges;
    }
}
