/*
 * Writes a table entry (object type 51) for a Layer. Its body, produced by isValid after the
 * prepareSource hook, is a single colour number. The entry name comes from the Layer, and usesAxis
 * is true.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class SourceRecord extends DwgTableEntryWriter {
    private final Layer source;

    public SourceRecord(BitBuffer bitBuffer, Layer layer, Document2 document2) {
        super(bitBuffer, layer, 51, document2);
        this.source = layer;
    }

    public final Layer getSource() {
        return this.source;
    }

    @Override
    public boolean isValid() {
        prepareSource();
        // Negative colour numbers are stored as their absolute value, -1 as 0
        if (hasNegativeValue()) {
            if (getSource().getColorId() < -1) {
                // The new value is stored back into the Layer. After one write the colour is no
                // longer negative, so later writes skip this branch.
                getSource().setColorId((short) (getSource().getColorId() * -1));
            } else if (getSource().getColorId() == -1) {
                getSource().setColorId((short) 0);
            }
        }
        writeRecordShort((int) getSource().getColorId());
        return true;
    }

    protected void prepareSource() {
    }

    @Override
    protected String getEntryName() {
        return getSource().getName();
    }

    @Override
    protected boolean usesLegend() {
        return false;
    }

    @Override
    protected boolean usesAxis() {
        return true;
    }

    protected boolean hasNegativeValue() {
        return getSource().getColorId() < 0;
    }
}
