/*
 * Reads a pivot field element and writes it back in the same form: two numeric attributes, fifteen
 * flag attributes, repeated x item children and an optional extLst child. Both constructors start
 * from resetDefaults. The reader constructor then overrides fields from the attributes and appends
 * each x child to the item list in document order. writeContent emits only attributes that differ
 * from their defaults, then the items, then the extension list, so an attribute given with its
 * default value is dropped on a round trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class PivotField extends ElementBase {
    /**
     * Unsigned 32-bit value held in a long; 4294967295 (0xFFFFFFFF) means not given. count follows
     * the same rule.
     */
    private long field;
    private long count;
    /**
     * Defaults to true, unlike every other flag, so it is written only when false.
     */
    private boolean selected;
    private boolean byPosition;
    private boolean relative;
    private boolean defaultSubtotal;
    private boolean sumSubtotal;
    private boolean countASubtotal;
    private boolean avgSubtotal;
    private boolean maxSubtotal;
    private boolean minSubtotal;
    private boolean productSubtotal;
    private boolean countSubtotal;
    private boolean stdDevSubtotal;
    private boolean stdDevPSubtotal;
    private boolean varSubtotal;
    private boolean varPSubtotal;

    /**
     * Created in resetDefaults, so it exists before parseChildren appends to it, and it is empty
     * after the no-argument constructor.
     */
    private List<PivotFieldItem> items;
    private ExtensionList2 extensions;
    /**
     * Indexes 0 to 16 are attribute names, in the same order as the attribute cases; 17 (x) and 18
     * (extLst) are child element names. An attribute named x or extLst falls to default because
     * the attribute switch has no case 17 or 18.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable pivotFieldKeys = new com.belvovio.signature.internal.util2.KeywordTable("field", "count", "selected", "byPosition", "relative",
            "defaultSubtotal", "sumSubtotal", "countASubtotal", "avgSubtotal", "maxSubtotal", "minSubtotal", "productSubtotal",
            "countSubtotal", "stdDevSubtotal", "stdDevPSubtotal", "varSubtotal", "varPSubtotal", "x", "extLst");

    public PivotField(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (pivotFieldKeys.indexOf(name)) {
                    case 0:
                        // The parseLong result is stored as is; writeContent compares only its low
                        // 32 bits.
                        field = ElementBase.parseLong(value);
                        return true;
                    case 1:
                        count = ElementBase.parseLong(value);
                        return true;
                    case 2:
                        // Every flag attribute goes through parseBoolean, so the spellings it
                        // accepts decide what counts as true.
                        selected = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        byPosition = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        relative = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        defaultSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        sumSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        countASubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        avgSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 9:
                        maxSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        minSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 11:
                        productSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 12:
                        countSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 13:
                        stdDevSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 14:
                        stdDevPSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 15:
                        varSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    case 16:
                        varPSubtotal = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader childReader) {
                // Child names are matched by local name, so any namespace prefix on x or extLst is
                // ignored.
                switch (pivotFieldKeys.indexOf(reader.getLocalName())) {
                    case 17:
                        // Each x child becomes a new item at the end of the list; duplicates are
                        // kept.
                        PivotFieldItem item = new PivotFieldItem(reader);
                        items.addItem(item);
                        break;
                    case 18:
                        // A later extLst child replaces an earlier one.
                        extensions = new ExtensionList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public PivotField() {
        resetDefaults();
    }

    private void resetDefaults() {
        // 4294967295 is 2^32 - 1, the largest unsigned 32-bit value, used as the not-given marker.
        field = 4294967295L;
        count = 4294967295L;
        selected = true;
        byPosition = false;
        relative = false;
        defaultSubtotal = false;
        sumSubtotal = false;
        countASubtotal = false;
        avgSubtotal = false;
        maxSubtotal = false;
        minSubtotal = false;
        productSubtotal = false;
        countSubtotal = false;
        stdDevSubtotal = false;
        stdDevPSubtotal = false;
        varSubtotal = false;
        varPSubtotal = false;
        // resetDefaults must run before parseChildren in the reader constructor, because the child
        // handler adds to this list.
        items = new List<PivotFieldItem>();
    }

    @Override
    public void writeContent(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Masking keeps only the low 32 bits. A field of -1 gives 0xFFFFFFFFFFFFFFFF & 0xFFFFFFFF
        // = 4294967295 and is not written, while a field of 5 stays 5 and is written as "5".
        if ((field & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttributeString("field", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatLong(field));
        if ((count & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttributeString("count", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatLong(count));
        // Each flag is written only when it differs from its default, so this ternary always
        // yields "0", and the ones for the flags below always yield "1".
        if (!selected)
            writer.writeAttributeString("selected", selected ? "1" : "0");
        if (byPosition)
            writer.writeAttributeString("byPosition", byPosition ? "1" : "0");
        if (relative)
            writer.writeAttributeString("relative", relative ? "1" : "0");
        if (defaultSubtotal)
            writer.writeAttributeString("defaultSubtotal", defaultSubtotal ? "1" : "0");
        if (sumSubtotal)
            writer.writeAttributeString("sumSubtotal", sumSubtotal ? "1" : "0");
        if (countASubtotal)
            writer.writeAttributeString("countASubtotal", countASubtotal ? "1" : "0");
        if (avgSubtotal)
            writer.writeAttributeString("avgSubtotal", avgSubtotal ? "1" : "0");
        if (maxSubtotal)
            writer.writeAttributeString("maxSubtotal", maxSubtotal ? "1" : "0");
        if (minSubtotal)
            writer.writeAttributeString("minSubtotal", minSubtotal ? "1" : "0");
        if (productSubtotal)
            writer.writeAttributeString("productSubtotal", productSubtotal ? "1" : "0");
        if (countSubtotal)
            writer.writeAttributeString("countSubtotal", countSubtotal ? "1" : "0");
        if (stdDevSubtotal)
            writer.writeAttributeString("stdDevSubtotal", stdDevSubtotal ? "1" : "0");
        if (stdDevPSubtotal)
            writer.writeAttributeString("stdDevPSubtotal", stdDevPSubtotal ? "1" : "0");
        if (varSubtotal)
            writer.writeAttributeString("varSubtotal", varSubtotal ? "1" : "0");
        if (varPSubtotal)
            writer.writeAttributeString("varPSubtotal", varPSubtotal ? "1" : "0");
        // Items are written as ssml x elements in list order, after all attributes and before
        // extLst.
        Iterator<PivotFieldItem> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                PivotFieldItem item = iterator.next();
                item.writeContent("ssml", writer, "x");
            }
        } finally {
            // Disposal in finally releases the iterator even if an item write throws.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        if (extensions != null)
            extensions.writeContent("ssml", writer, "extLst");
        writer.writeEndElement();
    }
}
