// Stand-in for the embedded imaging engine's TiffTagFactory, on plain Java.
package com.belvovio.signature.internal.c.a.i.fileformats.tiff.instancefactory;

import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;

/**
 * Creates TIFF tags.
 */
public final class TiffTagFactory {
    private TiffTagFactory() {
    }

    /**
     * Creates an empty tag.
     *
     * @param tagType the TIFF field type (2 ASCII, 11 FLOAT, 12 DOUBLE, ...; 1 to 13)
     * @param tagId   the tag id
     */
    public static TiffDataType createInstance(int tagType, int tagId) {
        return new TiffDataType(tagId, tagType);
    }
}
