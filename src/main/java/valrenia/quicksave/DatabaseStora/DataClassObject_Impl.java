/*
 * Implements the data-access interface on top of Room's SQLite wrapper. The constructor builds two
 * prepared-statement adapters: the insertion adapter binds all ten columns, and the deletion
 * adapter binds only the id. Each write runs inside its own transaction on the shared
 * RoomDatabase. Reads run SELECT * FROM offline_storage and map each cursor row by column name to
 * a fresh UserOfflineStorage. getUserOffData does this once on the calling thread, while
 * getUserLiveData hands the same mapping to the invalidation tracker so that it runs again after
 * the table changes.
 */
package valrenia.quicksave.DatabaseStora;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataClassObject_Impl implements DataClassObject {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserOfflineStorage> __insertionAdapterOfUserOfflineStorage;

  private final EntityDeletionOrUpdateAdapter<UserOfflineStorage> __deletionAdapterOfUserOfflineStorage;

  public DataClassObject_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserOfflineStorage = new EntityInsertionAdapter<UserOfflineStorage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite's AUTOINCREMENT picks the key. A new
        // object with id 0 gets the next free id. One carrying id 7 is inserted as 7, and if row 7
        // already exists, OR ABORT fails the statement and the insert throws.
        return "INSERT OR ABORT INTO `offline_storage` (`id`,`url_picture`,`type_name`,`video_url`,`spec_type`,`username_Profile`,`thumbnail_Profile`,`linkId_Instagram`,`post_description`,`tilte`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserOfflineStorage value) {
        // Parameter indexes follow the column list in createQuery, from 1 for id through 10 for
        // tilte; reordering one side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as SQL NULL explicitly instead of being handed to
        // bindString, so a null field is stored as NULL.
        if (value.getPictureUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPictureUrl());
        }
        if (value.get_typename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.get_typename());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoUrl());
        }
        if (value.getSpecificType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSpecificType());
        }
        if (value.getUsernameProfile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsernameProfile());
        }
        if (value.getThumbnailProfile() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailProfile());
        }
        if (value.getLinkInstagamPictureId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLinkInstagamPictureId());
        }
        if (value.getDescriptionPost() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescriptionPost());
        }
        if (value.getTitleFromPic() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitleFromPic());
        }
      }
    };
    this.__deletionAdapterOfUserOfflineStorage = new EntityDeletionOrUpdateAdapter<UserOfflineStorage>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on the primary key alone, so only the id of the passed object matters
        // and its other fields are ignored.
        return "DELETE FROM `offline_storage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserOfflineStorage value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void addOfflineData(UserOfflineStorage userOfflineStorage) {
    // The transaction makes the insert all-or-nothing: if insert throws, setTransactionSuccessful
    // is skipped and endTransaction in finally rolls back. Room's default main-thread check
    // applies, and the builder in RoomOffStorage does not disable it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserOfflineStorage.insert(userOfflineStorage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOfflineData(UserOfflineStorage userOfflineStorage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here; an object whose id
      // matches no row deletes nothing and raises no error.
      __deletionAdapterOfUserOfflineStorage.handle(userOfflineStorage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserOfflineStorage> getUserOffData() {
    final String _sql = "SELECT * FROM offline_storage";
    // The query object is taken from Room's shared pool with zero bound arguments and must be
    // handed back, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column, so these names must match the entity's column names exactly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url_picture");
      final int _cursorIndexOf_typename = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
      final int _cursorIndexOfSpecificType = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_type");
      final int _cursorIndexOfUsernameProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "username_Profile");
      final int _cursorIndexOfThumbnailProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_Profile");
      final int _cursorIndexOfLinkInstagamPictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId_Instagram");
      final int _cursorIndexOfDescriptionPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_description");
      final int _cursorIndexOfTitleFromPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tilte");
      // The list is sized to the row count, so an empty table yields an empty list, never null.
      final List<UserOfflineStorage> _result = new ArrayList<UserOfflineStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserOfflineStorage _item;
        _item = new UserOfflineStorage();
        final int _tmpId;
        // id is read with getInt to match the entity's int field. The string columns below come
        // back as null where the stored value is NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPictureUrl;
        _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
        _item.setPictureUrl(_tmpPictureUrl);
        final String _tmp_typename;
        _tmp_typename = _cursor.getString(_cursorIndexOf_typename);
        _item.set_typename(_tmp_typename);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final String _tmpSpecificType;
        _tmpSpecificType = _cursor.getString(_cursorIndexOfSpecificType);
        _item.setSpecificType(_tmpSpecificType);
        final String _tmpUsernameProfile;
        _tmpUsernameProfile = _cursor.getString(_cursorIndexOfUsernameProfile);
        _item.setUsernameProfile(_tmpUsernameProfile);
        final String _tmpThumbnailProfile;
        _tmpThumbnailProfile = _cursor.getString(_cursorIndexOfThumbnailProfile);
        _item.setThumbnailProfile(_tmpThumbnailProfile);
        final String _tmpLinkInstagamPictureId;
        _tmpLinkInstagamPictureId = _cursor.getString(_cursorIndexOfLinkInstagamPictureId);
        _item.setLinkInstagamPictureId(_tmpLinkInstagamPictureId);
        final String _tmpDescriptionPost;
        _tmpDescriptionPost = _cursor.getString(_cursorIndexOfDescriptionPost);
        _item.setDescriptionPost(_tmpDescriptionPost);
        final String _tmpTitleFromPic;
        _tmpTitleFromPic = _cursor.getString(_cursorIndexOfTitleFromPic);
        _item.setTitleFromPic(_tmpTitleFromPic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when a column
      // lookup or row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserOfflineStorage>> getUserLiveData() {
    final String _sql = "SELECT * FROM offline_storage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No query runs here. The Callable below runs on Room's query executor when the LiveData
    // becomes active, and again each time the tracker reports offline_storage as changed, for
    // example after addOfflineData or deleteOfflineData commits. false means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_storage"}, false, new Callable<List<UserOfflineStorage>>() {
      @Override
      public List<UserOfflineStorage> call() throws Exception {
        // Each run opens a new cursor from the one shared statement and closes it before
        // returning, so the statement itself must stay valid across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPictureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url_picture");
          final int _cursorIndexOf_typename = CursorUtil.getColumnIndexOrThrow(_cursor, "type_name");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfSpecificType = CursorUtil.getColumnIndexOrThrow(_cursor, "spec_type");
          final int _cursorIndexOfUsernameProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "username_Profile");
          final int _cursorIndexOfThumbnailProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_Profile");
          final int _cursorIndexOfLinkInstagamPictureId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId_Instagram");
          final int _cursorIndexOfDescriptionPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post_description");
          final int _cursorIndexOfTitleFromPic = CursorUtil.getColumnIndexOrThrow(_cursor, "tilte");
          final List<UserOfflineStorage> _result = new ArrayList<UserOfflineStorage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserOfflineStorage _item;
            _item = new UserOfflineStorage();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPictureUrl;
            _tmpPictureUrl = _cursor.getString(_cursorIndexOfPictureUrl);
            _item.setPictureUrl(_tmpPictureUrl);
            final String _tmp_typename;
            _tmp_typename = _cursor.getString(_cursorIndexOf_typename);
            _item.set_typename(_tmp_typename);
            final String _tmpVideoUrl;
            _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            _item.setVideoUrl(_tmpVideoUrl);
            final String _tmpSpecificType;
            _tmpSpecificType = _cursor.getString(_cursorIndexOfSpecificType);
            _item.setSpecificType(_tmpSpecificType);
            final String _tmpUsernameProfile;
            _tmpUsernameProfile = _cursor.getString(_cursorIndexOfUsernameProfile);
            _item.setUsernameProfile(_tmpUsernameProfile);
            final String _tmpThumbnailProfile;
            _tmpThumbnailProfile = _cursor.getString(_cursorIndexOfThumbnailProfile);
            _item.setThumbnailProfile(_tmpThumbnailProfile);
            final String _tmpLinkInstagamPictureId;
            _tmpLinkInstagamPictureId = _cursor.getString(_cursorIndexOfLinkInstagamPictureId);
            _item.setLinkInstagamPictureId(_tmpLinkInstagamPictureId);
            final String _tmpDescriptionPost;
            _tmpDescriptionPost = _cursor.getString(_cursorIndexOfDescriptionPost);
            _item.setDescriptionPost(_tmpDescriptionPost);
            final String _tmpTitleFromPic;
            _tmpTitleFromPic = _cursor.getString(_cursorIndexOfTitleFromPic);
            _item.setTitleFromPic(_tmpTitleFromPic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared statement goes back to the pool only when this Callable is finalized, because
        // every refresh of the LiveData reuses it.
        _statement.release();
      }
    });
  }
}
