/*
 * Holds one percentage taken from a val attribute. It accepts two textual forms on input and picks
 * the output form from the writer's percentMode flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class PercentValue3 extends ElementBase {
    /**
     * Stored in percent units. It is NaN until a val attribute or setValue supplies a value.
     */
    private float percent;

    private static final KeywordTable valKeys =
            new KeywordTable("val");


    public PercentValue3(XmlReader reader) {
        resetValue();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (valKeys.indexOf(name)) {
                    case 0:
                        // a trailing '%' means a plain percentage, otherwise thousandths
                        percent = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(value,
                                0, value.length() - 1))
                                : LongFormatter.parseFloat(value) / 1000.0f;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Handles the element's content after the attribute pass.
        readContent(reader);
    }

    public PercentValue3() {
        resetValue();
    }


    private void resetValue() {
        // NaN is a double constant, so it is cast to fit the float field.
        percent = (float) Double.NaN;
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // In percent mode the value is written with a '%' suffix. Otherwise it is multiplied by
        // 1000 and rounded by roundToEven, so 12.5 is written as 12500, the same thousandths form
        // the parser divides back.
        if (writer.percentMode)
            writer.writeAttribute("val", StringHelper.concat(new String[]{LongFormatter.format(percent), "%"}));
        else
            writer.writeAttribute("val",
                    LongFormatter.format(TypeHelper.formatDecimal(Double.valueOf(MathUtil.roundToEven(percent * 1000.0F)),
                            14)));

        writer.writeEndElement();
    }


    public final float getValue() {
        return percent;
    }

    public final void setValue(float value) {
        // Sets the value directly in percent units, with no scaling.
        percent = value;
    }

}
