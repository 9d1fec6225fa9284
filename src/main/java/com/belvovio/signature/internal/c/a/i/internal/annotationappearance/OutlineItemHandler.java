/*
 * Converts outline entries to and from the OutlineItem element, which holds a title, a nesting
 * level and a position.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.LabeledItem;

/**
 * Serializes {@code LabeledItem} nodes as the {@code OutlineItem}
 * element.  Body: {@code Title} (string), {@code Level} (int),
 * {@code Origin} (serialized point).
 */
class OutlineItemHandler extends ElementHandler {
    @Override
    protected String getTypeName() {
        return "OutlineItem";
    }

    @Override
    public boolean accepts(Element2 element) {
        return TypeHelper.isInstance(element, LabeledItem.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        LabeledItem outline = TypeHelper.cast(element, LabeledItem.class);
        AttributeWriter writer = context.getAttributes();

        writer.writeAttribute("Title", outline.getLabel());
        // Level is written from getOrder, and readBody passes it as the second argument of the
        // LabeledItem constructor.
        writer.writeAttribute("Level", outline.getOrder());
        writer.writeValue("Origin", outline.getMatrix());
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        FloatPoint originIn = new FloatPoint();
        int levelIn = 0;
        String[] titleHolder = new String[]{null};
        FloatPoint[] originHolder = new FloatPoint[]{originIn};
        int[] levelHolder = new int[]{levelIn};

        // All three properties are required; the && chain stops at the first missing one, and
        // readBody then returns null, so readElement restores no Id or Attributes for the entry.
        boolean withPosition = reader.tryGetString("Title", titleHolder)
            && reader.readPointObject("Origin", originHolder)
            && reader.readInt("Level", levelHolder);

        String titleOut = titleHolder[0];
        // The point is taken straight from the holder, which is still originIn unless the reader
        // replaced it.
        FloatPoint originOut = originHolder[0];
        int levelOut = levelHolder[0];

        if (withPosition) {
            return new LabeledItem(originOut, levelOut, titleOut);
        }

        return null;
    }
}
