/*
 * Finds a song's lyric file, either a path bound in AppSettings or the .lrc beside the audio file,
 * and parses its timed lines into an LrcContent. load tags the view with the song path and reads
 * through ActionBarHelper.execute. It then posts the result to the main looper and sets it only if
 * the view still carries that tag.
 */
package com.prisario.music.model.lrc;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.util.AppSettings;
import com.prisario.music.util.TextUtil;
import com.prisario.music.widget.ActionBarHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a song's .lrc file off the main thread and sets it on an LrcView. */
public final class LrcLoader {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    public static void load(final Music music, final LrcView view) {
        final String path = music.getPath();
        // A later load for another song replaces this tag, so an older result that arrives last is
        // dropped by the check below.
        view.setTag(path);
        ActionBarHelper.execute(() -> {
            LrcContent lrc = read(music);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (path.equals(view.getTag())) {
                    view.setLrc(lrc);
                }
            });
        });
    }

    /** The song's lyrics read on the calling thread; null when it has none. */
    public static LrcContent read(Music music) {
        return read(lrcFile(music));
    }

    /** The file bound by the lyrics search, else the .lrc beside the audio file. */
    static File lrcFile(Music music) {
        String bound = AppSettings.getInstance().getLrcPath(music.getId());
        if (!TextUtil.isEmpty(bound)) {
            return new File(bound);
        }
        String path = music.getPath();
        int dot = path.lastIndexOf('.');
        // A dot counts as an extension only when it comes after the last slash: "/m/song.mp3"
        // gives "/m/song.lrc", while "/m/a.b/song" gives "/m/a.b/song.lrc".
        return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
    }

    /** Parses [mm:ss.xx] lines, several tags per line allowed; null when there is no timed line. */
    static LrcContent read(File file) {
        if (!file.isFile()) {
            return null;
        }
        LrcContent lrc = new LrcContent();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TAG.matcher(line);
                ArrayList<Long> times = new ArrayList<>();
                int end = 0;
                while (matcher.find()) {
                    String fraction = matcher.group(3);
                    // The fraction is scaled by its digit count, so "5" and "50" are both 500 ms,
                    // and "[01:02.5]" gives (60 + 2) * 1000 + 500 = 62500.
                    long ms = fraction == null ? 0
                            : Long.parseLong(fraction) * 1000 / (long) Math.pow(10, fraction.length());
                    times.add((Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000 + ms);
                    end = matcher.end();
                }
                // The text is whatever follows the last tag, so "[00:10][00:20]Hi" adds "Hi" at
                // 10000 and at 20000 ms; a line with no matching tag adds nothing.
                String text = line.substring(end).trim();
                for (Long time : times) {
                    lrc.add(time, text);
                }
            }
        } catch (IOException e) {
            // A read error discards every line parsed so far.
            return null;
        }
        return lrc.size() > 0 ? lrc : null;
    }
}
