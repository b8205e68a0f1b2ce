package com.prisario.music.activity.main;

import java.util.ArrayList;

/** The banner counts and sets PlaylistFragment loads off the main thread. */
final class PlaylistData {
    int recentAddCount;
    int recentPlayCount;
    int favouriteCount;
    ArrayList musicSets;
}
