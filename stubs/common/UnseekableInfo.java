package common;

import extractor.UnseekableIndex;

/** Replacement for ExoPlayer's SeekMap.Unseekable; the same as the older UnseekableIndex, under the newer interface. */
public class UnseekableInfo extends UnseekableIndex implements SeekInfo {

    public UnseekableInfo(long durationUs) {
        super(durationUs);
    }
}
