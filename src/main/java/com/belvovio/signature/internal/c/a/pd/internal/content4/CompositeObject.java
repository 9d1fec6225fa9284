/*
 * Builds a drawing object from an XML element that groups page content. parse7 creates an empty
 * instance, then readActionsAndClips fills the action and clip arrays from child elements, and
 * readProperties sets the identifier, name, visibility, transform and stroke settings from
 * attributes. Every value goes through setters inherited from ExtendedDrawingAttributes except the
 * object ID, which this class keeps itself. An attribute that is absent, unrecognized or fails to
 * parse leaves the earlier value in place, so a partly malformed element still yields an object.
 * Each loop disposes its iterator in a finally block when the iterator implements Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content4;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate2.ExtendedDrawingAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.page.PageAreas;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

public class CompositeObject extends ExtendedDrawingAttributes {
    /**
     * Holds the parsed ID attribute. It stays 0 when the attribute is missing or does not parse as
     * an unsigned value.
     */
    private long objectId;

    final long getObjectId() {
        return this.objectId;
    }

    final void setObjectId(long value) {
        this.objectId = value;
    }

    /**
     * Returns a new instance on every call, even when the element has no recognized children or
     * attributes.
     */
    public static CompositeObject parse7(XmlNode node) {
        CompositeObject obj = new CompositeObject();
        CompositeObject.readActionsAndClips(node, obj);
        CompositeObject.readProperties(node, obj);
        return obj;
    }

    private static void readActionsAndClips(XmlNode node, CompositeObject obj) {
        // Only direct children named Actions or Clips are used. Any other child falls through to
        // the continue on the Clips test and is skipped.
        Iterator<XmlNode> iterator = node.getChildNodes().iterator();
        try {
            XmlNode child;
            while (iterator.hasNext()) {
                child = iterator.next();
                if (StringHelper.equals(child.getName(), "Actions", (short) 5)) {
                    // Every child of Actions becomes one LinkAction, in document order. The
                    // child's element name is not checked, so no child is filtered out.
                    GenericList<LinkAction> actions = new GenericList<LinkAction>();
                    Iterator<XmlNode> actionIterator = child.getChildNodes().iterator();
                    try {
                        while (actionIterator.hasNext()) {
                            XmlNode action = actionIterator.next();
                            actions.addItem(LinkAction.parse(action));
                        }
                    } finally {
                        // The inner iterator is disposed here even if LinkAction.parse throws,
                        // before the exception reaches the outer finally.
                        if (TypeConverter.isInstance(actionIterator, Disposable.class)) {
                            ((Disposable) actionIterator).dispose();
                        }
                    }
                    // This replaces the array rather than adding to it, so if the element has two
                    // Actions children only the last one's actions remain. An empty Actions
                    // element sets a zero-length array, not null.
                    obj.setActions((LinkAction[]) actions.toArray(new LinkAction[0]));
                    continue;
                }
                if (!StringHelper.equals(child.getName(), "Clips", (short) 5)) continue;
                // Clips works the same way as Actions: each child becomes one PageAreas through
                // PageAreas.read, and a later Clips element overwrites an earlier one.
                GenericList<PageAreas> clips = new GenericList<PageAreas>();
                Iterator<XmlNode> clipIterator = child.getChildNodes().iterator();
                try {
                    while (clipIterator.hasNext()) {
                        XmlNode item = clipIterator.next();
                        clips.addItem(PageAreas.read(item));
                    }
                } finally {
                    if (TypeConverter.isInstance(clipIterator, Disposable.class)) {
                        ((Disposable) clipIterator).dispose();
                    }
                }
                obj.setClips((PageAreas[]) clips.toArray(new PageAreas[0]));
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Maps the Cap keyword to a numeric code: Butt gives 0, Round gives 1 and Square gives 2. Any
     * other value leaves the cap unchanged.
     */
    private static void readCap(CompositeObject obj, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "Butt", (short) 5)) {
            obj.setCap(0);
        } else if (StringHelper.equals(attribute.getValue(), "Round", (short) 5)) {
            obj.setCap(1);
        } else if (StringHelper.equals(attribute.getValue(), "Square", (short) 5)) {
            obj.setCap(2);
        }
    }

    /**
     * Maps the Join keyword the same way: Miter gives 0, Round gives 1 and Bevel gives 2.
     * Unrecognized keywords are ignored.
     */
    private static void readJoin(CompositeObject obj, XmlAttribute2 attribute) {
        if (StringHelper.equals(attribute.getValue(), "Miter", (short) 5)) {
            obj.setJoin(0);
        } else if (StringHelper.equals(attribute.getValue(), "Round", (short) 5)) {
            obj.setJoin(1);
        } else if (StringHelper.equals(attribute.getValue(), "Bevel", (short) 5)) {
            obj.setJoin(2);
        }
    }

    /**
     * Dispatches on the attribute name, and each branch ends with continue, so at most one branch
     * handles an attribute. Names that match nothing reach the Alpha test, fail it and are
     * dropped.
     */
    private static void readProperties(XmlNode node, CompositeObject obj) {
        Iterator<XmlAttribute2> iterator = node.getAttributes().iterator();
        try {
            XmlAttribute2 attr;
            while (iterator.hasNext()) {
                attr = iterator.next();
                if (StringHelper.equals(attr.getName(), "ID", (short) 5)) {
                    long value = 0L;
                    // The one-element array serves as an out parameter for tryParse. The value
                    // read from it is applied only when tryParse reports success, so ID="abc"
                    // leaves objectId at 0.
                    long[] idHolder = new long[]{0L};
                    boolean idParsed = UInt32Helper.tryParse(attr.getValue(), idHolder);
                    value = idHolder[0];
                    if (!idParsed) continue;
                    obj.setObjectId(value);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "ResourceID", (short) 5)) {
                    long value = 0L;
                    long[] resourceIdHolder = new long[]{0L};
                    // ResourceID follows the same out-parameter pattern as ID. An unparsable value
                    // leaves the resource ID as it was.
                    boolean resourceIdParsed = UInt32Helper.tryParse(attr.getValue(), resourceIdHolder);
                    value = resourceIdHolder[0];
                    if (!resourceIdParsed) continue;
                    obj.setResourceId(value);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "Boundary", (short) 5)) {
                    // Boundary, Name, CTM and DashPattern are stored as raw strings, and this
                    // method does not check their contents.
                    obj.setBoundary(attr.getValue());
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "Name", (short) 5)) {
                    obj.setName(attr.getValue());
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "Visible", (short) 5)) {
                    boolean visible = false;
                    boolean[] visibleHolder = new boolean[]{false};
                    // Visible is applied only when Boolean.tryParse succeeds. Otherwise the
                    // visibility keeps its earlier value.
                    boolean visibleParsed = Boolean.tryParse(attr.getValue(), visibleHolder);
                    visible = visibleHolder[0];
                    if (!visibleParsed) continue;
                    obj.setVisible(visible);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "CTM", (short) 5)) {
                    obj.setCtm(attr.getValue());
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "DrawParam", (short) 5)) {
                    long value = 0L;
                    long[] drawParamHolder = new long[]{0L};
                    boolean drawParamParsed = UInt32Helper.tryParse(attr.getValue(), drawParamHolder);
                    value = drawParamHolder[0];
                    if (!drawParamParsed) continue;
                    // DrawParam is stored as a one-element Long array that wraps the parsed value.
                    // For example, DrawParam="7" becomes {7L}.
                    obj.setDrawParam(new Long[]{Long.valueOf(value)});
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "LineWidth", (short) 5)) {
                    double value = 0.0;
                    double[] lineWidthHolder = new double[]{0.0};
                    // Parsing uses the invariant culture, so the result does not depend on the
                    // machine's locale. "0.5" gives 0.5 on every system. On failure the line width
                    // is left untouched.
                    boolean lineWidthParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), lineWidthHolder);
                    value = lineWidthHolder[0];
                    if (!lineWidthParsed) continue;
                    obj.setLineWidth(value);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "Cap", (short) 5)) {
                    CompositeObject.readCap(obj, attr);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "Join", (short) 5)) {
                    CompositeObject.readJoin(obj, attr);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "MiterLimit", (short) 5)) {
                    double value = 0.0;
                    double[] miterLimitHolder = new double[]{0.0};
                    // MiterLimit and DashOffset below are parsed with the same invariant-culture
                    // call, and each is set only on success.
                    boolean miterLimitParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), miterLimitHolder);
                    value = miterLimitHolder[0];
                    if (!miterLimitParsed) continue;
                    obj.setMiterLimit(value);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "DashOffset", (short) 5)) {
                    double value = 0.0;
                    double[] dashOffsetHolder = new double[]{0.0};
                    boolean dashOffsetParsed = DoubleParser.tryParse(attr.getValue(), 32, CultureInfo2.getInvariantCulture(), dashOffsetHolder);
                    value = dashOffsetHolder[0];
                    if (!dashOffsetParsed) continue;
                    obj.setDashOffset(value);
                    continue;
                }
                if (StringHelper.equals(attr.getName(), "DashPattern", (short) 5)) {
                    obj.setDashPattern(attr.getValue());
                    continue;
                }
                // Alpha is the last recognized name. Its value is parsed as an int and passed on
                // without any range check, and only when the parse succeeds.
                if (!StringHelper.equals(attr.getName(), "Alpha", (short) 5)) continue;
                int initialAlpha = 0;
                int[] alphaHolder = new int[]{0};
                boolean alphaParsed = IntParser.tryParse(attr.getValue(), alphaHolder);
                int alpha = alphaHolder[0];
                if (!alphaParsed) continue;
                obj.setAlpha(alpha);
            }
        } finally {
            // Disposes the attribute iterator even if a setter or parser throws partway through
            // the loop.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
