/*
 * Parses the block between StartCharMetrics and an EndCharMetrics line ending in CR LF, CR or LF,
 * and hands each line inside it to a CharNameParser child. When a finished child is passed to
 * accept, its text is appended to the charMetrics table as an entry with index 0, so the table
 * lists the lines in file order. The table is created by reset (or supplied through
 * setCharMetrics), so one of these must run before the first accept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class CharMetricsSection extends BaseParser {
    private TrackTable charMetrics;

    public CharMetricsSection(FontStream fontStream, BaseParser baseParser) {
        super(fontStream, baseParser);
        this.startMarkers = new byte[][]{EncodingHelper.getInstance().getBytes("StartCharMetrics")};
        this.endMarkers = new byte[][]{EncodingHelper.getInstance().getBytes("EndCharMetrics\r\n"), EncodingHelper.getInstance().getBytes("EndCharMetrics\r"), EncodingHelper.getInstance().getBytes("EndCharMetrics\n")};
        CharNameParser sectionParser = new CharNameParser(fontStream, this);
        super.setChildren(new ContentToken[]{sectionParser});
    }

    public TrackTable getCharMetrics() {
        return this.charMetrics;
    }

    public void setCharMetrics(TrackTable hashtableWrapper) {
        this.charMetrics = hashtableWrapper;
    }

    @Override
    public void reset() {
        // A fresh table on each reset keeps entries from an earlier pass out of the next one.
        this.charMetrics = new TrackTable();
        super.reset();
    }

    @Override
    protected void advance(int index) {
        super.advance(index);
    }

    @Override
    public void accept(Object sectionObj) {
        // Objects that are not a CharNameParser add no entry but still reach the base accept.
        CharNameParser sectionParser = TypeConverter.castAs(sectionObj, CharNameParser.class);
        if (sectionParser != null) {
            CharMetricEntry mapEntry = new CharMetricEntry();
            mapEntry.setValue((Object) sectionParser.getName());
            mapEntry.setIndex(0);
            this.getCharMetrics().getItems().add(mapEntry);
        }

        super.accept(sectionObj);
    }
}
