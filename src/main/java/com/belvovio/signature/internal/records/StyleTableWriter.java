/*
 * Adds nothing to EntryTableWriter; ModelTableWriter and its subclasses inherit the block-table
 * logic through it.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;

public class StyleTableWriter extends EntryTableWriter {
    public StyleTableWriter(final BitBuffer stream, final BlockData blockRecord, final IDwgDocument document) {
        super(stream, blockRecord, document);
    }
}
