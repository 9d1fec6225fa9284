/*
 * Converts NamedItem nodes to and from a "Bookmark" element that carries an inline Name and an
 * Origin point; reading produces a new NamedItem only when both attributes are present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NamedItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class BookmarkHandler extends ElementHandler {
    @Override
    protected String getTagName() {
        return "Bookmark";
    }

    @Override
    public boolean canHandle(Node2 element) {
        return TypeConverter.isInstance(element, NamedItem.class);
    }

    @Override
    protected void writeContent(Node2 element, ElementWriter writer) {
        NamedItem bm = TypeConverter.cast(element, NamedItem.class);
        writer.getAttributes().writeInlineAttribute("Name", bm.getName());
        writer.getAttributes().writeAttribute("Origin", bm.getPosition().copy());
    }

    @Override
    protected Node2 createElement(AttributeReader reader) {
        String name = null;
        FloatPoint origin = new FloatPoint();
        String[] tempvar0 = new String[]{name};
        FloatPoint[] tempvar1 = new FloatPoint[]{origin};
        // The && short-circuits, so Origin is not read when Name is missing, and if either read
        // fails the method returns null. Example: Name present and Origin absent makes tempvar2
        // false and gives a null return.
        boolean tempvar2 = reader.tryGetString("Name", tempvar0) && reader.tryGetPoint("Origin", tempvar1);
        name = tempvar0[0];
        // The holder's point is copied back into origin on every path, but origin is used only
        // when both reads succeeded.
        tempvar1[0].copyTo(origin);
        if (tempvar2) {
            return new NamedItem(origin.copy(), name);
        }
        return null;
    }
}
