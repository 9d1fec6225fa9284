/*
 * Parses the block between StartKernData and EndKernData, handing its contents to two child
 * parsers, KernPairTable and KernTableBuilder. When a child reports back through visit, the parser
 * keeps that child's StateHolder. The KernPairTable result is exposed as getPosition and the
 * KernTableBuilder result as getLimit. reset must run before use, because it is what replaces both
 * holders with empty ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class AfmKernDataParser
extends ContentParser {
    private StateHolder horizontalKern;
    private StateHolder verticalKern;

    public AfmKernDataParser(FontStreamState stream, ContentParser parent) {
        super(stream, parent);
        this.startPatterns = new byte[][]{Encoding2.getInstance().getBytes("StartKernData")};
        // The end marker is accepted with a CRLF, CR or LF line ending.
        this.endPatterns = new byte[][]{Encoding2.getInstance().getBytes("EndKernData\r\n"), Encoding2.getInstance().getBytes("EndKernData\r"), Encoding2.getInstance().getBytes("EndKernData\n")};
        super.setChildren(new PatternNode[]{new KernPairTable(stream, this), new KernTableBuilder(stream, this)});
    }

    public final StateHolder getPosition() {
        return this.horizontalKern;
    }

    public final StateHolder getLimit() {
        return this.verticalKern;
    }

    @Override
    public void reset() {
        this.horizontalKern = new StateHolder();
        this.verticalKern = new StateHolder();
        super.reset();
    }

    @Override
    protected void advance(int pos) {
        super.advance(pos);
    }

    @Override
    public void visit(Object sender) {
        // Only the result of the sender's own type is stored; every sender is still passed on to
        // the base class.
        KernPairTable hTable;
        if ((hTable = TypeHelper.castAs(sender, KernPairTable.class)) != null) {
            this.horizontalKern = hTable.getPosition();
        } else {
            KernTableBuilder vTable;
            if ((vTable = TypeHelper.castAs(sender, KernTableBuilder.class)) != null) {
                this.verticalKern = vTable.getPosition();
            }
        }
        super.visit(sender);
    }
}
