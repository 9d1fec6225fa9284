/*
 * Converts pages to and from the Page element; width and height are required on read, and the
 * presence of the paper tray value decides which Page2 constructor is used.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.engine.render.core.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;

/**
 * Serializes a {@link Page2} as the {@code Page} element with the body
 * sequence: {@code Width} (float), {@code Height} (float),
 * {@code PaperTray} (int, optional on read).
 */
class PageHandler extends ElementHandler {
    @Override
    protected String getTypeName() {
        return "Page";
    }

    @Override
    public boolean accepts(Element2 element) {
        return TypeHelper.isInstance(element, Page2.class);
    }

    @Override
    protected void writeBody(Element2 element, WriteContext context) {
        Page2 page = TypeHelper.cast(element, Page2.class);
        context.getAttributes().writeValue("Width", page.getSize().getWidth());
        context.getAttributes().writeValue("Height", page.getSize().getHeight());
        // PaperTray is written from getIndex on every page, even though readBody treats it as
        // optional.
        context.getAttributes().writeAttribute("PaperTray", page.getIndex());
    }

    @Override
    protected Element2 readBody(PropertyReader reader) {
        float widthIn = 0.0f;
        float heightIn = 0.0f;
        float[] widthHolder = new float[]{widthIn};
        float[] heightHolder = new float[]{heightIn};

        // The && chain skips Height once Width is missing; if either one is missing, readBody
        // returns null.
        boolean hasSize = reader.readFloat("Width", widthHolder)
            && reader.readFloat("Height", heightHolder);

        float widthOut = widthHolder[0];
        float heightOut = heightHolder[0];

        // With the tray present, the size and tray go to the SizeF2 constructor; without it the
        // two-float constructor is used, e.g. Width 612 and Height 792 with no PaperTray give new
        // Page2(612f, 792f).
        if (hasSize) {
            int[] trayHolder = new int[]{0};
            boolean hasTray = reader.readInt("PaperTray", trayHolder);
            int paperTrayIn = trayHolder[0];
            if (hasTray) {
                return new Page2(new SizeF2(widthOut, heightOut), paperTrayIn);
            }

            return new Page2(widthOut, heightOut);
        }

        return null;
    }
}
