/*
 * Parses an array construct: it starts at the ASCII marker "array", ends at one of several
 * definition markers, and gathers the values reported by its two child tokens into an ItemList.
 * Each accepted value adds an entry and raises the list's maximum entry length when the new entry
 * is longer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class ArrayParser extends BaseParser {
    private ItemList items;

    public ArrayParser(FontStream source, BaseParser parent) {
        super(source, parent);
        setTerminal(true);
        this.startMarkers = new byte[][]{EncodingHelper.getAscii().encode("array")};
        // The end markers are "def", "readonly def", and "ND" or "|-" each followed by either CR
        // or LF.
        this.endMarkers = new byte[][]{
                EncodingHelper.getAscii().encode("def"),
                EncodingHelper.getAscii().encode("readonly def"),
                EncodingHelper.getAscii().encode("ND\r"),
                EncodingHelper.getAscii().encode("ND\n"),
                EncodingHelper.getAscii().encode("|-\r"),
                EncodingHelper.getAscii().encode("|-\n")};
        super.setChildren(new ContentToken[]{
                new ForKeywordScanner(source, this),
                new IDoubleTimeline(source, this)});
    }

    public ItemList attachChildren() {
        return items;
    }

    public void setItems(ItemList value) {
        items = value;
    }

    @Override
    public void reset() {
        // Each reset starts a fresh ItemList, so entries from an earlier parse are not carried
        // over.
        items = new ItemList();
        super.reset();
    }

    @Override
    protected void advance(int newPos) {
        super.advance(newPos);
    }

    /**
     * The cast of child 0 relies on the constructor listing ForKeywordScanner first. Once an
     * IDoubleTimeline value arrives, that scanner is switched off with setEnabled(false).
     * maxLength keeps the larger value, e.g. a current 3 and a new entry of length 5 give 5.
     */
    @Override
    public void accept(Object value) {
        IDoubleTimeline parser = null;
        if ((parser = TypeConverter.cast(value, IDoubleTimeline.class)) != null) {
            ((ForKeywordScanner) super.getChildren()[0]).setEnabled(false);
            items.getEntries().add(parser.attachChildren());
            items.setMaxLength(items.getMaxLength() >= parser.attachChildren().getLength() ? items.getMaxLength() : parser.attachChildren().getLength());
        } else {
            ForKeywordScanner token = null;
            if ((token = TypeConverter.cast(value, ForKeywordScanner.class)) != null) {
                items.getEntries().add(token.attachChildren());
                items.setMaxLength(items.getMaxLength() >= token.attachChildren().getLength() ? items.getMaxLength() : token.attachChildren().getLength());
            }
        }

        super.accept(value);
    }
}
