package com.prisario.music.model.player;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The play queue: its songs, the current one, the play mode and the shuffled play order. */
public class PlayerController {
    private final ArrayList<Music> list = new ArrayList<>();
    private final ArrayList<Integer> order = new ArrayList<>();
    private int index;
    private PlayMode mode = PlayMode.LOOP;

    public ArrayList getMusicList() {
        return new ArrayList<>(list);
    }

    public Music getCurrentMusic() {
        return list.isEmpty() ? new Music() : list.get(index);
    }

    public int getCurrentIndex() {
        return index;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    public PlayMode getPlayMode() {
        return mode;
    }

    public List getPlayOrder() {
        return new ArrayList<>(order);
    }

    public void changeMode() {
        mode = mode.next();
        if (mode.hasPlayOrder()) {
            shuffle();
        }
    }

    public void setQueue(List<Music> musics, int index) {
        list.clear();
        list.addAll(musics);
        this.index = index;
        shuffle();
    }

    /** Appends the songs not yet in the queue; they are played last in the play order. */
    public void add(List<Music> musics) {
        for (Music music : musics) {
            if (!list.contains(music)) {
                list.add(music);
                order.add(list.size() - 1);
            }
        }
    }

    /** Takes the song out; if it was the current one, the next one by mode becomes current and true is returned. */
    public boolean remove(Music music) {
        int i = list.indexOf(music);
        if (i < 0) {
            return false;
        }
        boolean current = i == index;
        int next = current ? nextIndex(false) : index;
        list.remove(i);
        order.remove(Integer.valueOf(i));
        for (int k = 0; k < order.size(); k++) {
            if (order.get(k) > i) {
                order.set(k, order.get(k) - 1);
            }
        }
        index = list.isEmpty() ? 0 : next > i ? next - 1 : next;
        return current;
    }

    public void swap(int from, int to) {
        Collections.swap(list, from, to);
        Collections.replaceAll(order, from, -1);
        Collections.replaceAll(order, to, from);
        Collections.replaceAll(order, -1, to);
        if (index == from) {
            index = to;
        } else if (index == to) {
            index = from;
        }
    }

    public void clear() {
        list.clear();
        order.clear();
        index = 0;
    }

    /** The index to play next: on a song's end (auto) single repeats and sequence gives -1 after the last song. */
    public int nextIndex(boolean auto) {
        int n = list.size();
        if (n == 0) {
            return 0;
        }
        if (auto && mode == PlayMode.SINGLE) {
            return index;
        }
        if (mode.hasPlayOrder()) {
            return order.get((order.indexOf(index) + 1) % n);
        }
        if (auto && mode == PlayMode.SEQUENCE && index == n - 1) {
            return -1;
        }
        return (index + 1) % n;
    }

    public int previousIndex() {
        int n = list.size();
        if (n == 0) {
            return 0;
        }
        if (mode.hasPlayOrder()) {
            return order.get((order.indexOf(index) + n - 1) % n);
        }
        return (index + n - 1) % n;
    }

    /** A new random play order that starts with the current song. */
    private void shuffle() {
        order.clear();
        for (int i = 0; i < list.size(); i++) {
            if (i != index) {
                order.add(i);
            }
        }
        Collections.shuffle(order);
        if (!list.isEmpty()) {
            order.add(0, index);
        }
    }
}
