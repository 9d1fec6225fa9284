/*
 * Image options holding tag names, a count, an index array, an enabled flag and an XMP palette;
 * the copy constructor backs createClone.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class TagOptions extends ImageOptionsBase2 {

    private String[] names;
    private int count;
    private int[] indices;

    private boolean enabled;

    public TagOptions() {
        this.count = 0;
        this.enabled = false;
    }

    public TagOptions(TagOptions another) {
        super(another);
        this.count = 0;
        this.enabled = false;
        String[] sourceNames = another.getNames();

        if (sourceNames != null) {
            // The names array is cloned, so replacing entries in the copy's array leaves the
            // source's array untouched; the strings themselves are shared, and a null array stays
            // null.
            this.names = (String[]) sourceNames.clone();
        }

        // indices is not copied, so the copy's indices stays null.
        this.count = another.count;
        this.palette = another.palette;
        this.enabled = another.enabled;
    }

    @Override
    public XmpMetadata getPalette() {
        return this.palette;
    }

    @Override
    public void setPalette(XmpMetadata value) {
        this.palette = value;
    }

    public String[] getNames() {
        return this.names;
    }

    public int getCount() {
        return this.count;
    }

    public int[] getIndices() {
        return this.indices;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    protected Object createClone() {
        return new TagOptions(this);
    }
}
