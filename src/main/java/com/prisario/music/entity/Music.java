/*
 * Holds one song's fields as copied into the app database. Text fields start as empty strings,
 * although the setters accept any value, null included. Equality and hash use only the id, so two
 * objects with the same id but different titles are equal and meet in the same hash bucket. Being
 * Serializable lets a song travel in fragment argument bundles.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/** A song copied from the device's media store; equal by id. */
public class Music implements Serializable {
    /**
     * The media store's _id. It is also the primary key of the app's music table.
     */
    private int id;
    private String title = "";
    private String artist = "";
    private String album = "";
    private String path = "";
    /**
     * Milliseconds, as the media store's duration column gives them.
     */
    private int duration;
    /**
     * Used to fetch the media store's album art when no artwork was chosen in the app.
     */
    private long albumId;
    /**
     * Bytes, from the media store's size column.
     */
    private long size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
