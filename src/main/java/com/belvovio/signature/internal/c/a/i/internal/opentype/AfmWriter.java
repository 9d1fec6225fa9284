/*
 * Parses a font-metrics block delimited by the StartFontMetrics and EndFontMetrics markers and
 * collects what its sub-parsers produce into one CompositeList. The constructor registers four
 * part parsers with the base class. parse finds the start marker and hands the rest of the scan to
 * the base parser, which reports each finished part back through onItemParsed. That callback adds
 * each part's output to the section list, so a section must be in place before parsing (reset
 * installs a fresh one).
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class AfmWriter extends ParserBase {
    private byte[] data;
    private CompositeList section;

    public AfmWriter(ParserContext hdl) {
        super(hdl, null);
        // The parts are passed to the base class in this array order, and each is built with this
        // object as its parent.
        FontMetricsPart[] fontMetricsPartArr = new FontMetricsPart[4];
        fontMetricsPartArr[0] = new CharMetricsSectionReader(hdl, this);
        fontMetricsPartArr[1] = new KernDataParser(hdl, this);
        fontMetricsPartArr[2] = new CompositesHandler(hdl, this);
        fontMetricsPartArr[3] = new CharMetricsParser(hdl, this);
        super.addParts(fontMetricsPartArr);
        this.startMarkers = new byte[][]{Encoding2.getDefault().getBytes("StartFontMetrics")};
        this.endMarkers = new byte[][]{Encoding2.getDefault().getBytes("EndFontMetrics")};
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    public CompositeList getSection() {
        return this.section;
    }

    public void setSection(CompositeList value) {
        this.section = value;
    }

    public void parse() {
        int position = 0;
        byte[][] expr = new byte[][]{null};
        int[] result = new int[]{0};
        // Looks for a start marker from offset 0. The one-element arrays act as out-parameters for
        // the matched marker and the position the match yields.
        boolean start = tryMatch(0, expr, result);
        byte[] ss = expr[0];
        int pos = result[0];
        if (start) {
            int[] positionOut = new int[]{position};
            // The base parser continues from that position only when a marker matched; otherwise
            // parse returns with the section untouched.
            super.parseAt(pos, positionOut);
            int i = positionOut[0];
        }
    }

    @Override
    public void reset() {
        // A new empty list replaces the old one, so items from an earlier parse don't carry over
        // and onItemParsed has a non-null section to add to.
        setSection(new CompositeList());
        setData(null);
        super.reset();
    }

    @Override
    protected void parseSkip(int marker) {
        super.parseSkip(marker);
    }

    @Override
    public void onItemParsed(Object result) {
        // Checks the result's type in a fixed order and acts on the first cast that yields an
        // object. Char-metric entries are added as they are, while whole sections are wrapped in a
        // named item of type 3.
        CharMetricsParser metrics = TypeHelper.cast(result, CharMetricsParser.class);
        if (metrics != null) {
            getSection().getItems().add(metrics.getMetrics());
        } else {
            CharMetricsSectionReader charInfoReader = TypeHelper.cast(result, CharMetricsSectionReader.class);
            if (charInfoReader != null) {
                CompositeItem start = new CompositeItem();
                start.setName("StartCharMetrics");
                start.setValue(charInfoReader.getMetrics());
                start.setType(3);
                getSection().getItems().add(start);
            } else {
                CompositesHandler composites = TypeHelper.cast(result, CompositesHandler.class);
                if (composites != null) {
                    CompositeItem start2 = new CompositeItem();
                    start2.setName("StartComposites");
                    start2.setValue(composites.getComposites());
                    start2.setType(3);
                    getSection().getItems().add(start2);
                } else {
                    KernDataParser kernParser = TypeHelper.cast(result, KernDataParser.class);
                    if (kernParser != null) {
                        CompositeItem start3 = new CompositeItem();
                        start3.setName("StartKernPairs");
                        start3.setValue(kernParser.getPairs());
                        start3.setType(3);
                        getSection().getItems().add(start3);
                        // A kern parser yields two items, always in this order: pairs first, then
                        // track-kern classes.
                        CompositeItem start4 = new CompositeItem();
                        start4.setName("StartTrackKern");
                        start4.setValue(kernParser.getClasses());
                        start4.setType(3);
                        getSection().getItems().add(start4);
                    }
                }
            }
        }
        // The base handler runs after the section is updated, whatever the result type.
        super.onItemParsed(result);
    }
}
