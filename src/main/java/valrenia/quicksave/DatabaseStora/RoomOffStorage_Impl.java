/*
 * Supplies the concrete database behind RoomOffStorage. createOpenHelper wires a RoomOpenHelper
 * callback that creates, migrates, validates and opens the SQLite file at version 2.
 * createInvalidationTracker names the one table that LiveData queries listen to. dataClassObject
 * lazily builds one data-access object bound to this database.
 */
package valrenia.quicksave.DatabaseStora;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomOffStorage_Impl extends RoomOffStorage {
  private volatile DataClassObject _dataClassObject;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 here must equal the @Database version. The first hash is the same string
    // createAllTables stores in room_master_table, and the open helper compares the stored value
    // with these hashes when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the file is first created. id is AUTOINCREMENT, which is what lets the
        // insert's nullif(?, 0) leave key assignment to SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_storage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url_picture` TEXT, `type_name` TEXT, `video_url` TEXT, `spec_type` TEXT, `username_Profile` TEXT, `thumbnail_Profile` TEXT, `linkId_Instagram` TEXT, `post_description` TEXT, `tilte` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9cce3b2795380a554d054fcee4539e49')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table, losing every saved row, then notifies the registered callbacks of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `offline_storage`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored and the invalidation tracker initialized on open; without
        // the tracker, getUserLiveData would not refresh after writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrations run, any full-text-search sync triggers are dropped.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of offline_storage: ten columns, with id the only NOT NULL
        // column and primary key position 1, all others nullable TEXT, and no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsOfflineStorage = new HashMap<String, TableInfo.Column>(10);
        _columnsOfflineStorage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("url_picture", new TableInfo.Column("url_picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("type_name", new TableInfo.Column("type_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("spec_type", new TableInfo.Column("spec_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("username_Profile", new TableInfo.Column("username_Profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("thumbnail_Profile", new TableInfo.Column("thumbnail_Profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("linkId_Instagram", new TableInfo.Column("linkId_Instagram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("post_description", new TableInfo.Column("post_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineStorage.put("tilte", new TableInfo.Column("tilte", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineStorage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineStorage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineStorage = new TableInfo("offline_storage", _columnsOfflineStorage, _foreignKeysOfflineStorage, _indicesOfflineStorage);
        final TableInfo _existingOfflineStorage = TableInfo.read(_db, "offline_storage");
        // Any difference from the real table, such as a missing column or a changed type, returns
        // an invalid result listing the expected and found shapes, and Room refuses to open the
        // database.
        if (! _infoOfflineStorage.equals(_existingOfflineStorage)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_storage(valrenia.quicksave.DatabaseStora.UserOfflineStorage).\n"
                  + " Expected:\n" + _infoOfflineStorage + "\n"
                  + " Found:\n" + _existingOfflineStorage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9cce3b2795380a554d054fcee4539e49", "e94576b6f1b0d57862c333fb17e30732");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only offline_storage is observed, with no shadow tables or views, so writes to that table
    // are what trigger LiveData refreshes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_storage");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, then deletes every row in one transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `offline_storage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletes into the main file
      // and VACUUM shrinks it. VACUUM cannot run inside a transaction, so it is skipped while an
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DataClassObject dataClassObject() {
    // The volatile field plus the locked second check give exactly one data-access object per
    // database instance, and the fast path returns it without locking once it exists.
    if (_dataClassObject != null) {
      return _dataClassObject;
    } else {
      synchronized(this) {
        if(_dataClassObject == null) {
          _dataClassObject = new DataClassObject_Impl(this);
        }
        return _dataClassObject;
      }
    }
  }
}
