package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class ColorLookupTable extends RecordFactory<IntValueAction> {
    private int kind;

    ColorLookupTable(int kind) {
        // Entries take 4 units for wide kinds and 2 otherwise. Wide entries are read as long and
        // narrowed to int.
        super(DocumentData.isWideType(kind) ? 4 : 2);
        this.kind = kind;
    }

    final int getRowOffset(int i) {
        // Shifting left by 9 multiplies by 512, so a stored value of 3 gives 1536.
        return create(i).getValue() << 9;
    }

    @Override
    protected final ThrowingAction readItem(BaseReader w) throws Exception {
        return new IntValueAction(DocumentData.isWideType(kind) ? (int) w.readLong() : w.readInt());
    }
}
