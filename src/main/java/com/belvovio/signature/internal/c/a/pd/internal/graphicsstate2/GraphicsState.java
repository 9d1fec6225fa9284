/*
 * Builds a GraphicsState from an XML element by reading its child elements and then its attributes
 * into fields of this class and of the inherited DrawingAttributes. read is the entry point: it
 * creates an empty instance, lets readBorderActionsClips take the Border, Actions and Clips
 * children, then lets readAttributes take the named attributes, with readCap and readJoin turning
 * Cap and Join names into integer codes. A missing, unrecognised or unparsable item leaves its
 * property at the value it already had, so a sparse element yields a mostly default state. Both
 * passes dispose their iterators when those are Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.page.BorderStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Iterator;

public class GraphicsState extends DrawingAttributes {
    /**
     * Set only from a Border child element, so it stays null when the element has none.
     */
    private BorderStyle2 border;
    /**
     * Set only when the ResourceID attribute parses through UInt32Helper; otherwise it keeps the
     * field default of 0.
     */
    private long resourceId;
    /**
     * One-element holder whose slot is null until a Substitution attribute parses; setSubstitution
     * writes into this same array instead of replacing it.
     */
    private Long[] substitution = new Long[1];
    /**
     * Same one-element holder scheme as substitution, filled from the ImageMask attribute.
     */
    private Long[] imageMask = new Long[1];

    final BorderStyle2 getBorder() {
        return border;
    }

    protected final void setBorder(BorderStyle2 value) {
        border = value;
    }

    public final long getResourceId() {
        return resourceId;
    }

    protected final void setResourceId(long value) {
        resourceId = value;
    }

    /**
     * Returns the internal holder itself, so a caller that writes into the returned array changes
     * this state directly.
     */
    final Long[] getSubstitution() {
        return substitution;
    }

    /**
     * Copies only value[0] into the existing holder, so value must have at least one element;
     * further elements are ignored, and later writes into value do not reach this object.
     */
    public final void setSubstitution(Long[] value) {
        this.substitution[0] = value[0];
    }

    final Long[] getImageMask() {
        return imageMask;
    }

    /**
     * Same copy-in rule as setSubstitution: only the first element of value is kept.
     */
    protected final void setImageMask(Long[] value) {
        this.imageMask[0] = value[0];
    }

    /**
     * Children are read before attributes, but the two passes set different properties, so neither
     * overwrites what the other stored.
     */
    static GraphicsState read(XmlNode xmlElement) {
        GraphicsState result = new GraphicsState();
        readBorderActionsClips(xmlElement, result);
        readAttributes(xmlElement, result);
        return result;
    }

    /**
     * Walks direct children only; names other than Border, Actions and Clips are skipped, and a
     * repeated name lets the later element replace the earlier value.
     */
    private static void readBorderActionsClips(XmlNode xmlElement, GraphicsState result) {
        Iterator iterator = xmlElement.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode xmlChild = (XmlNode) iterator.next();
                if (StringHelper.equals(xmlChild.getName(), "Border", (short) 5)) {
                    result.setBorder(BorderStyle2.read(xmlChild));
                } else if (StringHelper.equals(xmlChild.getName(), "Actions", (short) 5)) {
                    // Each child of Actions becomes one LinkAction in document order; an empty
                    // Actions element still sets a zero-length array instead of leaving the
                    // actions unset.
                    GenericList<LinkAction> list = new GenericList<>();
                    Iterator childIterator = xmlChild.getChildNodes().iterator();
                    try {
                        while (childIterator.hasNext()) {
                            list.addItem(LinkAction.parse((XmlNode) childIterator.next()));
                        }
                    } finally {
                        // The inner iterator is disposed even when LinkAction.parse throws, before
                        // the exception leaves through the outer finally.
                        if (TypeConverter.isInstanceOf(childIterator, Disposable.class)) {
                            ((Disposable) childIterator).dispose();
                        }
                    }
                    result.setActions(list.toArray(new LinkAction[0]));
                } else if (StringHelper.equals(xmlChild.getName(), "Clips", (short) 5)) {
                    // Clips follow the same collect-then-set pattern, with each child read by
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
     * Maps Butt, Round and Square to 0, 1 and 2; any other text leaves the current cap untouched
     * rather than resetting it.
     */
    private static void readCap(GraphicsState result, XmlAttribute2 xmlChild) {
        if (StringHelper.equals(xmlChild.getValue(), "Butt", (short) 5)) {
            result.setCap(0);
        } else if (StringHelper.equals(xmlChild.getValue(), "Round", (short) 5)) {
            result.setCap(1);
        } else if (StringHelper.equals(xmlChild.getValue(), "Square", (short) 5)) {
            result.setCap(2);
        }
    }

    /**
     * Miter, Round and Bevel become 0, 1 and 2 in that order, and unmatched values are ignored as
     * in readCap.
     */
    private static void readJoin(GraphicsState result, XmlAttribute2 xmlChild) {
        if (StringHelper.equals(xmlChild.getValue(), "Miter", (short) 5)) {
            result.setJoin(0);
        } else if (StringHelper.equals(xmlChild.getValue(), "Round", (short) 5)) {
            result.setJoin(1);
        } else if (StringHelper.equals(xmlChild.getValue(), "Bevel", (short) 5)) {
            result.setJoin(2);
        }
    }

    /**
     * Numeric attributes share one try-parse pattern: the parser writes into a one-element array
     * and returns whether it succeeded, and the setter runs only on success. For example
     * ResourceID="12" stores 12, while ResourceID="x" leaves resourceId at 0.
     */
    private static void readAttributes(XmlNode xmlElement, GraphicsState result) {
        Iterator iterator = xmlElement.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 xmlChild = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(xmlChild.getName(), "ResourceID", (short) 5)) {
                    long l = 0;
                    long[] parsed = new long[1];
                    boolean test = UInt32Helper.tryParse(xmlChild.getValue(), parsed);
                    // The parsed slot is read before the success check, but its value is used only
                    // when test is true.
                    l = parsed[0];
                    if (test) {
                        result.setResourceId(l);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "Substitution", (short) 5)) {
                    long l = 0;
                    long[] parsed = new long[1];
                    boolean test = UInt32Helper.tryParse(xmlChild.getValue(), parsed);
                    l = parsed[0];
                    if (test) {
                        // A fresh array is passed because setSubstitution copies element 0 into
                        // the holder this object owns.
                        result.setSubstitution(new Long[] {l});
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "ImageMask", (short) 5)) {
                    long l = 0;
                    long[] parsed = new long[1];
                    boolean test = UInt32Helper.tryParse(xmlChild.getValue(), parsed);
                    l = parsed[0];
                    if (test) {
                        result.setImageMask(new Long[] {l});
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "Boundary", (short) 5)) {
                    // Boundary, Name, CTM and DashPattern are stored as raw attribute strings with
                    // no parsing or validation here.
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
                        result.setDrawParam(new Long[] {l});
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "LineWidth", (short) 5)) {
                    double d = 0.0;
                    double[] parsed = new double[1];
                    // Parsing uses the invariant culture, so the decimal separator does not follow
                    // the host locale; "1.5" reads as 1.5 everywhere.
                    boolean test = DoubleParser.tryParse(xmlChild.getValue(), 32,
                            CultureInfo2.getInvariantCulture(), parsed);
                    d = parsed[0];
                    if (test) {
                        result.setLineWidth(d);
                    }
                } else if (StringHelper.equals(xmlChild.getName(), "Cap", (short) 5)) {
                    // Cap and Join names are turned into integer codes by the helpers above.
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
                    // Whatever IntParser accepts is stored with no range check in this method.
                    boolean test = IntParser.tryParse(xmlChild.getValue(), parsed);
                    i = parsed[0];
                    if (test) {
                        result.setAlpha(i);
                    }
                }
            }
        } finally {
            // Disposes the attribute iterator whether the loop finishes or a parser or setter
            // throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
