/*
 * Holds one NodesMediaGetText reference, which stays null until the setter is called.
 */
package valrenia.quicksave.Model;

public class EdgesMediaGetText {
    private NodesMediaGetText node;

    public NodesMediaGetText getNode() {
        return node;
    }

    public void setNode(NodesMediaGetText node) {
        this.node = node;
    }
}
