/*
 * Wraps a single ShortCodeMedia, reached through getShortcode_media once setShortcode_media has
 * stored it.
 */
package valrenia.quicksave.Model;

public class GraphQuery {
    private ShortCodeMedia shortcode_media;

    public ShortCodeMedia getShortcode_media() {
        return shortcode_media;
    }

    public void setShortcode_media(ShortCodeMedia shortcode_media) {
        this.shortcode_media = shortcode_media;
    }
}
