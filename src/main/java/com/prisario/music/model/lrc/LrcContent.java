package com.prisario.music.model.lrc;

import java.util.ArrayList;

/** Lyric lines with their times in ms, kept sorted by time. */
public final class LrcContent {
    private final ArrayList<Long> times = new ArrayList<>();
    private final ArrayList<String> lines = new ArrayList<>();

    public void add(long time, String line) {
        int index = times.size();
        while (index > 0 && times.get(index - 1) > time) {
            index--;
        }
        times.add(index, time);
        lines.add(index, line);
    }

    public int size() {
        return times.size();
    }

    public String getLine(int index) {
        return lines.get(index);
    }

    /** The index of the line showing at the given time, -1 before the first line. */
    public int indexOf(long time) {
        int index = 0;
        while (index < times.size() && times.get(index) <= time) {
            index++;
        }
        return index - 1;
    }
}
