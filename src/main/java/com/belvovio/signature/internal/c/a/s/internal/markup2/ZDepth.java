/*
 * Holds a z depth that is read from the z attribute in EMU, kept in points, and written back
 * converted to EMU and rounded. A zero depth is treated as absent, both as the default and on
 * output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class ZDepth extends ElementBase {
    /// Stored in points; serialized in EMU (12700 per point).
    private double depth;

    private static final KeywordTable zKeys =
            new KeywordTable("z");


    public ZDepth(XmlReader reader) {
        resetDepth();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (zKeys.indexOf(name)) {
                    case 0:
                        // For example, "25400" gives 25400 / 12700 = 2.0.
                        depth = LongFormatter.parseDouble(value) / 12700.0;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Handles the element's content after the attribute pass.
        readContent(reader);
    }

    public ZDepth() {
        resetDepth();
    }


    private void resetDepth() {
        // Zero is the default and is also the value writeTo treats as absent.
        depth = 0.0;
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Omitted at 0.0. Otherwise the depth is multiplied by 12700 and rounded by roundToEven,
        // so 2.0 is written as 25400.
        if (depth != 0.0) writer.writeAttribute("z",
                LongFormatter.format(TypeHelper.formatDecimalLong(Double.valueOf(MathUtil.roundToEven((double) (depth) * 12700.0)),
                        14)));

        writer.writeEndElement();
    }


    public final double getDepth() {
        return depth;
    }

    public final void setDepth(double value) {
        // Takes the value in points, the same unit getDepth returns.
        depth = value;
    }

}
