/*
 * Shows the default image at once, then looks for artwork chosen in the app database and, failing
 * that, the media store's album art, and posts the decoded bitmap back to the main thread. Each
 * request tags the view with a key built from its inputs, and a result is applied only if the tag
 * still matches. A reused view therefore ends up with the image of its latest request. Decoding
 * reads the bounds first, then samples down by powers of two toward the requested size.
 */
package com.prisario.music.model.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicSetManager;
import com.prisario.music.widget.ActionBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Loads a song's or set's artwork into an ImageView off the main thread, showing the default until it arrives. */
public final class AlbumArtLoader {
    /**
     * A public static, so changing it affects every later call to the overloads that take no size.
     */
    public static int defaultImageSize = 100;
    /**
     * Bound to the main looper so results touch the view on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void load(ImageView view, Music music, int defaultRes) {
        // Songs use type 0 with an empty name and their album id as the fallback source.
        load(view, 0, music.getId(), "", music.getAlbumId(), defaultImageSize, defaultImageSize, defaultRes);
    }

    public static void load(ImageView view, MusicSet set, int defaultRes) {
        load(view, set, defaultImageSize, defaultImageSize, defaultRes);
    }

    public static void load(ImageView view, MusicSet set, int width, int height, int defaultRes) {
        // Sets pass an album id of -1, so only artwork chosen in the app is tried.
        load(view, 1, set.getId(), set.getName(), -1, width, height, defaultRes);
    }

    private static void load(final ImageView view, final int type, final int id, final String name,
                             final long albumId, final int width, final int height, int defaultRes) {
        // For example, song 42 at the default size gives "0:42::100x100". The same song at another
        // size gives a different key.
        final String key = type + ":" + id + ":" + name + ":" + width + "x" + height;
        view.setTag(key);
        // The default shows immediately, and stays when no bitmap is found.
        view.setImageResource(defaultRes);
        final ContentResolver resolver = view.getContext().getContentResolver();
        // The lookup and decoding run in the task handed to ActionBarHelper.execute. Only the
        // final image update goes back through the handler.
        ActionBarHelper.execute(() -> {
            Bitmap bitmap = null;
            String path = MusicSetManager.getInstance().getArtwork(type, id, name);
            if (path != null) {
                bitmap = decode(null, path, width, height);
            }
            // Falls back to the media store only when no app artwork decoded and an album id was
            // given.
            if (bitmap == null && albumId >= 0) {
                bitmap = decode(readAlbumArt(resolver, albumId), null, width, height);
            }
            if (bitmap != null) {
                final Bitmap result = bitmap;
                handler.post(() -> {
                    // A request made later for the same view has replaced the tag, so this older
                    // result is dropped.
                    if (key.equals(view.getTag())) {
                        view.setImageBitmap(result);
                    }
                });
            }
        });
    }

    private static byte[] readAlbumArt(ContentResolver resolver, long albumId) {
        // The media store's album art URI for this album id.
        Uri uri = Uri.parse("content://media/external/audio/albumart/" + albumId);
        try (InputStream in = resolver.openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes bytes or a file, sampled down by powers of two while it stays at least width x height. */
    private static Bitmap decode(byte[] data, String path, int width, int height) {
        if (data == null && path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight. For data that cannot be read the width is
        // not positive, so the loop below never runs.
        decode(data, path, options);
        options.inSampleSize = 1;
        // Doubles while the next halving still covers the target. For example, a 1000x800 image
        // and a 100x100 target go through samples 2 and 4 and stop at 8, which gives 125x100.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(data, path, options);
    }

    private static Bitmap decode(byte[] data, String path, BitmapFactory.Options options) {
        // Bytes take precedence, and the path is decoded only when no bytes were given.
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(path, options);
    }
}
