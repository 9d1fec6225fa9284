/*
 * Builds a span's text from a run of spaces counted by text:c, followed by the element's own
 * content when it has no children.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdTextSpan;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class TextSpanConverter extends GraphicObjectConverter {
    @Override
    protected void convert(StyleContext context, OdObject obj, XmlNode node) {
        OdTextSpan span = TypeHelper.<OdTextSpan>tryCast(obj, OdTextSpan.class);
        if (span == null) {
            return;
        }
        if (node == null) {
            return;
        }
        // text:c holds the number of leading spaces
        int count = TypeHelper.parseInt(TransformParser.getAttributeValue(node.getAttributes(), "text:c", "1"));
        StringBuilder whitespaces = new StringBuilder();
        for (int i = 0; i < count; i++) {
            whitespaces.append(' ');
        }
        String text = whitespaces.toString();
        // When the element has children, the span text is only the spaces and its content is not
        // appended.
        if (node.getChildren().getCount() == 0) {
            text = StringFormatter.concat(text, node.getContent());
        }
        span.setText(text);
    }
}
