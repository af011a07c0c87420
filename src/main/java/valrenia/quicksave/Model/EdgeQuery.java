/*
 * Holds one NodesQuery reference behind a plain getter and setter.
 */
package valrenia.quicksave.Model;

public class EdgeQuery {
    private NodesQuery node;

    public NodesQuery getNode() {
        return node;
    }

    public void setNode(NodesQuery node) {
        this.node = node;
    }
}
