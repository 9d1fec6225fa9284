/*
 * Reads the block between StartCharMetrics and an EndCharMetrics line, with a CharMetricsReader as
 * its only child part. When a CharMetricsReader sender reports an item, its token is wrapped in a
 * CompositeItem with code 0 and appended to the metrics list. The list therefore holds one item
 * per reported line, in the order they were reported. reset installs a new list.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class CharMetricsSectionReader extends ParserBase {
    private CompositeList metrics;
    
    public CharMetricsSectionReader(ByteSource source, ParserBase parent) {
        super(source, parent);
        startMarkers = new byte[][] { Encoding2.getInstance().encode("StartCharMetrics") };
        // Each line ending is part of the end marker, so the terminating line is consumed together
        // with its line break.
        endMarkers = new byte[][] { Encoding2.getInstance().encode("EndCharMetrics\r\n"),
                Encoding2.getInstance().encode("EndCharMetrics\r"), Encoding2.getInstance().encode("EndCharMetrics\n") };
        // The child is given this section as its parent, which ties the per-line reader to this
        // section.
        super.setParts(new FontMetricsPart[] { new CharMetricsReader(source, this) });
    }
    
    public CompositeList getMetrics() {
        return metrics;
    }
    
    public void setMetrics(CompositeList value) {
        metrics = value;
    }
    
    @Override
    public void reset() {
        // A new list replaces the old one rather than clearing it, so a list obtained earlier
        // through getMetrics keeps its items.
        metrics = new CompositeList();
        super.reset();
    }
    
    @Override
    protected void accept(int value) {
        super.accept(value);
    }
    
    @Override
    public void onItemParsed(Object sender) {
        // An item is added only when the cast result is non-null; the base handler runs for every
        // sender either way.
        CharMetricsReader metrics = TypeHelper.cast(sender, CharMetricsReader.class);
        if (metrics != null) {
            CompositeItem item = new CompositeItem();
            item.setToken((Object) metrics.getToken());
            // Every item gets code 0; only the token carries the line's content.
            item.setCode(0);
            getMetrics().getItems().add(item);
        }
        super.onItemParsed(sender);
    }
    
}
