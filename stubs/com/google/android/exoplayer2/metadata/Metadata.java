package com.google.android.exoplayer2.metadata;

import android.os.Parcelable;

import com.google.android.exoplayer2.MediaMetadata;

/** Replacement for ExoPlayer's Metadata; only the members the app's code uses. */
public final class Metadata {

    private Metadata() {
    }

    /** Replacement for Metadata.Entry. */
    public interface Entry extends Parcelable {

        void populateMediaMetadata(MediaMetadata.Builder builder);
    }
}
