/*
 * Holds one set of drawing attributes (actions, clip areas, boundary, name, visibility, a
 * transform string, a draw parameter, stroke settings and alpha) and builds it from an XmlNode.
 * parse creates a fresh instance and fills actions and clips from the node's child elements. It
 * then fills every other value from the node's attributes. Any value that is absent from the XML,
 * or whose text fails to parse, keeps its Java default: null for strings and arrays, false, 0 or
 * 0.0, and a null element in the draw parameter array. Getters return the stored arrays
 * themselves, so callers share them with this object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2;

import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Iterator;

/// Represents drawing attributes.
public class DrawingAttributes {
    /**
     * Stays null unless the node has an Actions child; an Actions child with no children gives a
     * zero-length array instead of null.
     */
    private LinkAction[] actions;
    /**
     * Stays null unless the node has a Clips child; an empty Clips child gives a zero-length
     * array.
     */
    private PageAreas[] clips;
    private String boundary;
    private String name;
    /**
     * False unless a Visible attribute parses successfully.
     */
    private boolean visible;
    private String ctm;
    /**
     * Always a one-element array, because setDrawParam writes into slot 0 instead of replacing the
     * array; that element is null until a DrawParam attribute parses.
     */
    private Long[] drawParam = new Long[1];
    private double lineWidth;
    /**
     * readCap stores 0 for Butt, 1 for Round and 2 for Square, so the default 0 reads the same as
     * Butt.
     */
    private int cap;
    /**
     * readJoin stores 0 for Miter, 1 for Round and 2 for Bevel, so the default 0 reads the same as
     * Miter.
     */
    private int join;
    private double miterLimit;
    private double dashOffset;
    private String dashPattern;
    /**
     * Holds whatever integer IntParser accepted, with no clamp to a range.
     */
    private int alpha;

    final LinkAction[] getActions() {
        return this.actions;
    }

    public final void setActions(LinkAction[] value) {
        this.actions = value;
    }

    final PageAreas[] getClips() {
        return this.clips;
    }

    protected final void setClips(PageAreas[] value) {
        this.clips = value;
    }

    public final String getBoundary() {
        return this.boundary;
    }

    protected final void setBoundary(String value) {
        this.boundary = value;
    }

    final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final String getCtm() {
        return this.ctm;
    }

    public final void setCtm(String value) {
        this.ctm = value;
    }

    /**
     * Returns the internal array, so writing into it changes this object's draw parameter.
     */
    final Long[] getDrawParam() {
        return this.drawParam;
    }

    /**
     * Copies only value[0]; extra elements are ignored, and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setDrawParam(Long[] value) {
        this.drawParam[0] = value[0];
    }

    public final double getLineWidth() {
        return this.lineWidth;
    }

    public final void setLineWidth(double value) {
        this.lineWidth = value;
    }

    final int getCap() {
        return this.cap;
    }

    protected final void setCap(int value) {
        this.cap = value;
    }

    final int getJoin() {
        return this.join;
    }

    public final void setJoin(int value) {
        this.join = value;
    }

    final double getMiterLimit() {
        return this.miterLimit;
    }

    public final void setMiterLimit(double value) {
        this.miterLimit = value;
    }

    final double getDashOffset() {
        return this.dashOffset;
    }

    public final void setDashOffset(double value) {
        this.dashOffset = value;
    }

    final String getDashPattern() {
        return this.dashPattern;
    }

    public final void setDashPattern(String value) {
        this.dashPattern = value;
    }

    final int getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(int value) {
        this.alpha = value;
    }

    /**
     * Children are read before attributes, but the two steps set disjoint fields, so swapping them
     * would not change the result.
     */
    static DrawingAttributes parse(XmlNode node) {
        DrawingAttributes attrs = new DrawingAttributes();
        readActionsAndClips(node, attrs);
        readProperties(node, attrs);
        return attrs;
    }

    /**
     * Looks only at direct children. An Actions child has each of its own children parsed by
     * LinkAction.parse, a Clips child goes through PageAreas.read, and every other child is
     * ignored. If Actions or Clips appears twice, the second array replaces the first, so the last
     * group wins.
     */
    private static void readActionsAndClips(XmlNode node, DrawingAttributes attrs) {
        Iterator<XmlNode> iterator2 = node.getChildNodes().iterator();
        try {
            while (iterator2.hasNext()) {
                XmlNode childNode = iterator2.next();
                if (StringExtensions.equalsIgnoreCase(childNode.getName(), "Actions", (short) 5)) {
                    GenericList<LinkAction> actions = new GenericList<LinkAction>();
                    Iterator<XmlNode> iterator = childNode.getChildNodes().iterator();
                    try {
                        while (iterator.hasNext()) {
                            actions.addItem(LinkAction.parse(iterator.next()));
                        }
                    } finally {
                        // Disposal sits in finally blocks, so an iterator that implements
                        // Disposable is released even when LinkAction.parse or PageAreas.read
                        // throws.
                        if (TypeConverter.isInstance(iterator, Disposable.class))
                            ((Disposable) iterator).dispose();
                    }
                    attrs.setActions(actions.toArray(new LinkAction[0]));
                } else if (StringExtensions.equalsIgnoreCase(childNode.getName(), "Clips", (short) 5)) {
                    GenericList<PageAreas> clips = new GenericList<PageAreas>();
                    Iterator<XmlNode> iterator = childNode.getChildNodes().iterator();
                    try {
                        while (iterator.hasNext()) {
                            clips.addItem(PageAreas.read(iterator.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(iterator, Disposable.class))
                            ((Disposable) iterator).dispose();
                    }
                    attrs.setClips(clips.toArray(new PageAreas[0]));
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator2, Disposable.class))
                ((Disposable) iterator2).dispose();
        }
    }

    /**
     * A value that matches none of the three names leaves cap unchanged; for example,
     * Cap="Projecting" on a fresh object leaves 0.
     */
    private static void readCap(DrawingAttributes attrs, XmlAttribute2 iAttr) {
        if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Butt", (short) 5))
            attrs.setCap(0);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Round", (short) 5))
            attrs.setCap(1);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Square", (short) 5))
            attrs.setCap(2);
    }

    /**
     * A value that matches none of Miter, Round or Bevel leaves join as it was, which is 0 on a
     * fresh object.
     */
    private static void readJoin(DrawingAttributes attrs, XmlAttribute2 iAttr) {
        if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Miter", (short) 5))
            attrs.setJoin(0);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Round", (short) 5))
            attrs.setJoin(1);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Bevel", (short) 5))
            attrs.setJoin(2);
    }

    /**
     * Matches each attribute name against a fixed chain and skips unknown names. When a name
     * repeats, each later value that parses overwrites the earlier one.
     */
    private static void readProperties(XmlNode node, DrawingAttributes attrs) {
        Iterator<XmlAttribute2> iterator3 = node.getAttributes().iterator();
        try {
            while (iterator3.hasNext()) {
                XmlAttribute2 iAttr = iterator3.next();
                if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Boundary", (short) 5)) {
                    attrs.setBoundary(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Name", (short) 5)) {
                    attrs.setName(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Visible", (short) 5)) {
                    // The one-element array is an out parameter: tryParse writes into slot 0 and
                    // returns success, and the setter runs only on success, so an unparsable
                    // Visible value keeps the earlier setting.
                    boolean[] ref = {false};
                    boolean boole = Boolean.tryParse(iAttr.getValue(), ref);
                    boolean flag = ref[0];
                    if (boole) {
                        attrs.setVisible(flag);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "CTM", (short) 5)) {
                    attrs.setCtm(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "DrawParam", (short) 5)) {
                    long param;
                    long[] ref2 = {0L};
                    // Parsed through UInt32Helper into a long, then boxed into a new array for
                    // setDrawParam; on failure the draw parameter stays as it was.
                    boolean flag = UInt32Helper.tryParse(iAttr.getValue(), ref2);
                    param = ref2[0];
                    if (flag) {
                        attrs.setDrawParam(new Long[] { param });
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "LineWidth", (short) 5)) {
                    double width;
                    double[] ref3 = {0.0};
                    // LineWidth, MiterLimit and DashOffset all use this double out-parameter
                    // pattern with the invariant culture object, and each assigns only when
                    // tryParse reports success.
                    boolean flag = DoubleParser.tryParse(iAttr.getValue(), 32, CultureInfo2.getInvariantCulture(), ref3);
                    width = ref3[0];
                    if (flag) {
                        attrs.setLineWidth(width);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Cap", (short) 5)) {
                    // Cap and Join map names to codes rather than parsing numbers, so both are
                    // passed to the helpers above.
                    DrawingAttributes.readCap(attrs, iAttr);
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Join", (short) 5)) {
                    DrawingAttributes.readJoin(attrs, iAttr);
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "MiterLimit", (short) 5)) {
                    double miterLimit;
                    double[] ref3 = {0.0};
                    boolean flag = DoubleParser.tryParse(iAttr.getValue(), 32, CultureInfo2.getInvariantCulture(), ref3);
                    miterLimit = ref3[0];
                    if (flag) {
                        attrs.setMiterLimit(miterLimit);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "DashOffset", (short) 5)) {
                    double dashOffset;
                    double[] ref3 = {0.0};
                    boolean flag = DoubleParser.tryParse(iAttr.getValue(), 32, CultureInfo2.getInvariantCulture(), ref3);
                    dashOffset = ref3[0];
                    if (flag) {
                        attrs.setDashOffset(dashOffset);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "DashPattern", (short) 5)) {
                    // DashPattern is kept as raw text and is not split or checked here.
                    attrs.setDashPattern(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Alpha", (short) 5)) {
                    int alpha;
                    int[] ref = {0};
                    // A failed parse leaves alpha at its prior value, 0 on a fresh object.
                    boolean flag = IntParser.tryParse(iAttr.getValue(), ref);
                    alpha = ref[0];
                    if (flag) {
                        attrs.setAlpha(alpha);
                    }
                }
            }
        } finally {
            // Releases the attribute iterator even if a parser throws during the loop.
            if (TypeConverter.isInstance(iterator3, Disposable.class))
                ((Disposable) iterator3).dispose();
        }
    }
}
