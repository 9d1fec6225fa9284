/*
 * Legacy page settings plus an integer index that starts at 0 and has no setter. The copy
 * constructor carries the index and the page state across, and createClone uses it.
 */
package com.belvovio.signature.internal.tiff3;

public class IndexSettings extends LegacyPageSettings {

    private int index;

    /**
     * Constructs instance.
     */
    public IndexSettings() {
        this.index = 0;
    }

    /**
     * Copy constructor.
     */
    protected IndexSettings(IndexSettings another) {
        super(another);
        this.index = another.index;
    }

    @Override
    protected Object createClone() {
        return new IndexSettings(this);
    }

    public int getIndex() {
        return this.index;
    }
}
