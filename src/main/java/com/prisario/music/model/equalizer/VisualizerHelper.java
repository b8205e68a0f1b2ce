/*
 * Wraps an Android Visualizer on one audio session and keeps only its latest FFT capture, in a
 * volatile field that a view reads while drawing. Each capture replaces the array and asks the
 * linked view to redraw. Disabling clears the data so the view draws nothing.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;
import android.view.View;

/** Captures the FFT of an audio session for a VisualizerView. */
public final class VisualizerHelper implements Visualizer.OnDataCaptureListener {
    private final Visualizer visualizer;
    /**
     * Written by capture callbacks and read by the view's onDraw. volatile makes each new array
     * reference visible to the reading thread.
     */
    volatile byte[] fft;
    /**
     * Set by VisualizerView.setHelper. It stays null until then, and redraws are skipped.
     */
    View view;

    public VisualizerHelper(int audioSessionId) {
        visualizer = new Visualizer(audioSessionId);
        // Asks for FFT data only, not waveform, at half the maximum capture rate.
        visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
    }

    public void setEnabled(boolean enabled) {
        visualizer.setEnabled(enabled);
        if (!enabled) {
            fft = null;
            redraw();
        }
    }

    private void redraw() {
        if (view != null) {
            // postInvalidate can be called from any thread, and the redraw then happens on the
            // view's UI thread.
            view.postInvalidate();
        }
    }

    public void release() {
        visualizer.release();
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        this.fft = fft;
        redraw();
    }
}
