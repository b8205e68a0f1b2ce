/*
 * Names a list of songs by a numeric id plus, for grouped sets, a name. Fixed lists and playlists
 * are told apart by id alone. Albums, artists, folders and genres each share one negative id and
 * differ by name. Equality and hash use both id and name, null-safe through Objects. Count and
 * sort are display data filled in by queries and play no part in equality.
 */
package com.prisario.music.entity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.MusicSetFactory;

import java.io.Serializable;
import java.util.Objects;

/** A list of songs: all, recent, an album/artist/folder/genre (by name) or a playlist; equal by id and name. */
public class MusicSet implements Serializable {
    /**
     * Negative values mark the fixed kinds. Positive values are playlist row ids, with 1 being
     * favourites.
     */
    private final int id;
    private String name;
    /**
     * Filled by the query that built the set. Nothing here keeps it in step with later changes.
     */
    private int count;
    /**
     * A playlist's stored position. Other sets leave it at 0.
     */
    private int sort;

    public MusicSet(int id) {
        this(id, "");
    }

    public MusicSet(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static MusicSet createAllMusicSet() {
        return MusicSetFactory.createLocalSet(MyApplication.instance);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MusicSet && ((MusicSet) o).id == id && Objects.equals(((MusicSet) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
