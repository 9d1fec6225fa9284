/*
 * Gives an OdTextBox the rectangle of its parent when the parent is an OdStyledObject, or an empty
 * rectangle otherwise. It extends BaseConverter directly, so it reads no named styles, markers or
 * transform and keeps no style for restore.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdStyledObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdTextBox;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class TextBoxConverter extends BaseConverter {
    @Override
    protected void applyStyle(StyleContext context, OdObject obj, XmlNode node) {
        OdTextBox text = TypeHelper.<OdTextBox>tryCast(obj, OdTextBox.class);
        if (text == null) {
            return;
        }
        if (node == null) {
            return;
        }
        OdStyledObject parent = TypeHelper.<OdStyledObject>tryCast(text.getParent(), OdStyledObject.class);
        text.setRectangle((parent != null) ? parent.getRectangle() : RectangleF.getEmpty());
    }
}
