/*
 * Parses a block between StartKernPairs and an EndKernPairs line, with one KpxParser child
 * handling each KPX line. Every finished KPX line appends a two-entry item to the pairs list, so
 * items keep the order of the lines.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.encoding.Encoding2;

class KernPairsParser extends ParserBase {
    private CompositeList pairs;

    public CompositeList getPairs() {
        return pairs;
    }

    public void setPairs(CompositeList pairs) {
        this.pairs = pairs;
    }

    public KernPairsParser(ParseContext context, ParserBase parent) {
        super(context, parent);
        this.startMarkers = new byte[][] { Encoding2.getDefault().getBytes("StartKernPairs") };
        this.endMarkers = new byte[][]
                {
                        Encoding2.getDefault().getBytes("EndKernPairs\r\n"),
                        Encoding2.getDefault().getBytes("EndKernPairs\r"),
                        Encoding2.getDefault().getBytes("EndKernPairs\n")
                };
        super.setChildren(new FontMetricsPart[] { new KpxParser(context, this) });
    }

    @Override
    public void reset() {
        // A new list on each reset keeps pairs from an earlier parse out of this one.
        this.pairs = new CompositeList();
        super.reset();
    }

    @Override
    protected void accept(int index) {
        super.accept(index);
    }

    @Override
    public void onItemParsed(Object value) {
        KpxParser kpx;
        if ((kpx = TypeHelper.cast(value, KpxParser.class)) != null) {
            final CompositeItem pair = new CompositeItem();
            // Each item holds the raw KPX line text followed by the integer 0; the text is not
            // split into fields here.
            pair.add((Object) kpx.getName());
            pair.add(0);
            this.getPairs().getItems().add(pair);
        }
        super.onItemParsed(value);
    }
}
