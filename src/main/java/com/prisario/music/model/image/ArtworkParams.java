package com.prisario.music.model.image;

import java.io.Serializable;

/** Names the song (type 0) or set (type 1) whose artwork is chosen, with its album and artist. */
public class ArtworkParams implements Serializable {
    public int type;
    public int id;
    public String name;
    public String album;
    public String artist;

    public ArtworkParams(int type, int id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }
}
