/*
 * Stores text under the Text key as escaped, encoded bytes. setText encodes and then escapes;
 * getText converts the stored value to byte[], unescapes and then decodes, undoing the two steps
 * in reverse order.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/// <summary>
/// <para>Holds the text value.</para>
/// </summary>
public final class TextValue extends PdfObject {
    public TextValue(Dictionary2<String, Object> data) {
        super(data);
    }

    public TextValue() {
        // The default text ends with a carriage return, five characters in all.
        setText("Text\r");
    }

    /// <summary>
    /// <para>Gets or sets the text.</para>
    /// </summary>
    public final String getText() {
        return PdfObjectEncoder.decodeText(PdfObjectEncoder.unescapeBytes(TypeUtils.<byte[]>convert(getValue(Object.class, "Text"), byte[].class)));
    }

    public final void setText(String value) {
        setValue("Text", PdfObjectEncoder.escapeBytes(PdfObjectEncoder.encodeText(value)));
    }
}
