package valrenia.quicksave.Model;

/**
 * Holds the caption text, which getText returns as null until setText runs.
 */
public class NodesMediaGetText {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
