package com.prisario.music.activity.main;

import java.util.ArrayList;

/** The counts and sets MainFragment loads off the main thread. */
final class MainData {
    int allCount;
    int artistCount;
    int albumCount;
    int folderCount;
    int genreCount;
    ArrayList musicSets;
}
