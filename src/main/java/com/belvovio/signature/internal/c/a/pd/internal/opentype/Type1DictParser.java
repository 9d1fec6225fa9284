/*
 * Parses a Type1 dictionary section. The section starts at one of three dictionary-begin markers
 * and ends at "end", and a single child token type reads each key and value entry. Each entry
 * token that reaches accept is added to the entries table. The entries field is null until reset
 * or setEntries fills it, so accept needs one of them to run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class Type1DictParser extends BaseParser {
    public Type1DictParser(FontStream content, BaseParser parent) {
        this(content, parent, false);
    }

    public Type1DictParser(FontStream content, BaseParser parent, boolean parseRd) {
        super(content, parent);
        this.setTerminal(true);

        // The three start markers accept either spaces or newlines between the words.
        this.startMarkers = new byte[][]{
                EncodingHelper.getInstance().getBytes("dict begin"),
                EncodingHelper.getInstance().getBytes("dict dup begin"),
                EncodingHelper.getInstance().getBytes("dict\ndup\nbegin")};
        this.endMarkers = new byte[][]{EncodingHelper.getInstance().getBytes("end")};

        // parseRd is passed on to the entry token, the only child, which parses every entry.
        super.setChildren(new ContentToken[]{
                new DictEntryToken(content, this, parseRd, false)
        });
    }

    private TrackTable entries;

    public TrackTable getEntries() {
        return entries;
    }

    public void setEntries(TrackTable value) {
        entries = value;
    }

    @Override
    public void reset() {
        // A new table is created so that entries from an earlier pass are not kept.
        entries = new TrackTable();
        super.reset();
    }

    @Override
    protected void advance(int startOffset) {
        super.advance(startOffset);
    }

    @Override
    public void accept(Object token) {
        DictEntryToken dictEntryToken = TypeConverter.tryCast(token, DictEntryToken.class);

        if (dictEntryToken != null) {
            this.entries.getItems().add(dictEntryToken.getEntry());
        }

        super.accept(token);
    }

}
