/*
 * Writes and reads a page element. writeAttributes stores the page size as Width and Height along
 * with the PaperTray number, and readNode rebuilds a Page2 from those attributes, picking a
 * constructor according to whether a paper tray was stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;

public class PageSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Page";
    }

    @Override
    public boolean matches(ApsNode item) {
        return item instanceof Page2;
    }

    @Override
    protected void writeAttributes(ApsNode item, SerializationContext context) {
        // Width and Height both come from getSize(), and PaperTray is always written, so a page
        // produced by this method always carries all three attributes.
        Page2 obj = TypeConverter.convert(item, Page2.class);
        context.getWriter().writeFloat("Width", obj.getSize().getWidth());
        context.getWriter().writeFloat("Height", obj.getSize().getHeight());
        context.getWriter().writeInt("PaperTray", obj.getPaperTray());
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        float width = 0;
        float height = 0;
        float[] out_width = new float[] { 0f };
        float[] out_height = new float[] { 0f };
        // Width and Height are both required; when either is missing, the method returns null and
        // PaperTray is never read.
        final boolean result_width_height = parser.readFloat("Width", out_width) && parser.readFloat("Height", out_height);
        width = out_width[0];
        height = out_height[0];
        if (result_width_height) {
            int paperTray = 0;
            int[] out_paperTray = new int[] { 0 };
            final boolean result_paperTray = parser.readInt("PaperTray", out_paperTray);
            paperTray = out_paperTray[0];
            // For example, Width 612 and Height 792 with no PaperTray go to Page2(612, 792), while
            // a PaperTray of 2 uses the SizeF2 constructor instead.
            if (result_paperTray) {
                return new Page2(new SizeF2(width, height), paperTray);
            } else {
                return new Page2(width, height);
            }
        } else {
            return null;
        }
    }
}
