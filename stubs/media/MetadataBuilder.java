package media;

/** Replacement for ExoPlayer's MediaMetadata.Builder; only the artwork it is given. */
public class MetadataBuilder {
    private static final int FRONT_COVER = 3;

    private byte[] pictureData;
    private Integer pictureType;

    /** Keeps a copy of the picture, unless a front cover is kept and this picture is not one. */
    public MetadataBuilder setPicture(int pictureType, byte[] pictureData) {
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
