/*
 * Builds a PathState from an XML element: child elements supply the stroke and fill colours, the
 * abbreviated path data, actions and clips, and attributes supply the stroke and fill flags, the
 * fill rule and the drawing attributes inherited from DrawingAttributes. read creates an empty
 * instance, runs readColors over the children and then readAttributes over the attributes;
 * readRule, readCap and readJoin map attribute names to integer codes. Unrecognised or unparsable
 * input is skipped, so the affected property keeps its earlier value. Iterators are disposed in
 * finally blocks when they are Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Iterator;

public class PathState extends DrawingAttributes {
    /**
     * Null until a StrokeColor child is read by Color2.read; fillColor follows the same rule with
     * FillColor.
     */
    private Color2 strokeColor;
    private Color2 fillColor;
    /**
     * Holds the inner text of the AbbreviatedData child as one unparsed string, or null when that
     * child is absent.
     */
    private String abbreviatedData;
    /**
     * stroke and fill start as false and change only when the Stroke or Fill attribute parses as a
     * boolean.
     */
    private boolean stroke;
    private boolean fill;
    /**
     * 0 after NonZero and 1 after Even-Odd; because int fields start at 0, a missing or unknown
     * Rule reads the same as NonZero.
     */
    private int rule;

    final Color2 getStrokeColor() {
        return strokeColor;
    }

    protected final void setStrokeColor(Color2 value) {
        strokeColor = value;
    }

    public final Color2 getFillColor() {
        return fillColor;
    }

    protected final void setFillColor(Color2 value) {
        fillColor = value;
    }

    public final String getAbbreviatedData() {
        return abbreviatedData;
    }

    public final void setAbbreviatedData(String value) {
        abbreviatedData = value;
    }

    final boolean isStroke() {
        return stroke;
    }

    public final void setStroke(boolean value) {
        stroke = value;
    }

    final boolean isFill() {
        return fill;
    }

    public final void setFill(boolean value) {
        fill = value;
    }

    final int getRule() {
        return rule;
    }

    public final void setRule(int value) {
        rule = value;
    }

    /**
     * Children are read before attributes; the two passes set disjoint properties, so their order
     * does not change the result.
     */
    public static PathState read(XmlNode xmlElement) {
        PathState result = new PathState();
        readColors(xmlElement, result);
        readAttributes(xmlElement, result);
        return result;
    }

    /**
     * Walks direct children only and skips any name it does not match; a repeated name lets the
     * later element overwrite the earlier value.
     */
    private static void readColors(XmlNode xmlElement, PathState result) {
        Iterator iterator = xmlElement.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode xmlChild = (XmlNode) iterator.next();
                if (StringHelper.equals(xmlChild.getName(), "StrokeColor", (short) 5)) {
                    result.setStrokeColor(Color2.read(xmlChild));
                } else if (StringHelper.equals(xmlChild.getName(), "FillColor", (short) 5)) {
                    result.setFillColor(Color2.read(xmlChild));
                } else if (StringHelper.equals(xmlChild.getName(), "AbbreviatedData", (short) 5)) {
                    // getInnerText gathers the text content of the element, so nested text is kept
                    // as one string.
                    result.setAbbreviatedData(xmlChild.getInnerText());
                } else if (StringHelper.equals(xmlChild.getName(), "Actions", (short) 5)) {
                    // Each child of Actions becomes one LinkAction in document order, and an empty
                    // Actions element still yields a zero-length array.
                    GenericList<LinkAction> list = new GenericList<>();
                    Iterator childIterator = xmlChild.getChildNodes().iterator();
                    try {
                        while (childIterator.hasNext()) {
                            list.addItem(LinkAction.parse((XmlNode) childIterator.next()));
                        }
                    } finally {
                        // Disposes the inner iterator even when LinkAction.parse throws, so it is
                        // released before the outer loop ends.
                        if (TypeConverter.isInstanceOf(childIterator, Disposable.class)) {
                            ((Disposable) childIterator).dispose();
                        }
                    }
                    result.setActions(list.toArray(new LinkAction[0]));
                } else if (StringHelper.equals(xmlChild.getName(), "Clips", (short) 5)) {
                    // Clips use the same collect-then-set pattern, with each child read by
                    // PageAreas.read.
                    GenericList<PageAreas> list2 = new GenericList<>();
                    Iterator childIterator = xmlChild.getChildNodes().iterator();
                    try {
                        while (childIterator.hasNext()) {
                            list2.addItem(PageAreas.read((XmlNode) childIterator.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(childIterator, Disposable.class)) {
                            ((Disposable) childIterator).dispose();
                        }
                    }
                    // A later Clips element replaces this array rather than adding to it.
                    result.setClips(list2.toArray(new PageAreas[0]));
                }
            }
        } finally {
            // Release the enumerator when it holds resources
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Maps only the two recognised rule names; any other text leaves the rule at its current
     * value, which is 0 unless set before.
     */
    private static void readRule(PathState result, XmlAttribute2 xmlChild) {
        if (StringHelper.equals(xmlChild.getValue(), "NonZero", (short) 5)) {
            result.setRule(0);
        } else if (StringHelper.equals(xmlChild.getValue(), "Even-Odd", (short) 5)) {
            result.setRule(1);
        }
    }

    /**
     * Butt, Round and Square give cap codes 0, 1 and 2, and other text leaves the cap unchanged.
     */
    private static void readCap(PathState result, XmlAttribute2 xmlChild) {
        if (StringHelper.equals(xmlChild.getValue(), "Butt", (short) 5)) {
            result.setCap(0);
        } else if (StringHelper.equals(xmlChild.getValue(), "Round", (short) 5)) {
            result.setCap(1);
        } else if (StringHelper.equals(xmlChild.getValue(), "Square", (short) 5)) {
            result.setCap(2);
        }
    }

    /**
     * Miter, Round and Bevel give join codes 0, 1 and 2, and other text leaves the join unchanged.
     */
    private static void readJoin(PathState result, XmlAttribute2 xmlChild) {
        if (StringHelper.equals(xmlChild.getValue(), "Miter", (short) 5)) {
            result.setJoin(0);
        } else if (StringHelper.equals(xmlChild.getValue(), "Round", (short) 5)) {
            result.setJoin(1);
        } else if (StringHelper.equals(xmlChild.getValue(), "Bevel", (short) 5)) {
            result.setJoin(2);
        }
    }

    /**
     * Numeric and boolean attributes share one try-parse pattern: the parser fills a one-element
     * array and returns success, and the setter runs only on success. For example Fill="true" sets
     * fill, while Fill="maybe" leaves it false.
     */
    private static void readAttributes(XmlNode xmlElement, PathState result) {
        Iterator iterator = xmlElement.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 xmlChild = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(xmlChild.getName(), "Stroke", (short) 5)) {
                    boolean b = false;
                    boolean[] parsed = new boolean[1];
                    // A value Boolean.tryParse rejects leaves stroke unchanged instead of forcing
                    // it to false.
                    boolean test = Boolean.tryParse(xmlChild.getValue(), parsed);
                    b = parsed[0];
                    if (test) {
                        result.setStroke(b);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "Fill", (short) 5)) {
                    boolean b = false;
                    boolean[] parsed = new boolean[1];
                    boolean test = Boolean.tryParse(xmlChild.getValue(), parsed);
                    b = parsed[0];
                    if (test) {
                        result.setFill(b);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "Rule", (short) 5)) {
                    // The Rule attribute goes to readRule, which stores 0 or 1 or nothing.
                    readRule(result, xmlChild);
                } else if (StringHelper.equals(xmlChild.getName(), "Boundary", (short) 5)) {
                    // Boundary, Name, CTM and DashPattern are kept as raw strings with no
                    // validation in this method.
                    result.setBoundary(xmlChild.getValue());
                } else if (StringHelper.equals(xmlChild.getName(), "Name", (short) 5)) {
                    result.setName(xmlChild.getValue());
                } else if (StringHelper.equals(xmlChild.getName(), "Visible", (short) 5)) {
                    boolean b = false;
                    boolean[] parsed = new boolean[1];
                    boolean test = Boolean.tryParse(xmlChild.getValue(), parsed);
                    b = parsed[0];
                    if (test) {
                        result.setVisible(b);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "CTM", (short) 5)) {
                    result.setCtm(xmlChild.getValue());
                } else if (StringHelper.equals(xmlChild.getName(), "DrawParam", (short) 5)) {
                    long l = 0;
                    long[] parsed = new long[1];
                    boolean test = UInt32Helper.tryParse(xmlChild.getValue(), parsed);
                    l = parsed[0];
                    if (test) {
                        // DrawParam is wrapped in a one-element array before it is handed to the
                        // inherited setter.
                        result.setDrawParam(new Long[] {l});
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "LineWidth", (short) 5)) {
                    double d = 0.0;
                    double[] parsed = new double[1];
                    // The invariant culture makes the decimal separator independent of the host
                    // locale, so "0.5" parses the same on every machine.
                    boolean test = DoubleParser.tryParse(xmlChild.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), parsed);
                    d = parsed[0];
                    if (test) {
                        result.setLineWidth(d);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "Cap", (short) 5)) {
                    // Cap and Join values are mapped to integer codes by the helpers above.
                    readCap(result, xmlChild);
                } else if (StringHelper.equals(xmlChild.getName(), "Join", (short) 5)) {
                    readJoin(result, xmlChild);
                } else if (StringHelper.equals(xmlChild.getName(), "MiterLimit", (short) 5)) {
                    double d = 0.0;
                    double[] parsed = new double[1];
                    boolean test = DoubleParser.tryParse(xmlChild.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), parsed);
                    d = parsed[0];
                    if (test) {
                        result.setMiterLimit(d);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "DashOffset", (short) 5)) {
                    double d = 0.0;
                    double[] parsed = new double[1];
                    boolean test = DoubleParser.tryParse(xmlChild.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), parsed);
                    d = parsed[0];
                    if (test) {
                        result.setDashOffset(d);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "DashPattern", (short) 5)) {
                    result.setDashPattern(xmlChild.getValue());
                } else if (StringHelper.equals(xmlChild.getName(), "Alpha", (short) 5)) {
                    int i = 0;
                    int[] parsed = new int[1];
                    // Whatever IntParser accepts is stored as alpha without a range check here.
                    boolean test = IntParser.tryParse(xmlChild.getValue(), parsed);
                    i = parsed[0];
                    if (test) {
                        result.setAlpha(i);
                    }
                }
            }
        } finally {
            // Disposes the attribute iterator whether the loop completes or a parser or setter
            // throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
