/*
 * Builds a DrawingAttributes that also carries a resource id, from an XmlNode. parseExtended
 * creates a fresh instance, reads the Actions and Clips children, and then reads the attributes,
 * which add ResourceID to the set DrawingAttributes handles. The reading logic is this class's own
 * static copy, because the base helpers are private and typed to the base class. A change to child
 * or attribute handling in one class needs the same change in the other to keep the two parsers
 * consistent. Missing or unparsable values keep their Java defaults, so resourceId is 0 when
 * ResourceID is absent or invalid.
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

/// Drawing attributes that also carry a resource id.
public class ExtendedDrawingAttributes extends DrawingAttributes {
    /**
     * Written only by readProperties below, through setResourceId, after a successful UInt32Helper
     * parse.
     */
    private long resourceId;

    final long getResourceId() {
        return this.resourceId;
    }

    protected final void setResourceId(long value) {
        this.resourceId = value;
    }

    /**
     * These calls resolve to this class's private overloads, since the base class's private static
     * helpers are not visible here; the two steps set disjoint fields.
     */
    static ExtendedDrawingAttributes parseExtended(XmlNode node) {
        ExtendedDrawingAttributes extendedAttrs = new ExtendedDrawingAttributes();
        readActionsAndClips(node, extendedAttrs);
        readProperties(node, extendedAttrs);
        return extendedAttrs;
    }

    /**
     * Mirrors the base reader. Actions children go through LinkAction.parse and Clips children
     * through PageAreas.read, while all other children are skipped. A repeated group replaces the
     * earlier array, and an empty group yields a zero-length array.
     */
    private static void readActionsAndClips(XmlNode node, ExtendedDrawingAttributes extendedAttrs) {
        Iterator<XmlNode> iterator3 = node.getChildNodes().iterator();
        try {
            while (iterator3.hasNext()) {
                XmlNode childNode = iterator3.next();
                if (StringExtensions.equalsIgnoreCase(childNode.getName(), "Actions", (short) 5)) {
                    GenericList<LinkAction> actions = new GenericList<LinkAction>();
                    Iterator<XmlNode> iterator = childNode.getChildNodes().iterator();
                    try {
                        while (iterator.hasNext()) {
                            actions.addItem(LinkAction.parse(iterator.next()));
                        }
                    } finally {
                        // Disposal sits in finally blocks, so inner iterators that implement
                        // Disposable are released even when an element parser throws.
                        if (TypeConverter.isInstance(iterator, Disposable.class))
                            ((Disposable) iterator).dispose();
                    }
                    extendedAttrs.setActions(actions.toArray(new LinkAction[0]));
                } else if (StringExtensions.equalsIgnoreCase(childNode.getName(), "Clips", (short) 5)) {
                    GenericList<PageAreas> clips = new GenericList<PageAreas>();
                    Iterator<XmlNode> iterator2 = childNode.getChildNodes().iterator();
                    try {
                        while (iterator2.hasNext()) {
                            clips.addItem(PageAreas.read(iterator2.next()));
                        }
                    } finally {
                        if (TypeConverter.isInstance(iterator2, Disposable.class))
                            ((Disposable) iterator2).dispose();
                    }
                    extendedAttrs.setClips(clips.toArray(new PageAreas[0]));
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator3, Disposable.class))
                ((Disposable) iterator3).dispose();
        }
    }

    /**
     * Butt, Round and Square become 0, 1 and 2; any other text leaves cap untouched, which is 0 on
     * a fresh object.
     */
    private static void readCap(ExtendedDrawingAttributes extendedAttrs, XmlAttribute2 iAttr) {
        if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Butt", (short) 5))
            extendedAttrs.setCap(0);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Round", (short) 5))
            extendedAttrs.setCap(1);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Square", (short) 5))
            extendedAttrs.setCap(2);
    }

    /**
     * Miter, Round and Bevel become 0, 1 and 2; unmatched text keeps the prior join value.
     */
    private static void readJoin(ExtendedDrawingAttributes extendedAttrs, XmlAttribute2 iAttr) {
        if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Miter", (short) 5))
            extendedAttrs.setJoin(0);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Round", (short) 5))
            extendedAttrs.setJoin(1);
        else if (StringExtensions.equalsIgnoreCase(iAttr.getValue(), "Bevel", (short) 5))
            extendedAttrs.setJoin(2);
    }

    /**
     * ResourceID is tested first, but every name in the chain is distinct, so its position does
     * not affect the outcome. Unknown attributes are skipped, and a repeated name keeps the last
     * value that parses.
     */
    private static void readProperties(XmlNode node, ExtendedDrawingAttributes extendedAttrs) {
        Iterator<XmlAttribute2> iterator4 = node.getAttributes().iterator();
        try {
            while (iterator4.hasNext()) {
                XmlAttribute2 iAttr = iterator4.next();
                if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "ResourceID", (short) 5)) {
                    long id;
                    long[] ref2 = {0L};
                    // UInt32Helper fills slot 0 of the out array and reports success; resourceId
                    // changes only when that succeeds.
                    boolean flag = UInt32Helper.tryParse(iAttr.getValue(), ref2);
                    id = ref2[0];
                    if (flag) {
                        extendedAttrs.setResourceId(id);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Boundary", (short) 5)) {
                    extendedAttrs.setBoundary(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Name", (short) 5)) {
                    extendedAttrs.setName(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Visible", (short) 5)) {
                    boolean[] ref = {false};
                    // Visible is set only when Boolean.tryParse reports success, so bad text keeps
                    // the earlier flag.
                    boolean boole = Boolean.tryParse(iAttr.getValue(), ref);
                    boolean flag = ref[0];
                    if (boole) {
                        extendedAttrs.setVisible(flag);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "CTM", (short) 5)) {
                    extendedAttrs.setCtm(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "DrawParam", (short) 5)) {
                    long param;
                    long[] ref2 = {0L};
                    // setDrawParam copies param into the base class's fixed one-element array
                    // rather than keeping the new array.
                    boolean flag = UInt32Helper.tryParse(iAttr.getValue(), ref2);
                    param = ref2[0];
                    if (flag) {
                        extendedAttrs.setDrawParam(new Long[] { param });
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "LineWidth", (short) 5)) {
                    double width;
                    double[] ref3 = {0.0};
                    // LineWidth, MiterLimit and DashOffset share this double parse with the
                    // invariant culture object, and each is assigned only on success.
                    boolean flag = DoubleParser.tryParse(iAttr.getValue(), 32, CultureInfo2.getInvariantCulture(), ref3);
                    width = ref3[0];
                    if (flag) {
                        extendedAttrs.setLineWidth(width);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Cap", (short) 5)) {
                    ExtendedDrawingAttributes.readCap(extendedAttrs, iAttr);
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Join", (short) 5)) {
                    ExtendedDrawingAttributes.readJoin(extendedAttrs, iAttr);
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "MiterLimit", (short) 5)) {
                    double miterLimit;
                    double[] ref3 = {0.0};
                    boolean flag = DoubleParser.tryParse(iAttr.getValue(), 32, CultureInfo2.getInvariantCulture(), ref3);
                    miterLimit = ref3[0];
                    if (flag) {
                        extendedAttrs.setMiterLimit(miterLimit);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "DashOffset", (short) 5)) {
                    double dashOffset;
                    double[] ref3 = {0.0};
                    boolean flag = DoubleParser.tryParse(iAttr.getValue(), 32, CultureInfo2.getInvariantCulture(), ref3);
                    dashOffset = ref3[0];
                    if (flag) {
                        extendedAttrs.setDashOffset(dashOffset);
                    }
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "DashPattern", (short) 5)) {
                    // DashPattern, like Boundary, Name and CTM, is stored as the raw attribute
                    // text.
                    extendedAttrs.setDashPattern(iAttr.getValue());
                } else if (StringExtensions.equalsIgnoreCase(iAttr.getName(), "Alpha", (short) 5)) {
                    int alpha;
                    int[] ref = {0};
                    // Whatever integer IntParser accepts is stored with no range check, and a
                    // failed parse leaves alpha as it was.
                    boolean flag = IntParser.tryParse(iAttr.getValue(), ref);
                    alpha = ref[0];
                    if (flag) {
                        extendedAttrs.setAlpha(alpha);
                    }
                }
            }
        } finally {
            // Releases the attribute iterator after the loop, including when a parser throws.
            if (TypeConverter.isInstance(iterator4, Disposable.class))
                ((Disposable) iterator4).dispose();
        }
    }
}
