// Stand-in for the embedded imaging engine's ExifData (the EXIF tags of an image), on plain Java.
package com.belvovio.signature.internal.c.a.i.exif;

import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * The EXIF tags of an image. A JPEG keeps them in its APP1 segment and a PNG in its eXIf chunk;
 * the tags of the main, EXIF and GPS directories are read as one list and written back as one
 * directory.
 */
public class ExifData {
    private final List<TiffDataType> tags = new ArrayList<TiffDataType>();

    public ExifData() {
    }

    /**
     * The tags in the order they were read or set.
     */
    public TiffDataType[] getCommonTags() {
        return tags.toArray(new TiffDataType[0]);
    }

    /**
     * Sets the tags: each replaces the tag with the same id, or is added after the others. Tags not
     * given are kept. Null entries are skipped.
     */
    public void setCommonTags(TiffDataType[] value) {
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
