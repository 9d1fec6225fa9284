/*
 * Collects the lines between a StartComposites marker and an EndComposites marker ending in CRLF,
 * CR or LF into a TrackTable. A single TextLineReader child reads the lines. Each line it hands
 * back through accept becomes a CompositeItem appended to the list. reset must run first, because
 * it is what creates that list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Parses the section between the StartComposites and EndComposites markers
/// </summary>
class CompositesParser extends BaseParser {
    /// <summary>
    /// Composites list
    /// </summary>
    private TrackTable compositeList;

    public CompositesParser(final FontStream fontStream, BaseParser parent) {
        super(fontStream, parent);
        startMarkers = new byte[][]{EncodingHelper.getEncoding().getBytes(
                "StartComposites")};
        endMarkers = new byte[][]{EncodingHelper.getEncoding().getBytes(
                "EndComposites\r\n"),
                EncodingHelper.getEncoding().getBytes("EndComposites\r"), EncodingHelper
                .getEncoding().getBytes("EndComposites\n")};
        super.setChildren(new ContentToken[]{new TextLineReader(fontStream, this)});
    }

    public TrackTable attachChildren() {
        return this.compositeList;
    }

    public void setCompositeList(TrackTable value) {
        this.compositeList = value;
    }

    @Override
    public void reset() {
        // A new list on every reset keeps items from an earlier pass out of the next one; until
        // reset runs the list is null, so accept has nowhere to add.
        this.compositeList = new TrackTable();
        super.reset();
    }

    @Override
    protected void advance(int position) {
        super.advance(position);
    }

    @Override
    public void accept(final Object value) {
        final TextLineReader textLine = TypeConverter.safeCast(value, TextLineReader.class);
        if (textLine != null) {
            final CompositeItem item = new CompositeItem();
            // Each item stores the line reader's text with index 0; values of any other type are
            // only passed on to the base class.
            item.setValue((Object) textLine.attachChildren());
            item.setIndex(0);
            this.attachChildren().getItems().add(item);
        }
        super.accept(value);
    }
}
