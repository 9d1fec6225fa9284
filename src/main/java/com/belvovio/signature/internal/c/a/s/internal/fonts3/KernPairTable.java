/*
 * Pattern-driven parser section that spans from StartKernPairs to an EndKernPairs line, with a
 * single KernAfmParser child. Each time a KernAfmParser is visited, its position is wrapped in an
 * AfmEntry and appended to the state held in kernData.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class KernPairTable extends ContentParser {

    /**
     * Position
     */
    private StateHolder kernData;

    /**
     * Constructor
     *
     * @param data Font Stream State
     */
    public KernPairTable(FontStreamState data, ContentParser parent) {
        super(data, parent);
        startPatterns = new byte[][]{Encoding2.getInstance().getBytes("StartKernPairs")};
        // Three end patterns let the section close whether lines end in CRLF, CR or LF.
        endPatterns = new byte[][]{Encoding2.getInstance().getBytes("EndKernPairs\r\n"), Encoding2.getInstance().getBytes("EndKernPairs\r"),
                Encoding2.getInstance().getBytes("EndKernPairs\n")};
        super.setChildren(new PatternNode[]{new KernAfmParser(data, this)});
    }


    /**
     * Position
     */
    public final StateHolder getPosition() {
        return kernData;
    }

    /**
     * See super.
     */
    @Override
    public void reset() {
        // kernData is null until reset runs, and visit dereferences it, so reset must come before
        // any visit; each reset discards the pairs gathered so far.
        kernData = new StateHolder();
        super.reset();
    }

    /**
     * See super.
     */
    @Override
    protected void advance(int rsta) {
        super.advance(rsta);
    }

    /**
     * See super.
     */
    @Override
    public void visit(Object parser) {
        KernAfmParser kernAfmParser = TypeHelper.tryCast(parser, KernAfmParser.class);

        if (kernAfmParser != null) {
            AfmEntry entry = new AfmEntry();
            entry.setValue((Object) kernAfmParser.getPosition());
            // Every entry gets index 0.
            entry.setIndex(0);
            getPosition().getState().addKernPair(entry);
        }
        super.visit(parser);
    }
}
