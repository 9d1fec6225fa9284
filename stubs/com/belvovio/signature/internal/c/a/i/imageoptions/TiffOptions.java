// Stand-in for the embedded imaging engine's TiffOptions (the options and the tags of a TIFF frame), on plain Java.
package com.belvovio.signature.internal.c.a.i.imageoptions;

import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates or saves an image as TIFF, and holds the tags of a TIFF frame. Frames are written as
 * 8-bit RGB (RGBA when the image has transparency) with LZW compression; the expected-format
 * code given at construction is kept but does not change that.
 */
public class TiffOptions extends ImageOptionsBase {
    private final int expectedFormat;
    private final List<TiffDataType> tags = new ArrayList<TiffDataType>();

    public TiffOptions(int expectedFormat) {
        this.expectedFormat = expectedFormat;
    }

    /**
     * A copy of {@code options}: its expected format and its tags (the tag objects are shared).
     */
    public TiffOptions(TiffOptions options) {
        this(options.expectedFormat);
        tags.addAll(options.tags);
    }

    /**
     * The tags in directory order.
     */
    public TiffDataType[] getTags() {
        return tags.toArray(new TiffDataType[0]);
    }

    /**
     * Adds the tags; a tag replaces the one with the same id. Null entries are skipped.
     */
    public void addTags(TiffDataType[] value) {
        if (value == null) {
            return;
        }
        for (TiffDataType tag : value) {
            if (tag == null) {
                continue;
            }
            boolean replaced = false;
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).getId() == tag.getId()) {
                    tags.set(i, tag);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                tags.add(tag);
            }
        }
    }
}
