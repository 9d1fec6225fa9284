/*
 * Parses a kerning section bounded by StartKernData and an EndKernData line, delegating to a pair
 * parser and a track-kern parser. When a child finishes, its result replaces the matching list
 * held here, so after parsing getPairs and getClasses expose the children's collections.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;

class KernDataParser extends ParserBase {
    private CompositeList pairs;

    public CompositeList getPairs() {
        return pairs;
    }

    public void setPairs(CompositeList pairs) {
        this.pairs = pairs;
    }

    private CompositeList classes;

    public CompositeList getClasses() {
        return classes;
    }

    public void setClasses(CompositeList classes) {
        this.classes = classes;
    }

    public KernDataParser(ParseContext context, ParserBase parent) {
        super(context, parent);
        this.startMarkers = new byte[][] { Encoding2.getDefault().getBytes("StartKernData") };
        // The end marker includes the line ending, in any of its three forms.
        this.endMarkers = new byte[][]
                {
                        Encoding2.getDefault().getBytes("EndKernData\r\n"),
                        Encoding2.getDefault().getBytes("EndKernData\r"),
                        Encoding2.getDefault().getBytes("EndKernData\n")
                };
        super.setChildren(new FontMetricsPart[]
                {
                        new KernPairsParser(context, this),
                        new TrackKernTable(context, this)
                });
    }

    @Override
    public void reset() {
        // Fresh empty lists mean a section lacking one part still yields an empty list, not null
        // or a previous parse's data.
        this.pairs = new CompositeList();
        this.classes = new CompositeList();
        super.reset();
    }

    @Override
    protected void accept(int index) {
        super.accept(index);
    }

    @Override
    public void onItemParsed(Object value) {
        KernPairsParser pairsParser;
        TrackKernTable trackKernTable;
        if ((pairsParser = TypeHelper.cast(value, KernPairsParser.class)) != null) {
            // The child's list object replaces the current one instead of being merged, so if a
            // second pair block is reported only the later one remains.
            this.pairs = pairsParser.getPairs();
        } else if ((trackKernTable = TypeHelper.cast(value, TrackKernTable.class)) != null) {
            this.classes = trackKernTable.getKernTable();
        }
        super.onItemParsed(value);
    }
}
