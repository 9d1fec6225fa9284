/*
 * Holds one float read from a val attribute that is either a percentage string or a number scaled
 * by 1000. It writes the value back in either form, depending on the writer's usePercent flag. NaN
 * marks an unset value, which is not written as an attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LengthValueElement extends ElementBase {
    private static final KeywordTable attributeKeys = new KeywordTable("val");
    private float length;

    public LengthValueElement(XmlReader xmlReader) {
        resetLength();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeKeys.indexOf(name)) {
                    case 0:
                        // A trailing % is stripped and the rest parsed as is, so "50%" gives 50.0;
                        // otherwise the number is divided by 1000, so "50000" also gives 50.0. An
                        // empty string throws from charAt, since its last index is -1.
                        LengthValueElement.this.length = value.charAt(value.length() - 1) == '%' ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000.0f;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public LengthValueElement() {
        resetLength();
    }

    private void resetLength() {
        // NaN is the unset marker; writeContent tests it with isNaN because NaN never equals
        // itself.
        length = Float.NaN;
    }

    @Override
    public void writeContent(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, (String) null);
        if (!SingleUtils.isNaN(length)) {
            // With usePercent, 50.0 is written as "50%"; otherwise it is scaled back, 50.0 * 1000
            // = 50000, rounded with roundToEven, and formatted from that.
            if (xmlWriter.usePercent) {
                xmlWriter.writeAttribute("val", StringHelper.concat(new String[]{LongFormatter.format(length), "%"}));
            } else {
                xmlWriter.writeAttribute("val", LongFormatter.format(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(length * 1000.0f)), 14)));
            }
        }
        xmlWriter.writeEndElement();
    }

    public final float getLength() {
        return length;
    }

    public final void setLength(float value) {
        length = value;
    }
}
