/*
 * Value that carries raw bytes instead of a parsed token; it does nothing when executed, has an
 * empty name and reports itself as raw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclRawValue extends PclValue {
    public static final String EMPTY = "";
    /**
     * Separate from the superclass data field, so setRawData does not change what getData returns.
     */
    private byte[] data;

    @Override
    public int lookupIndex(final String token) {
        return 0;
    }

    @Override
    public boolean isRaw() {
        return true;
    }

    public PclRawValue() {
    }

    @Override
    public void execute(final PclComposer composer) {
    }

    @Override
    public String toString() {
        return EncodingHelper.getDefault().getString(this.data);
    }

    public byte[] getRawData() {
        return this.data;
    }

    public void setRawData(final byte[] data) {
        this.data = data;
    }

    @Override
    public String getName() {
        return EMPTY;
    }
}
