package com.google.android.exoplayer2;

/** Replacement for ExoPlayer's MediaMetadata; only the members the app's code uses. */
public final class MediaMetadata {

    private MediaMetadata() {
    }

    /** Replacement for MediaMetadata.Builder; only the artwork it is given. */
    public static class Builder {
        private static final int FRONT_COVER = 3;

        private byte[] pictureData;
        private Integer pictureType;

        /** Keeps a copy of the picture, unless a front cover is kept and this picture is not one. */
        public Builder setPicture(int pictureType, byte[] pictureData) {
            if (this.pictureData == null || pictureType == FRONT_COVER || this.pictureType != FRONT_COVER) {
                this.pictureData = pictureData.clone();
                this.pictureType = pictureType;
            }
            return this;
        }

        public byte[] getPictureData() {
            return this.pictureData;
        }

        public Integer getPictureType() {
            return this.pictureType;
        }
    }
}
