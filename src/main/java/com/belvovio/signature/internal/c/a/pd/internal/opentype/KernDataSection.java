/*
 * Parses the kerning-data block of an AFM stream, which runs from StartKernData to an EndKernData
 * line, through two child parsers for kern pairs and track kerning. As each child token is
 * accepted, its table is copied into this section. attachChildren then returns the pair table and
 * detachChildren the track table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class KernDataSection extends BaseParser {

    private TrackTable kernPairs;
    private TrackTable kernData;

    /**
     * Initializes a new KernDataSection instance.
     *
     * @param fontStream Raw AFM data stream.
     * @param parent Instance of the parent class.
     */
    public KernDataSection(FontStream fontStream, BaseParser parent) {
        super(fontStream, parent);

        startMarkers = new byte[][]{EncodingHelper.getEncoding().encode("StartKernData")};
        // The three end markers cover CRLF, CR and LF line endings.
        endMarkers = new byte[][]{
                EncodingHelper.getEncoding().encode("EndKernData\r\n"),
                EncodingHelper.getEncoding().encode("EndKernData\r"),
                EncodingHelper.getEncoding().encode("EndKernData\n")
        };

        super.setChildren(new ContentToken[]{
                new KernPairsSection(fontStream, this),
                new TrackKerningTable(fontStream, this)
        });
    }

    public TrackTable attachChildren() {
        return kernPairs;
    }

    public void setKernPairs(TrackTable value) {
        this.kernPairs = value;
    }

    public TrackTable detachChildren() {
        return kernData;
    }

    public void setKernData(TrackTable value) {
        this.kernData = value;
    }

    @Override
    public void reset() {
        // Fresh tables are made before the base reset, so after reset both getters return empty
        // tables rather than ones from an earlier block.
        kernPairs = new TrackTable();
        kernData = new TrackTable();

        super.reset();
    }

    @Override
    protected void advance(int index) {
        super.advance(index);
    }

    @Override
    public void accept(Object token) {
        KernPairsSection kernPairs;
        // Tokens of any other type leave both tables as they are but are still passed to the base
        // class.
        if ((kernPairs = TypeConverter.tryCast(token, KernPairsSection.class)) != null) {
            this.kernPairs = kernPairs.attachChildren();
        } else {
            TrackKerningTable trackData;
            if ((trackData = TypeConverter.tryCast(token, TrackKerningTable.class)) != null) {
                this.kernData = trackData.attachChildren();
            }
        }

        super.accept(token);
    }
}
