/*
 * Holds a list of EdgesMediaGetText entries, stored and returned by reference, null until setEdges
 * runs.
 */
package valrenia.quicksave.Model;

import java.util.ArrayList;

public class MediaGetText {
    private ArrayList<EdgesMediaGetText> edges;

    public ArrayList<EdgesMediaGetText> getEdges() {
        return edges;
    }

    public void setEdges(ArrayList<EdgesMediaGetText> edges) {
        this.edges = edges;
    }
}
