/*
 * Plain data holder for one child item of a multi-item post: its picture URL, whether it is a
 * video, and the video URL; each getter returns what its setter last stored.
 */
package valrenia.quicksave.Model;

/**
 * One child of a sidecar post. is_video is false until setIs_video runs.
 */
public class NodesQuery {
    private String display_url;
    private boolean is_video;
    private String video_url;

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public boolean getIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
