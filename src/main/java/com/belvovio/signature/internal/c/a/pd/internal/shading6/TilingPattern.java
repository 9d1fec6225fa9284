/*
 * Reads a tiling pattern from an XML node: one cell content, the cell size, optional horizontal
 * and vertical steps, a reflect mode, a RelativeTo code and a raw CTM string. parse runs
 * readElements, which hands a CellContent child to ObjectContent.parse. It then runs
 * readAttributes, which dispatches each attribute by name to a numeric parse, one of two keyword
 * mappers, or a plain copy. Unknown elements and attributes are ignored, and iterators are
 * disposed in finally blocks when they are Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading6;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class TilingPattern {
    private ObjectContent content;
    /**
     * Width and Height are primitives, so a missing or unparseable attribute reads as 0.0, unlike
     * the step holders.
     */
    private double width;
    private double height;
    // one-element holders; the element stays null until the attribute is parsed
    private Double[] xStep = new Double[1];
    private Double[] yStep = new Double[1];
    /**
     * Holds 0 to 3 from readReflectMethod; it starts at 0, the same code as Normal, so an absent
     * attribute and Normal look alike.
     */
    private int reflectMethod;
    /**
     * Holds 0 for Page or 1 for Object; the default 0 means an absent or unknown value reads as
     * Page.
     */
    private int relativeTo;
    /**
     * Kept as the attribute's raw text, and nothing here parses it.
     */
    private String ctm;

    final ObjectContent getContent() {
        return content;
    }

    final void setContent(ObjectContent value) {
        content = value;
    }

    final double getWidth() {
        return width;
    }

    final void setWidth(double value) {
        width = value;
    }

    final double getHeight() {
        return height;
    }

    final void setHeight(double value) {
        height = value;
    }

    final Double[] getXStep() {
        return xStep;
    }

    /**
     * Both step setters copy value[0] into the existing holder, so arrays returned earlier by the
     * getters see the change; a null or empty argument throws.
     */
    final void setXStep(Double[] value) {
        xStep[0] = value[0];
    }

    final Double[] getYStep() {
        return yStep;
    }

    final void setYStep(Double[] value) {
        yStep[0] = value[0];
    }

    final int getReflectMethod() {
        return reflectMethod;
    }

    final void setReflectMethod(int value) {
        reflectMethod = value;
    }

    final int getRelativeTo() {
        return relativeTo;
    }

    final void setRelativeTo(int value) {
        relativeTo = value;
    }

    final String getCtm() {
        return ctm;
    }

    final void setCtm(String value) {
        ctm = value;
    }

    public static TilingPattern parse(XmlNode node) {
        TilingPattern pattern = new TilingPattern();

        readElements(node, pattern);
        readAttributes(node, pattern);

        return pattern;
    }

    /**
     * Only CellContent children are read, and content stays null if none appears.
     */
    private static void readElements(XmlNode element, TilingPattern tag) {
        Iterator iterator = element.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode current = (XmlNode)iterator.next();

                // With several CellContent children the last parsed content replaces earlier ones.
                if (StringHelper.equals(current.getName(), "CellContent", (short) 5))
                    tag.setContent(ObjectContent.parse(current));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }

    /**
     * Maps the keyword to a code, so "Column" gives 2 and "RowAndColumn" gives 3; any other text
     * leaves the current code untouched.
     */
    private static void readReflectMethod(TilingPattern tag, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "Normal", (short) 5))
            tag.setReflectMethod(0);
        else if (StringHelper.equals(attribute.getValue(), "Row", (short) 5))
            tag.setReflectMethod(1);
        else if (StringHelper.equals(attribute.getValue(), "Column", (short) 5))
            tag.setReflectMethod(2);
        else if (StringHelper.equals(attribute.getValue(), "RowAndColumn", (short) 5))
            tag.setReflectMethod(3);
    }

    /**
     * Only Page and Object are recognised, and anything else leaves relativeTo unchanged.
     */
    private static void readRelativeTo(TilingPattern tag, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "Page", (short) 5))
            tag.setRelativeTo(0);
        else if (StringHelper.equals(attribute.getValue(), "Object", (short) 5))
            tag.setRelativeTo(1);
    }

    private static void readAttributes(XmlNode element, TilingPattern tag) {
        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 current = (XmlAttribute2)iterator.next();

                if (StringHelper.equals(current.getName(), "Width", (short) 5)) {
                    double[] outParam = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outParam);
                    double value = outParam[0];
                    // On a failed parse the width keeps its earlier value, which is 0.0 when no
                    // earlier Width parsed.
                    if (boolValue)
                        tag.setWidth(value);
                    continue;
                }

                if (StringHelper.equals(current.getName(), "Height", (short) 5)) {
                    double[] outParam = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outParam);
                    double value = outParam[0];
                    if (boolValue)
                        tag.setHeight(value);
                    continue;
                }

                if (StringHelper.equals(current.getName(), "XStep", (short) 5)) {
                    double[] outParam = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outParam);
                    double value = outParam[0];
                    // A successful parse of XStep="10" stores 10.0 in the holder, while a failed
                    // one leaves it null if nothing parsed before.
                    if (boolValue)
                        tag.setXStep(new Double[] { value });
                    continue;
                }

                if (StringHelper.equals(current.getName(), "YStep", (short) 5)) {
                    double[] outParam = new double[] { 0 };
                    boolean boolValue = DoubleParser.tryParse(current.getValue(), 32, CultureInfo2.getInvariantCulture(), outParam);
                    double value = outParam[0];
                    if (boolValue)
                        tag.setYStep(new Double[] { value });
                    continue;
                }

                // Keyword attributes go to helpers that compare the value, not the name, against
                // the accepted words.
                if (StringHelper.equals(current.getName(), "ReflectMethod", (short) 5)) {
                    readReflectMethod(tag, current);
                    continue;
                }

                if (StringHelper.equals(current.getName(), "RelativeTo", (short) 5)) {
                    readRelativeTo(tag, current);
                    continue;
                }

                // Copied without validation, and the last CTM attribute wins.
                if (StringHelper.equals(current.getName(), "CTM", (short) 5))
                    tag.setCtm(current.getValue());
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable)iterator).dispose();
        }
    }
}
