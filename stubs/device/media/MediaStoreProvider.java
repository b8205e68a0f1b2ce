// Stands in for the device's media store: a provider for authority "media" keeping audio rows
// (external/audio/media and its items) in SQLite.
package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

public class MediaStoreProvider extends ContentProvider {
    private static final int AUDIO = 1, AUDIO_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only external audio rows and their items are matched, so other media store paths, such
        // as images, video or the internal volume, throw "Unknown URI" here, whereas the real
        // media store serves them.
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // No name: the rows live in memory as long as the provider does.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only these columns exist, so a projection, selection or insert naming any other
                // media store audio column, such as track or year, fails here, unlike the real
                // media store.
                db.execSQL("CREATE TABLE audio (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, " + Media.TITLE + " TEXT, " + Media.ARTIST + " TEXT, "
                        + Media.ALBUM + " TEXT, " + Media.ALBUM_ID + " INTEGER, "
                        + Media.DURATION + " INTEGER, " + Media.SIZE + " INTEGER, " + Media.DATE_ADDED + " INTEGER, "
                        + Media.IS_MUSIC + " INTEGER, " + Media.IS_RINGTONE + " INTEGER, " + Media.GENRE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        if (match == AUDIO_ID) {
            selection = byId(selection);
            selectionArgs = withId(uri, selectionArgs);
        }
        Cursor cursor = helper.getReadableDatabase().query("audio",
                projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != AUDIO) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        Uri item = ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("audio", null, values));
        notify(uri);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (match(uri) == AUDIO_ID) {
            selection = byId(selection);
            selectionArgs = withId(uri, selectionArgs);
        } else if (match(uri) != AUDIO) {
            throw new IllegalArgumentException("Cannot update " + uri);
        }
        int count = helper.getWritableDatabase().update("audio", values, selection, selectionArgs);
        notify(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (match(uri) == AUDIO_ID) {
            selection = byId(selection);
            selectionArgs = withId(uri, selectionArgs);
        } else if (match(uri) != AUDIO) {
            throw new IllegalArgumentException("Cannot delete from " + uri);
        }
        int count = helper.getWritableDatabase().delete("audio", selection, selectionArgs);
        notify(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == AUDIO_ID ? "vnd.android.cursor.item/audio" : "vnd.android.cursor.dir/audio";
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    // An item URI narrows the caller's selection to its _id, passed as a parameter.
    private static String byId(String selection) {
        return Media._ID + " = ?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private void notify(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
