/*
 * Gathers kern pairs from a font stream. Its single child interpreter reports results through
 * visit, and each reported position is added to the current KernPairCollection.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

public class EncodingParser extends ContentParser {
    private KernPairCollection table;

    public final KernPairCollection getTable() {
        return table;
    }

    public final void setTable(KernPairCollection value) {
        table = value;
    }

    @Override
    public void reset() {
        // Replaces the table before the base reset, so pairs from an earlier pass do not carry
        // over.
        setTable(new KernPairCollection());
        super.reset();
    }

    /**
     * Results from any other node type are only passed on to the base visit.
     */
    @Override
    public void visit(Object data) {
        Type1Interpreter3 proc;
        if ((proc = TypeHelper.<Type1Interpreter3>cast(data, Type1Interpreter3.class)) != null) {
            getTable().addKernPair(proc.getPosition());
        }

        super.visit(data);
    }

    @Override
    protected void advance(int index) {
        super.advance(index);
    }

    public EncodingParser(FontStreamState state) {
        super(state, null);
        super.setChildren(new ContentParser[]{new Type1Interpreter3(state, this, true, true)});
        startPatterns = new byte[0][];
        endPatterns = new byte[0][];
    }
}
