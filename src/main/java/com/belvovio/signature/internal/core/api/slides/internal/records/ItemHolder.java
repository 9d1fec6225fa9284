/*
 * Record holding one ArgbColor item, null until set, alongside the position, length and extra
 * copied from a source record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.ArgbColor;

public class ItemHolder extends RecordBase {
    private ArgbColor item;

    public ItemHolder(RecordBase source) {
        super(source);
    }

    public final ArgbColor getItem() {
        return item;
    }

    public final void setItem(ArgbColor value) {
        item = value;
    }
}
