/*
 * Writes HTML tags to an output sink: beginElement opens with "<name", shouldSerializeAttribute
 * writes " name=" for each attribute, and endElement closes the start tag with ">". closeElement
 * then writes "</name>" unless the element's tag is void. Attribute values only have double quotes
 * escaped.
 */
package com.belvovio.signature.internal.markup.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;

public class HtmlMarkupWriter extends HtmlNodeWriter {

    public HtmlMarkupWriter(OutputSink outputSink) {
        super(outputSink);
    }

    @Override
    public void closeElement(Element element, SerializerContext context) {
        // A void tag gets no end tag, so the element ends at the ">" written by endElement.
        if (!element._Tag.isVoid()) {
            writeChar('<');
            writeChar('/');
            write(element.getLocalName());
            writeChar('>');
        }
    }

    @Override
    public void beginElement(Element element, SerializerContext context) {
        writeChar('<');
        write(element.getLocalName());
    }

    @Override
    public boolean shouldSerializeAttribute(Attr attr, SerializerContext context) {
        // Writes the separating space, the name and "=" but not the value or its quotes, and
        // always answers true, so no attribute is skipped.
        writeChar(' ');
        write(attr.getName());
        writeChar('=');
        return true;
    }

    @Override
    public String transformAttributeValue(String value, SerializerContext context) {
        // A null value is written as an empty string.
        if (value == null) {
            return StringHelper.EMPTY;
        }
        // Only the double quote is escaped, for example a"b<c becomes a&quot;b<c, while &, < and >
        // pass through unchanged.
        return StringHelper.replace(value, "\"", "&quot;");
    }

    @Override
    public void endElement(Element element, SerializerContext context) {
        writeChar('>');
    }
}
