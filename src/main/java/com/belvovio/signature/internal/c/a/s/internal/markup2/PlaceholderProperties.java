/*
 * Models placeholder settings: type, orientation, size, index, a custom-prompt flag and an
 * optional extLst child, parsed from the attributes and children of an XmlReader. The defaults
 * come from parsing fixed keywords once at class load, and resetDefaults applies them before
 * parsing. writeTo emits only values that differ from them, so an untouched instance writes an
 * empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlaceholderProperties extends ElementBase {
    private byte type;
    private byte orient;
    private byte size;
    private long index;
    private boolean hasCustomPrompt;
    private ColorList2 extLst;

    /**
     * Computed by the same parsers used on input, so the comparisons in writeTo match whatever
     * byte codes those parsers assign.
     */
    public static final byte DEFAULT_TYPE = PlaceholderType.parsePlaceholderType("obj");
    public static final byte DEFAULT_ORIENT = OrientationCodes.parse("horz");
    public static final byte DEFAULT_SIZE = ScaleFraction.parseScale("full");

    /**
     * Positions 0 to 4 are attribute names handled in the attribute callback. Position 5 is the
     * extLst child, handled in the child callback. Both switches depend on this order.
     */
    private static final KeywordTable names = new KeywordTable("type", "orient", "sz", "idx", "hasCustomPrompt", "extLst");

    public PlaceholderProperties(XmlReader reader) {
        resetDefaults();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (names.indexOf(name)) {
                    case 0:
                        type = PlaceholderType.parsePlaceholderType(value);
                        return true;
                    case 1:
                        orient = OrientationCodes.parse(value);
                        return true;
                    case 2:
                        size = ScaleFraction.parseScale(value);
                        return true;
                    case 3:
                        index = parseLong(value);
                        return true;
                    case 4:
                        hasCustomPrompt = LongFormatter.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (names.indexOf(reader.getLocalName())) {
                    case 5:
                        extLst = new ColorList2(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public PlaceholderProperties() {
        resetDefaults();
    }

    private void resetDefaults() {
        type = DEFAULT_TYPE;
        orient = DEFAULT_ORIENT;
        size = DEFAULT_SIZE;
        index = 0;
        hasCustomPrompt = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (type != DEFAULT_TYPE) writer.writeAttribute("type", PlaceholderType.formatPlaceholderType(type));
        if (orient != DEFAULT_ORIENT) writer.writeAttribute("orient", OrientationCodes.format(orient));
        if (size != DEFAULT_SIZE) writer.writeAttribute("sz", ScaleFraction.formatScale(size));
        // Only the low 32 bits decide whether idx is written. An index of 5 is written, while
        // 4294967296 (only bit 32 set) masks to 0 and is omitted.
        if ((index & 0xFFFFFFFFL) != 0) writer.writeAttribute("idx", LongFormatter.formatLong(index));
        // The attribute appears only when the flag is true, and then always as 1; false is
        // expressed by leaving it out.
        if (hasCustomPrompt) writer.writeAttribute("hasCustomPrompt", hasCustomPrompt ? "1" : "0");
        if (extLst != null) extLst.writeTo("p", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * Casts to ColorList2, so passing any other CopyableElement throws ClassCastException. Null
     * clears the child, and writeTo then skips it.
     */
    public final void setExtLst(CopyableElement value) {
        extLst = (ColorList2) value;
    }
    public final byte getType() {
        return type;
    }

    public final void setType(byte value) {
        type = value;
    }

    public final byte getOrient() {
        return orient;
    }

    public final void setOrient(byte value) {
        orient = value;
    }

    public final byte getSize() {
        return size;
    }

    public final void setSize(byte value) {
        size = value;
    }

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long value) {
        index = value;
    }

    public final boolean isCustomPrompt() {
        return hasCustomPrompt;
    }

    public final void setCustomPrompt(boolean value) {
        hasCustomPrompt = value;
    }

    public final CopyableElement getExtLst() {
        return extLst;
    }
}
