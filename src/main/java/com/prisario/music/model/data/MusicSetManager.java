/*
 * Keeps a SQLite copy of the device's music together with the app's own playlists, play records
 * and chosen artwork, behind one instance tied to the running application. scanMediaStore refills
 * the music table from the media store and prunes rows that point at songs now gone. The query
 * methods then build MusicSet and Music lists from that table, choosing tables, filters and order
 * by set id. New playlists and members are appended with a sort of one past the current maximum,
 * and the save methods rewrite sort as 1-based positions. addMusicsToSetId, saveSetOrder,
 * saveMusicOrder and scanMediaStore run their writes in a transaction.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.MusicSetFactory;
import com.prisario.music.util.TextUtil;
import com.style.musicpro.playerfree.musicup.musicstar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's SQLite database: songs copied from the media store, playlists, play records and artwork. */
public final class MusicSetManager {
    /**
     * The order here must match the column indexes 0 to 7 that queryMusic reads. The "m." prefix
     * requires every table expression passed to queryMusic to alias music as m.
     */
    private static final String COLUMNS = "m._id, m.title, m.artist, m.album, m.album_id, m.path, m.duration, m.size";
    /**
     * An inner join, so only songs that have a play record appear.
     */
    private static final String RECENT_PLAY = "music m JOIN play_record r ON r.music_id = m._id";
    /**
     * Joins songs to their playlist membership rows. Callers filter on p.playlist_id.
     */
    private static final String MEMBERS = "music m JOIN playlist_music p ON p.music_id = m._id";
    private static MusicSetManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private MusicSetManager(final Context context) {
        this.context = context;
        // onCreate runs only when the database file does not exist yet. The empty onUpgrade is
        // called only if the version number changes.
        helper = new SQLiteOpenHelper(context, "music.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id is filled with the media store id rather than generated. folder, genre and
                // date_added are stored for filtering and ordering but are not part of COLUMNS.
                db.execSQL("CREATE TABLE music (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER, "
                        + "path TEXT, folder TEXT, genre TEXT, duration INTEGER, size INTEGER, date_added INTEGER)");
                // AUTOINCREMENT keeps the ids of deleted playlists from being handed out again.
                db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER)");
                db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER, sort INTEGER)");
                // Keyed by music_id, so the replace in resetPlayRecord overwrites a song's single
                // row.
                db.execSQL("CREATE TABLE play_record (music_id INTEGER PRIMARY KEY, time INTEGER, count INTEGER)");
                // Type 0 rows are keyed by song id. Type 1 rows are keyed by set id plus s_name.
                db.execSQL("CREATE TABLE album_picture (s_id INTEGER, s_name TEXT, type INTEGER, path TEXT)");
                ContentValues values = new ContentValues();
                // Favourites takes the fixed id 1, which other queries single out. AUTOINCREMENT
                // then starts later playlists at 2.
                values.put("_id", 1);
                values.put("name", context.getString(R.string.set_favourite));
                values.put("sort", 0);
                db.insert("playlist", null, values);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The manager of the running application's database. */
    public static synchronized MusicSetManager getInstance() {
        // Rebuilds when the application object has changed, closing the old helper first so its
        // connection is not left open.
        if (instance == null || instance.context != MyApplication.instance) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new MusicSetManager(MyApplication.instance);
        }
        return instance;
    }

    /**
     * The helper opens the database on the first call, creating the schema if needed, and returns
     * the same open database afterwards.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void closeDatabase(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * String.valueOf turns a null value into the text "null", which then binds as that literal
     * string.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    /**
     * longForQuery reads the first column of the first row. The result is narrowed to int.
     */
    private int count(String sql, String[] args) {
        return (int) DatabaseUtils.longForQuery(getDatabase(), sql, args);
    }

    /** The songs column that names the sets of an album, artist, folder or genre. */
    private static String column(int setId) {
        switch (setId) {
            case -4:
                return "artist";
            case -6:
                return "folder";
            case -8:
                return "genre";
            default:
                return "album";
        }
    }

    public int getCount(int setId) {
        // -1 counts songs. Other ids count distinct values of their grouping column, and
        // COUNT(DISTINCT) skips NULL values.
        if (setId == -1) {
            return count("SELECT COUNT(*) FROM music", null);
        }
        return count("SELECT COUNT(DISTINCT " + column(setId) + ") FROM music", null);
    }

    public int getMusicCount(int setId) {
        // -3 counts the same rows as all songs, and -2 counts songs with a positive play time.
        // Every other id is treated as a playlist id.
        if (setId == -3) {
            return getCount(-1);
        }
        if (setId == -2) {
            return count("SELECT COUNT(*) FROM " + RECENT_PLAY + " WHERE r.time > 0", null);
        }
        return count("SELECT COUNT(*) FROM " + MEMBERS + " WHERE p.playlist_id = ?", args(setId));
    }

    /** The user's playlists in their stored order; with favourites (id 1) first when asked. */
    public ArrayList getMusicSets(boolean withFavourite) {
        ArrayList sets = new ArrayList();
        if (withFavourite) {
            // The favourites entry comes from the factory, with its count taken from playlist 1's
            // members.
            MusicSet favourite = MusicSetFactory.getFavouriteSet(context);
            favourite.setCount(getMusicCount(1));
            sets.add(favourite);
        }
        // The LEFT JOIN keeps empty playlists with a count of 0. "_id > 1" leaves out favourites,
        // and ties in sort fall back to creation order by _id.
        Cursor cursor = getDatabase().rawQuery("SELECT l._id, l.name, l.sort, COUNT(p.music_id) FROM playlist l "
                + "LEFT JOIN playlist_music p ON p.playlist_id = l._id WHERE l._id > 1 GROUP BY l._id ORDER BY l.sort, l._id", null);
        while (cursor.moveToNext()) {
            MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1));
            set.setSort(cursor.getInt(2));
            set.setCount(cursor.getInt(3));
            sets.add(set);
        }
        closeDatabase(cursor);
        return sets;
    }

    /** Albums, artists, folders or genres with their song counts, in the order the sort menus keep. */
    public ArrayList getMusicSets(int setId) {
        String column = column(setId);
        // Only sort value 1 changes the order, and only for albums (-5) and artists (-4). For
        // example, albums with sort 1 order by "artist_name COLLATE NOCASE, name COLLATE NOCASE".
        int sort = AppSettings.getInstance().getSortOrder(setId);
        String order = "name COLLATE NOCASE";
        if (setId == -5 && sort == 1) {
            order = "artist_name COLLATE NOCASE, " + order;
        } else if (setId == -4 && sort == 1) {
            order = "count DESC, " + order;
        }
        // artist_name is the lowest artist within each group, so an album with several artists
        // sorts under the alphabetically first one. querySets reads only the name and count
        // columns.
        return querySets(setId, "SELECT " + column + " AS name, COUNT(*) AS count, MIN(artist) AS artist_name FROM music GROUP BY "
                + column + " ORDER BY " + order, null);
    }

    public ArrayList getArtistAlbums(String artist) {
        // Each returned set has id -5 and an album name. Its count covers only this artist's songs
        // on that album.
        return querySets(-5, "SELECT album, COUNT(*) FROM music WHERE artist = ? GROUP BY album ORDER BY album COLLATE NOCASE",
                args(artist));
    }

    /**
     * Column 0 becomes the set name and column 1 its count. Every set gets the given id.
     */
    private ArrayList querySets(int setId, String sql, String[] args) {
        ArrayList sets = new ArrayList();
        Cursor cursor = getDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            MusicSet set = new MusicSet(setId, cursor.getString(0));
            set.setCount(cursor.getInt(1));
            sets.add(set);
        }
        closeDatabase(cursor);
        return sets;
    }

    public ArrayList getAllMusic() {
        return queryMusic("music m", null, null, "m.title COLLATE NOCASE");
    }

    /**
     * -1 orders all songs by title, -2 by last play time newest first, and -3 by date added newest
     * first with ties on _id. Grouped ids match their column against the set name exactly, and any
     * other id is read as a playlist ordered by member sort.
     */
    public ArrayList getMusicList(MusicSet set) {
        int id = set.getId();
        switch (id) {
            case -1:
                return getAllMusic();
            case -2:
                return queryMusic(RECENT_PLAY, "r.time > 0", null, "r.time DESC");
            case -3:
                return queryMusic("music m", null, null, "m.date_added DESC, m._id DESC");
            case -4:
            case -5:
            case -6:
            case -8:
                return queryMusic("music m", "m." + column(id) + " = ?", args(set.getName()), "m.title COLLATE NOCASE");
            default:
                return queryMusic(MEMBERS, "p.playlist_id = ?", args(id), "p.sort");
        }
    }

    /**
     * The selection and ORDER BY are concatenated into the SQL, and only the args bind to "?"
     * placeholders. A null selection drops the WHERE clause.
     */
    private ArrayList queryMusic(String tables, String selection, String[] args, String order) {
        ArrayList list = new ArrayList();
        Cursor cursor = getDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + tables
                + (selection == null ? "" : " WHERE " + selection) + " ORDER BY " + order, args);
        while (cursor.moveToNext()) {
            Music music = new Music();
            music.setId(cursor.getInt(0));
            music.setTitle(cursor.getString(1));
            music.setArtist(cursor.getString(2));
            music.setAlbum(cursor.getString(3));
            music.setAlbumId(cursor.getLong(4));
            music.setPath(cursor.getString(5));
            music.setDuration(cursor.getInt(6));
            music.setSize(cursor.getLong(7));
            list.add(music);
        }
        closeDatabase(cursor);
        return list;
    }

    public boolean isFavourite(int musicId) {
        // Membership in playlist 1, whose id is fixed when the database is created.
        return count("SELECT COUNT(*) FROM playlist_music WHERE playlist_id = 1 AND music_id = ?", args(musicId)) > 0;
    }

    public boolean isNameExists(String name) {
        // Compares names with SQLite's default binary collation, so the match is case-sensitive.
        // The favourites row counts too.
        return count("SELECT COUNT(*) FROM playlist WHERE name = ?", args(name)) > 0;
    }

    /** A new empty playlist after the others. */
    public MusicSet createSet(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // IFNULL covers an empty table. For example, existing sorts 0 and 2 give a new sort of 3.
        values.put("sort", count("SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist", null));
        // insert returns the new row id, or -1 on failure, narrowed to int.
        int id = (int) getDatabase().insert("playlist", null, values);
        return new MusicSet(id, name);
    }

    /** Appends the song to the set; false when it is already there. */
    public boolean addMusicToSet(int musicId, int setId) {
        // Prevents duplicate membership rows for one song and playlist.
        if (count("SELECT COUNT(*) FROM playlist_music WHERE playlist_id = ? AND music_id = ?", args(setId, musicId)) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("playlist_id", setId);
        values.put("music_id", musicId);
        // Appends after the highest member sort. For example, sorts 1, 2 and 5 give 6, and an
        // empty playlist gives 1.
        values.put("sort", count("SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist_music WHERE playlist_id = ?", args(setId)));
        getDatabase().insert("playlist_music", null, values);
        return true;
    }

    public boolean addSetToSet(MusicSet from, MusicSet to) {
        return addMusicsToSetId(getMusicList(from), to.getId());
    }

    public boolean addMusicsToSet(List musics, MusicSet to) {
        return addMusicsToSetId(musics, to.getId());
    }

    /** Appends the songs not yet in the set; false when every song was already there. */
    public boolean addMusicsToSetId(List musics, int setId) {
        boolean added = false;
        SQLiteDatabase db = getDatabase();
        // The inner inserts commit together. If a cast throws, endTransaction runs without success
        // and everything rolls back.
        db.beginTransaction();
        try {
            for (Object music : musics) {
                // "|=" always evaluates the call, so every song is tried even after one was added.
                added |= addMusicToSet(((Music) music).getId(), setId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    public void removeFromSet(int musicId, int setId) {
        // Leaves a gap in the remaining sort values, which still keeps their relative order.
        getDatabase().delete("playlist_music", "playlist_id = ? AND music_id = ?", args(setId, musicId));
    }

    /** Sets the song's play record; a time of 0 takes it out of recent play. */
    public void resetPlayRecord(int musicId, long time, int count) {
        ContentValues values = new ContentValues();
        values.put("music_id", musicId);
        values.put("time", time);
        values.put("count", count);
        // replace is INSERT OR REPLACE on the music_id key, so it creates or overwrites the song's
        // one record.
        getDatabase().replace("play_record", null, values);
    }

    public void addPlayRecord(int musicId) {
        // IFNULL gives 0 for a song with no record. For example, a stored count of 4 becomes 5,
        // and the current time puts the song into recent play.
        int count = count("SELECT IFNULL(MAX(count), 0) FROM play_record WHERE music_id = ?", args(musicId));
        resetPlayRecord(musicId, System.currentTimeMillis(), Math.max(count, 0) + 1);
    }

    public void deleteSet(MusicSet set) {
        SQLiteDatabase db = getDatabase();
        // Removes the playlist, its members and any type 1 artwork with this id, whatever name
        // that artwork row carries.
        db.delete("playlist", "_id = ?", args(set.getId()));
        db.delete("playlist_music", "playlist_id = ?", args(set.getId()));
        db.delete("album_picture", "type = 1 AND s_id = ?", args(set.getId()));
    }

    /** Drops the song's rows; the caller deletes its file. */
    public void deleteMusic(Music music) {
        SQLiteDatabase db = getDatabase();
        // Each delete stands alone, outside any transaction.
        db.delete("music", "_id = ?", args(music.getId()));
        db.delete("playlist_music", "music_id = ?", args(music.getId()));
        db.delete("play_record", "music_id = ?", args(music.getId()));
        db.delete("album_picture", "type = 0 AND s_id = ?", args(music.getId()));
    }

    /** Stores the user sets' order as the list gives it. */
    public void saveSetOrder(List sets) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < sets.size(); i++) {
                ContentValues values = new ContentValues();
                // Positions start at 1 in list order. Playlists missing from the list keep their
                // old sort.
                values.put("sort", i + 1);
                db.update("playlist", values, "_id = ?", args(((MusicSet) sets.get(i)).getId()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveMusicOrder(MusicSet set, List musics) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < musics.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("sort", i + 1);
                // Updates only songs that are already members. A song missing from the playlist
                // matches no row and is skipped.
                db.update("playlist_music", values, "playlist_id = ? AND music_id = ?",
                        args(set.getId(), ((Music) musics.get(i)).getId()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Artwork chosen for a song (type 0, by id) or a set (type 1, by id and name); null when none. */
    public String getArtwork(int type, int id, String name) {
        Cursor cursor = type == 0
                ? getDatabase().rawQuery("SELECT path FROM album_picture WHERE type = 0 AND s_id = ?", args(id))
                : getDatabase().rawQuery("SELECT path FROM album_picture WHERE type = 1 AND s_id = ? AND s_name = ?", args(id, name));
        // Only the first matching row is used. When none matches, the result is null.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        closeDatabase(cursor);
        return path;
    }

    public void setArtwork(int type, int id, String name, String path) {
        SQLiteDatabase db = getDatabase();
        // The old row is deleted before inserting, so each key has at most one artwork row. A null
        // path only clears it.
        if (type == 0) {
            db.delete("album_picture", "type = 0 AND s_id = ?", args(id));
        } else {
            db.delete("album_picture", "type = 1 AND s_id = ? AND s_name = ?", args(id, name));
        }
        if (path != null) {
            ContentValues values = new ContentValues();
            values.put("s_id", id);
            values.put("s_name", name);
            values.put("type", type);
            values.put("path", path);
            db.insert("album_picture", null, values);
        }
    }

    /** Replaces the songs with the media store's music rows; drops members, records and artwork of songs gone. */
    public int scanMediaStore(Context context) {
        // Reads every column, then looks up the ones it needs by name.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // When the media store has no IS_MUSIC column the index is -1, and no row is skipped.
        int isMusic = cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
        // Looked up by the literal name "genre". When the column is missing, every song gets the
        // unknown label.
        int genre = cursor.getColumnIndex("genre");
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // The old songs are removed inside the transaction, so a failure partway through rolls
            // back to the previous contents.
            db.delete("music", null, null);
            while (cursor.moveToNext()) {
                if (isMusic >= 0 && cursor.getInt(isMusic) == 0) {
                    continue;
                }
                String path = text(cursor, MediaStore.Audio.Media.DATA);
                String genreName = genre >= 0 ? cursor.getString(genre) : null;
                ContentValues values = new ContentValues();
                values.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                values.put("title", text(cursor, MediaStore.Audio.Media.TITLE));
                values.put("artist", text(cursor, MediaStore.Audio.Media.ARTIST));
                values.put("album", text(cursor, MediaStore.Audio.Media.ALBUM));
                values.put("album_id", cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                values.put("path", path);
                // The folder is the file's parent path, the value that folder sets are named by.
                values.put("folder", new File(path).getParent());
                // Empty or missing genres share one "unknown" group.
                values.put("genre", TextUtil.isEmpty(genreName) ? context.getString(R.string.set_unknown) : genreName);
                values.put("duration", cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                values.put("size", cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                values.put("date_added", cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)));
                db.insert("music", null, values);
            }
            // Runs after the refill so that only rows for songs the media store no longer lists
            // are removed.
            db.delete("playlist_music", "music_id NOT IN (SELECT _id FROM music)", null);
            db.delete("play_record", "music_id NOT IN (SELECT _id FROM music)", null);
            db.delete("album_picture", "type = 0 AND s_id NOT IN (SELECT _id FROM music)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closed in finally so the cursor is released even if a write throws.
            cursor.close();
        }
        // Returns the number of songs now stored.
        return getCount(-1);
    }

    /**
     * Turns a null text column into an empty string, so stored fields and derived paths avoid
     * null.
     */
    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }
}
