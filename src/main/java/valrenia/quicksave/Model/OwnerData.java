package valrenia.quicksave.Model;

/**
 * The account that posted the media. Each getter returns null until its setter runs.
 */
public class OwnerData {
    private String profile_pic_url;
    private String username;

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
