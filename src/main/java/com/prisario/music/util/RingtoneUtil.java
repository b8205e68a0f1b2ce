/*
 * Marks a media-store audio row as a ringtone and makes its content Uri the default ringtone,
 * returning whether both steps worked.
 */
package com.prisario.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

/** Makes a media-store song the phone's ringtone. */
public class RingtoneUtil {

    public static boolean setRingtone(Context context, int musicId) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        try {
            // Zero updated rows means no such song in the store, so the default ringtone is left
            // alone. Any exception from either step also returns false.
            if (context.getContentResolver().update(uri, values, null, null) == 0) {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
