package valrenia.quicksave.Model;

/**
 * Body of ApiInterface.getResultOembed. No caller reads a field of it yet.
 */
public class OembedData {
}
