/*
 * Parses the StartKernPairs to EndKernPairs block of an AFM stream, turning each KPX line read by
 * its KernPairName child into one KernEntry in its table. KernDataSection takes that table through
 * attachChildren when this section is accepted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class KernPairsSection extends BaseParser {

    private TrackTable kernPairs;

    public KernPairsSection(FontStream fontStream, BaseParser parent) {
        super(fontStream, parent);

        startMarkers = new byte[][]{EncodingHelper.getEncoding().encode("StartKernPairs")};
        endMarkers = new byte[][]{
                EncodingHelper.getEncoding().encode("EndKernPairs\r\n"),
                EncodingHelper.getEncoding().encode("EndKernPairs\r"),
                EncodingHelper.getEncoding().encode("EndKernPairs\n")
        };

        super.setChildren(new ContentToken[]{
                new KernPairName(fontStream, this)
        });
    }

    public TrackTable attachChildren() {
        return kernPairs;
    }

    public void setKernPairs(TrackTable value) {
        this.kernPairs = value;
    }

    @Override
    public void reset() {
        // The table exists only after reset or setKernPairs, and accept adds to it, so one of them
        // must run first.
        kernPairs = new TrackTable();

        super.reset();
    }

    @Override
    protected void advance(int index) {
        super.advance(index);
    }

    @Override
    public void accept(Object token) {
        KernPairName trackName;
        if ((trackName = TypeConverter.tryCast(token, KernPairName.class)) != null) {
            // Each entry holds the raw line text as its value, with index 0; the line is not split
            // into glyph names or amounts here.
            KernEntry t = new KernEntry();
            t.setValue((Object) trackName.attachChildren());
            t.setIndex(0);
            attachChildren().getEntries().add(t);
        }

        super.accept(token);
    }
}
