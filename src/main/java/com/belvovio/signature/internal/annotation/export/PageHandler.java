/*
 * Maps a PageSize2 to a "Page" element with Width, Height and PaperTray attributes. Reading
 * requires Width and Height and returns null without them. PaperTray is optional, and whether it
 * is present decides which PageSize2 constructor is used.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;

@SuppressWarnings({"unchecked"})
class PageHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "Page";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, PageSize2.class);
    }

    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
        PageSize2 page = TypeUtils.as(item, PageSize2.class);

        context.getWriter().writeFloatAttribute("Width", page.getSize().getWidth());
        context.getWriter().writeFloatAttribute("Height", page.getSize().getHeight());
        // getPageIndex is written under the name "PaperTray" and read back from that same
        // attribute.
        context.getWriter().writeIntAttribute("PaperTray", page.getPageIndex());
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        float width = 0;
        float height = 0;

        final float[] widthHolder = new float[1];
        widthHolder[0] = width;
        final float[] heightHolder = new float[1];
        heightHolder[0] = height;

        boolean result = reader.readFloat("Width", widthHolder) && reader.readFloat("Height", heightHolder);

        width = widthHolder[0];
        height = heightHolder[0];
        if (result)
        {
            int paperTray = 0;
            final int[] paperTrayHolder = new int[1];
            paperTrayHolder[0] = paperTray;
            // For Width 612, Height 792 and PaperTray 2 this builds PageSize2(FloatSize(612, 792),
            // 2); without PaperTray the two-float constructor is used, and that constructor
            // decides the page index.
            if (reader.readInt("PaperTray", paperTrayHolder))
            {
                paperTray = paperTrayHolder[0];
                return new PageSize2(new FloatSize(width, height), paperTray);
            }
            else
                return new PageSize2(width, height);
        }

        return null;
    }
}
