/*
 * Sets an OdRectangle's corner radius from draw:corner-radius once the base class has applied
 * styles and the rectangle; for example, 0.5 cm becomes 19.7.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdRectangle;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class RectangleConverter extends GraphicObjectConverter {
    @Override
    protected void convert(StyleContext context, OdObject obj, XmlNode node) {
        // A non-OdRectangle object or a null node leaves the corner radius untouched.
        OdRectangle rect = TypeHelper.<OdRectangle>tryCast(obj, OdRectangle.class);
        if (rect == null) {
            return;
        }
        if (node == null) {
            return;
        }
        // corner radius is read in centimetres and scaled by 39.4
        rect.setCornerRadius(TransformParser.getFloatAttribute(node.getAttributes(), "draw:corner-radius", "cm") * 39.4F);
    }
}
