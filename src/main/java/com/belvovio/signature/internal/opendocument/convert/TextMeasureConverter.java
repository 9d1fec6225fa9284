/*
 * Records on an OdTextMeasure which kind of measure text it holds, taken from text:kind, together
 * with the element's text.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdTextMeasure;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class TextMeasureConverter extends GraphicObjectConverter {
    /**
     * The order of these keys fixes the indexes 0, 1 and 2 that toKind maps.
     */
    private static final StringIndexMap kindKeys = new StringIndexMap("gap", "value", "unit");

    @Override
    protected void convert(StyleContext context, OdObject obj, XmlNode node) {
        OdTextMeasure textMeasure = TypeHelper.<OdTextMeasure>tryCast(obj, OdTextMeasure.class);
        if (textMeasure == null) {
            return;
        }
        if (node == null) {
            return;
        }
        textMeasure.setKind(toKind(TransformParser.getAttributeValue(node.getAttributes(), "text:kind")));
        textMeasure.setText(node.getText());
    }

    /**
     * Maps gap to 1, value to 2 and unit to 3. Any index outside 0 to 2, such as for a word not in
     * kindKeys, yields 0.
     */
    private int toKind(String value) {
        switch (kindKeys.indexOf(value)) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            default: {
                return 0;
            }
        }
    }
}
