/*
 * Represents one saved row of offline_storage and also passes between Android components as a
 * Parcelable. Room maps each private field to the column named in its @ColumnInfo, and the
 * data-access code fills new objects through the no-argument constructor and the setters. The
 * Parcel constructor reads fields back in the exact order that writeToParcel writes them.
 */
package valrenia.quicksave.DatabaseStora;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "offline_storage")
public class UserOfflineStorage implements Parcelable {
    /**
     * 0 marks an unsaved object: the insert turns id 0 into NULL so that SQLite assigns the key.
     * Rows read back carry their assigned id, which delete then matches on.
     */
    @PrimaryKey(autoGenerate = true)
    private  int id;
    @ColumnInfo(name = "url_picture")
    private String pictureUrl;
    @ColumnInfo(name = "type_name")
    private String _typename;
    @ColumnInfo(name = "video_url")
    private String videoUrl;
    @ColumnInfo(name = "spec_type")
    private String specificType;
    @ColumnInfo(name = "username_Profile")
    private String usernameProfile;
    @ColumnInfo(name = "thumbnail_Profile")
    private String thumbnailProfile;
    @ColumnInfo(name = "linkId_Instagram")
    private String linkInstagamPictureId;
    @ColumnInfo(name = "post_description")
    private String descriptionPost;
    /**
     * Column names such as tilte appear verbatim in the table schema and in every query, so
     * renaming one here needs a new schema version and a Migration.
     */
    @ColumnInfo(name = "tilte")
    private String titleFromPic;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String get_typename() {
        return _typename;
    }

    public void set_typename(String _typename) {
        this._typename = _typename;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSpecificType() {
        return specificType;
    }

    public void setSpecificType(String specificType) {
        this.specificType = specificType;
    }

    public String getUsernameProfile() {
        return usernameProfile;
    }

    public void setUsernameProfile(String usernameProfile) {
        this.usernameProfile = usernameProfile;
    }

    public String getThumbnailProfile() {
        return thumbnailProfile;
    }

    public void setThumbnailProfile(String thumbnailProfile) {
        this.thumbnailProfile = thumbnailProfile;
    }

    public String getLinkInstagamPictureId() {
        return linkInstagamPictureId;
    }

    public void setLinkInstagamPictureId(String linkInstagamPictureId) {
        this.linkInstagamPictureId = linkInstagamPictureId;
    }

    public String getDescriptionPost() {
        return descriptionPost;
    }

    public void setDescriptionPost(String descriptionPost) {
        this.descriptionPost = descriptionPost;
    }

    public String getTitleFromPic() {
        return titleFromPic;
    }

    public void setTitleFromPic(String titleFromPic) {
        this.titleFromPic = titleFromPic;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, then the nine strings in field order. It must stay identical to the
        // read order in the Parcel constructor, since a Parcel holds no field names and a mismatch
        // shifts every later value. writeString accepts null, and readString returns it as null.
        dest.writeInt(this.id);
        dest.writeString(this.pictureUrl);
        dest.writeString(this._typename);
        dest.writeString(this.videoUrl);
        dest.writeString(this.specificType);
        dest.writeString(this.usernameProfile);
        dest.writeString(this.thumbnailProfile);
        dest.writeString(this.linkInstagamPictureId);
        dest.writeString(this.descriptionPost);
        dest.writeString(this.titleFromPic);
    }

    /**
     * Room and the cursor-mapping code need this no-argument constructor to create empty objects
     * before calling the setters.
     */
    public UserOfflineStorage() {
    }

    protected UserOfflineStorage(Parcel in) {
        this.id = in.readInt();
        this.pictureUrl = in.readString();
        this._typename = in.readString();
        this.videoUrl = in.readString();
        this.specificType = in.readString();
        this.usernameProfile = in.readString();
        this.thumbnailProfile = in.readString();
        this.linkInstagamPictureId = in.readString();
        this.descriptionPost = in.readString();
        this.titleFromPic = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild objects from a Parcel; newArray
     * lets it build typed arrays of them.
     */
    public static final Parcelable.Creator<UserOfflineStorage> CREATOR = new Parcelable.Creator<UserOfflineStorage>() {
        @Override
        public UserOfflineStorage createFromParcel(Parcel source) {
            return new UserOfflineStorage(source);
        }

        @Override
        public UserOfflineStorage[] newArray(int size) {
            return new UserOfflineStorage[size];
        }
    };
}
