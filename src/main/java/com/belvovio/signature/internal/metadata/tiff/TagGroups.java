/*
 * Exposes the tag store's entries as groups 0, 1 and 2. Each group is read as an array of the
 * entries assigned to it and written by adding the given entries under that group number.
 */
package com.belvovio.signature.internal.metadata.tiff;

import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;

public class TagGroups extends TagStore {
    private boolean active = true;
    private boolean dirty;

    public final void setDirty(boolean value) {
        dirty = value;
    }

    public final TiffDataType2[] getGroup0() {
        return getItems(0);
    }

    /**
     * Adds entries or replaces them by tag code; entries of group 0 whose codes are not in value
     * are kept.
     */
    public final void setGroup0(TiffDataType2[] value) {
        setItems(0, value);
    }

    public final TiffDataType2[] getGroup1() {
        return getItems(1);
    }

    public final void setGroup1(TiffDataType2[] value) {
        setItems(1, value);
    }

    public final TiffDataType2[] getGroup2() {
        return getItems(2);
    }

    public final void setGroup2(TiffDataType2[] value) {
        setItems(2, value);
    }
}
