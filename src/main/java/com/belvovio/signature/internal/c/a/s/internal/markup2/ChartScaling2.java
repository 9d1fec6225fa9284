/*
 * Holds a chart-scaling element made of a varScale flag and scale and origin child elements. It is
 * either read from an XmlReader or built with defaults, and writeTo writes it back. The reading
 * constructor handles attributes first, and varScale is the only one it recognises. It then sets
 * scale and origin to defaults and lets readChildren replace either one when a matching child
 * appears. writeTo emits the start element, then the flag only when it is true, then scale and
 * origin under prefix "p", in that fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class ChartScaling2 extends ElementBase {
    private boolean varScale;

    private SizeScale scale;

    private OffsetElement origin;


    /**
     * Index 0 is the only attribute name and indexes 1 and 2 are child element names. Both
     * switches depend on these positions, so reordering the table shifts every case.
     */
    private static final KeywordTable keys =
            new KeywordTable("varScale",
                    "scale",
                    "origin");


    /// <summary>
    /// Initializes a new instance of the <see cref="ChartScaling2" /> class based on the
    /// specified <see cref="XmlReader" /> reader.
    /// </summary>
    /// <param name="reader">
    /// The XML reader.
    /// </param>
    public ChartScaling2(XmlReader reader) {
        // Reset before reading so that a missing varScale attribute leaves the flag false.
        resetVarScale();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (keys.indexOf(name)) {
                    case 0:
                        varScale = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // scale and origin start as defaults and are replaced when their elements are present in the input.
        scale = new SizeScale();
        origin = new OffsetElement();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // A repeated scale or origin child replaces the earlier one, so the last
                // occurrence wins.
                switch (keys.indexOf(reader.getLocalName())) {
                    case 1:
                        scale = new SizeScale(reader);
                        break;
                    case 2:
                        origin = new OffsetElement(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ChartScaling2() {
        resetVarScale();
        scale = new SizeScale();
        origin = new OffsetElement();
    }


    private void resetVarScale() {
        varScale = false;
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Written only when true, so the emitted value is always "1" and a false flag is left out
        // of the output.
        if (varScale) writer.writeAttribute("varScale",
                varScale ? "1" : "0");
        // Neither constructor leaves scale or origin null, so both are always written, even when
        // they hold only defaults.
        scale.writeTo("p", writer, "scale");
        origin.writeTo("p", writer, "origin");

        writer.writeEndElement();
    }


    public final boolean isVarScale() {
        return varScale;
    }

    public final void setVarScale(boolean value) {
        varScale = value;
    }

    public final SizeScale getScale() {
        return scale;
    }

    public final OffsetElement getOrigin() {
        return origin;
    }

}
