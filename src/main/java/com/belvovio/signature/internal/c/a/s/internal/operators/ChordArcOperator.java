/*
 * Feeds a two-path record's first point, second point and box rectangle into the shared arc logic,
 * and declines records while the context is capturing.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TwoPathRecord;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public abstract class ChordArcOperator
        extends ArcOperator {
    protected ChordArcOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        // Any other record type fails this cast with ClassCastException, so only TwoPathRecord
        // records may reach this operator.
        TwoPathRecord t = (TwoPathRecord) r;
        applyArc(t.getFirst().getPoint().getValue(), t.getSecond().getPoint().getValue(), t.getBox().getRectangle().copy(), c);
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }
}
