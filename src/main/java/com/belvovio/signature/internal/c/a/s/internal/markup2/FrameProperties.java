/*
 * Holds a frame's section id, title, description, offset and scale factors, plus a zoom picture
 * and an optional extension list. It reads them from XML attributes and children and writes them
 * back. Reading accepts each factor either as a percent string or as an integer in thousandths.
 * writeElement picks between those two forms through the writer's percentValues flag. Attributes
 * equal to their defaults from resetDefaults are left out on output, so a default frame writes
 * only sectionId and the zoom element. Getters and setters store and return values directly with
 * no validation.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.core.ms.System.ClassType;
import com.belvovio.signature.internal.compat.port.core.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.port.core.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.port.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FrameProperties extends XmlElementBase {
    private ClassType sectionId = new ClassType();
    private String title;
    private String descr;
    private float offsetFactorX;
    private float offsetFactorY;
    private float scaleFactorX;
    private float scaleFactorY;
    private PictureElement zmPr;
    private ExtensionListNode extLst;
    /**
     * Indexes 0–6 are attribute names and indexes 7–8 are child element names; the switch cases in
     * the constructor depend on this order.
     */
    private static final KeywordTable attributeNames = new KeywordTable("sectionId", "title", "descr", "offsetFactorX", "offsetFactorY", "scaleFactorX", "scaleFactorY", "zmPr", "extLst");

    public FrameProperties(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String text) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        sectionId = new ClassType(text);
                        return true;
                    }
                    case 1: {
                        title = text;
                        return true;
                    }
                    case 2: {
                        descr = text;
                        return true;
                    }
                    // A trailing '%' marks a percent value; otherwise the number is scaled down by 1000.
                    case 3: {
                        // For example, "25%" strips the sign and gives 25.0, while "25000" gives
                        // 25000 / 1000 = 25.0, so both forms land on the same float; the text must
                        // be non-empty because its last character is read first.
                        offsetFactorX = (text.charAt(text.length()-1) == '%') ? (float) LongFormatter.parseDouble(StringHelper.substring(text, 0, text.length() - 1)) : LongFormatter.parseLong(text) / 1000f;
                        return true;
                    }
                    case 4: {
                        offsetFactorY = (text.charAt(text.length()-1) == '%') ? (float) LongFormatter.parseDouble(StringHelper.substring(text, 0, text.length() - 1)) : LongFormatter.parseLong(text) / 1000f;
                        return true;
                    }
                    case 5: {
                        scaleFactorX = (text.charAt(text.length()-1) == '%') ? (float) LongFormatter.parseDouble(StringHelper.substring(text, 0, text.length() - 1)) : LongFormatter.parseLong(text) / 1000f;
                        return true;
                    }
                    case 6: {
                        scaleFactorY = (text.charAt(text.length()-1) == '%') ? (float) LongFormatter.parseDouble(StringHelper.substring(text, 0, text.length() - 1)) : LongFormatter.parseLong(text) / 1000f;
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // A repeated zmPr or extLst child replaces the earlier one; any other name returns
                // false and is left to the reader.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 7: {
                        zmPr = new PictureElement(reader);
                        break;
                    }
                    case 8: {
                        extLst = new ExtensionListNode(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public FrameProperties() {
        resetDefaults();
        // This constructor creates an empty zoom element, and writeElement uses zmPr
        // unconditionally.
        zmPr = new PictureElement();
    }

    private void resetDefaults() {
        ClassType.DEFAULT.copyTo(sectionId);
        title = "";
        descr = "";
        offsetFactorX = 0f;
        offsetFactorY = 0f;
        // Scale defaults to 100, matching 100 percent, and writeElement omits a scale equal to
        // this value.
        scaleFactorX = 100f;
        scaleFactorY = 100f;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The section id is written braced and upper-cased, as "{" + formatted value + "}".
        writer.writeAttribute("sectionId", StringHelper.concat(new String[]{"{", StringHelper.toUpperCase(LongFormatter.format(sectionId.getValue())), "}"}));
        if (!"".equals(title)) {
            writer.writeAttribute("title", title);
        }
        if (!"".equals(descr)) {
            writer.writeAttribute("descr", descr);
        }
        if (offsetFactorX != 0f) {
            // With percentValues set, 25.0 is written as "25%". Otherwise it becomes
            // roundToEven(25.0 * 1000) = 25000, passed through toFixed with 14 and formatted,
            // which the reader turns back into 25.0.
            if (writer.percentValues) {
                writer.writeAttribute("offsetFactorX", StringHelper.concat(new String[]{LongFormatter.format(offsetFactorX), "%"}));
            } else {
                writer.writeAttribute("offsetFactorX", LongFormatter.format(TypeHelper.toFixed(Double.valueOf(MathUtil.roundToEven(offsetFactorX * 1000f)), 14)));
            }
        }
        if (offsetFactorY != 0f) {
            if (writer.percentValues) {
                writer.writeAttribute("offsetFactorY", StringHelper.concat(new String[]{LongFormatter.format(offsetFactorY), "%"}));
            } else {
                writer.writeAttribute("offsetFactorY", LongFormatter.format(TypeHelper.toFixed(Double.valueOf(MathUtil.roundToEven(offsetFactorY * 1000f)), 14)));
            }
        }
        if (scaleFactorX != 100f) {
            if (writer.percentValues) {
                writer.writeAttribute("scaleFactorX", StringHelper.concat(new String[]{LongFormatter.format(scaleFactorX), "%"}));
            } else {
                writer.writeAttribute("scaleFactorX", LongFormatter.format(TypeHelper.toFixed(Double.valueOf(MathUtil.roundToEven(scaleFactorX * 1000f)), 14)));
            }
        }
        if (scaleFactorY != 100f) {
            if (writer.percentValues) {
                writer.writeAttribute("scaleFactorY", StringHelper.concat(new String[]{LongFormatter.format(scaleFactorY), "%"}));
            } else {
                writer.writeAttribute("scaleFactorY", LongFormatter.format(TypeHelper.toFixed(Double.valueOf(MathUtil.roundToEven(scaleFactorY * 1000f)), 14)));
            }
        }
        // zmPr is written under the "psuz" prefix every time, whereas extLst is written only when
        // one is present.
        zmPr.writeContent("psuz", writer, "zmPr");
        if (extLst != null) {
            extLst.writeElement("psuz", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Returns the field reference itself, not a new ClassType.
     */
    public final ClassType getSectionId() {
        return sectionId;
    }

    /**
     * Delegates to value.copyTo(sectionId); the sectionId field reference itself is not
     * reassigned.
     */
    public final void copySectionIdTo(ClassType value) {
        value.copyTo(sectionId);
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final String getDescr() {
        return descr;
    }

    public final void setDescr(String value) {
        descr = value;
    }

    public final float getOffsetFactorX() {
        return offsetFactorX;
    }

    public final void setOffsetFactorX(float value) {
        offsetFactorX = value;
    }

    public final float getOffsetFactorY() {
        return offsetFactorY;
    }

    public final void setOffsetFactorY(float value) {
        offsetFactorY = value;
    }

    public final float getScaleFactorX() {
        return scaleFactorX;
    }

    public final void setScaleFactorX(float value) {
        scaleFactorX = value;
    }

    public final float getScaleFactorY() {
        return scaleFactorY;
    }

    public final void setScaleFactorY(float value) {
        scaleFactorY = value;
    }

    public final PictureElement getZmPr() {
        return zmPr;
    }
}
