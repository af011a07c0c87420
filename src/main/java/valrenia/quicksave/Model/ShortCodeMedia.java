/*
 * Holds one media item's data: child edges, caption edges, the display_url and video_url strings,
 * a type name string and owner data. Every field starts null and is read and written only through
 * matching getters and setters, which store and return references as given, with no checks or
 * copies.
 */
package valrenia.quicksave.Model;

public class ShortCodeMedia {
    /**
     * Its entries are reached through getEdges, each EdgeQuery wrapping one NodesQuery.
     */
    private EdgeToChildren edge_sidecar_to_children;
    /**
     * Its entries are reached through getEdges, each wrapping one NodesMediaGetText.
     */
    private MediaGetText edge_media_to_caption;
    private String display_url;
    private String __typename;
    private String video_url;
    private OwnerData owner;

    public EdgeToChildren getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }

    public void setEdge_sidecar_to_children(EdgeToChildren edge_sidecar_to_children) {
        this.edge_sidecar_to_children = edge_sidecar_to_children;
    }

    public MediaGetText getEdge_media_to_caption() {
        return edge_media_to_caption;
    }

    public void setEdge_media_to_caption(MediaGetText edge_media_to_caption) {
        this.edge_media_to_caption = edge_media_to_caption;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public String get__typename() {
        return __typename;
    }

    public void set__typename(String __typename) {
        this.__typename = __typename;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public OwnerData getOwner() {
        return owner;
    }

    public void setOwner(OwnerData owner) {
        this.owner = owner;
    }
}
