/*
 * Base for renderers that turn an image request into an element node. addImage converts the image
 * area and shifts it by the current block offset and the position stack's state. It then builds a
 * node that carries size, position, page and any foreign attributes, and passes that node to
 * failUnsupported. getResource reads the font metrics stored on a box node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content2;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeName;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;

public abstract class ElementBase extends AbstractRenderer{
    public ElementBase(RenderingContext renderingContext) {
        super(renderingContext);
    }

    protected TextMetrics getResource(BoxNode current) {
        // This returns whatever is stored under the FONT_METRICS key, cast to TextMetrics.
        return (TextMetrics)current.getProperty(TextElementEnumerator.FONT_METRICS);
    }

    protected ElementNode createElement() {
        return new ElementNode(this, getName());
    }

    protected ElementNode createImageElement(int xpos, int ypos, int width, int height,
                                                                           Dictionary2<AttributeName, String> foreignAttributes) {
        // The node is named after this renderer through getName(). It records the user agent and
        // the current page, so later handling knows where the image belongs.
        ElementNode img = createElement();
        img.setUserAgent(userAgent);
        img.setAttribute("width", width);
        img.setAttribute("height", height);
        img.setAttribute("xpos", xpos);
        img.setAttribute("ypos", ypos);
        img.setAttribute("pageViewport", getCurrentPage());

        // The foreign-attributes entry is added only when a map is given. A null map leaves the
        // attribute unset.
        if (foreignAttributes != null) {
            img.setAttribute("foreign-attributes",  foreignAttributes);
        }
        return img;
    }

    public void addImage(XmlReader bitmap, String name, Rectangle2 area,
                         Dictionary2<AttributeName, String> foreignAttributes) {
        // Only the position is offset: x adds blockOffset and y adds the position stack's current
        // state. Width and height are converted the same way but are not shifted. For example,
        // blockOffset 1000 and a converted x of 200 give xpos 1200.
        ElementNode node = createImageElement(blockOffset + TypeConverter.convertTo(area.getX(), 13),
                positionStack.getState() + TypeConverter.convertTo(area.getY(), 13),
                TypeConverter.convertTo(area.getWidth(), 13), TypeConverter.convertTo(area.getHeight(),
                        13), foreignAttributes);

        // The built node is not returned. It goes to failUnsupported together with the bitmap and
        // name.
        failUnsupported(node, bitmap, name);
    }
}
