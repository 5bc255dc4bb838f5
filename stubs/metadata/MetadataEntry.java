package metadata;

import android.os.Parcelable;

import media.MetadataBuilder;

/** Replacement for ExoPlayer's Metadata.Entry; only the members the app's code uses. */
public interface MetadataEntry extends Parcelable {

    void populateMetadata(MetadataBuilder builder);
}
