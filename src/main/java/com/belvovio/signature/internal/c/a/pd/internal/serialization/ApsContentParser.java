/*
 * Builds a tree of rendering nodes from begin, end and text callbacks, and acts as the attribute
 * reader that node serializers call back into. beginNode and beginNodeWithoutLayout push an
 * ApsElement, addText sets its text, and endNode pops it. On close, an element with a serializer
 * becomes an ApsNode; one without a serializer is kept as a plain child element of its parent. The
 * read methods answer a serializer's requests by looking names up on the element being closed or,
 * while an ApsContext is active, on that context's element. They return results through one-slot
 * arrays plus a boolean success flag. Fonts and resource-backed path data are cached by key so
 * repeated references reuse one instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Capitals;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeAlignment;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.JumpType;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.foundation.rendering.PathData2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DashCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DashStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsContext;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.ApsElement;
import com.belvovio.signature.internal.c.a.pd.internal.aps2.AttributeMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Walks the parsed {@link ApsElement} tree and constructs the typed nodes.
 */
public class ApsContentParser extends SerializerRegistry implements Disposable {
    /**
     * Open elements, innermost on top; current refers to the top entry, or to null once the
     * outermost element has closed.
     */
    private Stack<ApsElement> nodeStack = new Stack<ApsElement>();
    /**
     * TextStyle objects keyed by the int from computeCacheKey, optionally mixed with a resource
     * id; entries are matched by that int alone, and the map is emptied in dispose.
     */
    private final Map<Integer, TextStyle> fontCache = new HashMap<Integer, TextStyle>();
    /**
     * Path objects already loaded from resources, keyed by their getFlags value, so
     * resolveResources reads each resource's bytes once per key while the key stays cached.
     */
    private Map<Integer, PathData2> nodeCache = new HashMap<Integer, PathData2>();

    /**
     * Element that attribute and child lookups use when no ApsContext is active; while a
     * serializer runs in endNode it is the element being closed.
     */
    private ApsElement current;

    /**
     * Node built for the outermost element that has a serializer; stays null until that element
     * closes.
     */
    private ApsNode rootNode;

    /**
     * Opens an element whose serializer will build an ApsNode when endNode closes it; every call
     * must be balanced by one endNode.
     */
    public void beginNode(String name, AttributeMap attributes, NodeSerializer serializer) {
        current = new ApsElement(name, serializer, attributes);
        nodeStack.push(current);
    }

    /**
     * Opens an element with no serializer; at endNode it is attached to its parent as a child
     * element, where findEntries and the read methods can reach it.
     */
    public void beginNodeWithoutLayout(String name, AttributeMap attributes) {
        current = new ApsElement(name, attributes);
        nodeStack.push(current);
    }

    public void endNode() {
        ApsElement parent = null;
        // The popped element is still held in current, which the serializer reads from below;
        // after the pop the stack top is the enclosing element, if any.
        nodeStack.pop();
        if (nodeStack.size() != 0) {
            parent = nodeStack.peek();
        }

        if (current.hasDocument()) {
            // read(this) runs while current is the closing element, so its readString and
            // findEntries calls see this element's attributes and children unless it opens its own
            // ApsContext.
            ApsNode node = current.getDocument().read(this);

            // Nodes built by nested elements were collected here through addNode; they are
            // attached only when the new node converts to a CompositeNode, and otherwise are not
            // added to it.
            if (current.hasNodes()) {
                CompositeNode compositeNode = TypeConverter.convert(node, CompositeNode.class);
                if (compositeNode != null)
                    for (ApsNode child : current.getNodes())
                        compositeNode.addChild(child);
            }
            // A built node is registered on the parent under this element's name, which is how
            // findNodes and readNodeAs find it later; with no parent it becomes the result of
            // getRootNode.
            if (parent != null)
                parent.addNode(current.getName(), node);
            else
                rootNode = node;
        } else {
            // Without a serializer the element itself becomes data for the parent; an outermost
            // element of this kind is dropped and rootNode keeps its value.
            if (parent != null)
                parent.addChild(current);
        }

        // current moves to the parent only after the read above, which keeps current equal to the
        // stack top.
        current = parent;
    }

    /**
     * Stores text on the innermost open element, where readName and getCurrentName pick it up
     * later; text that arrives with no open element is ignored.
     */
    public void addText(String text) {
        if (current != null)
            current.setValue(text);
    }

    public ApsNode getRootNode() {
        return rootNode;
    }

    /**
     * Parses the named attribute with the inherited culture; an absent attribute sets the slot to
     * 0 and returns false. Like every scalar reader it goes through readString, so it follows the
     * same context rules.
     */
    public boolean readFloat(String name, float[] value) {
        String rawValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        rawValue = tempVar[0];
        if (tempVar2) {
            value[0] = FloatUtil.parseFloat(rawValue, culture);
            return true;
        } else {
            value[0] = 0;
            return false;
        }
    }

    /**
     * Same pattern as readFloat but parses a double through DoubleParser; absent gives 0 and
     * false.
     */
    public boolean readDouble(String name, double[] value) {
        String rawValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        rawValue = tempVar[0];
        if (tempVar2) {
            value[0] = DoubleParser.parseDouble(rawValue, culture);
            return true;
        } else {
            value[0] = 0;
            return false;
        }
    }

    /**
     * Same pattern as readFloat for an int parsed through IntParser with the culture; absent gives
     * 0 and false.
     */
    public boolean readInt(String name, int[] value) {
        String rawValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        rawValue = tempVar[0];
        if (tempVar2) {
            value[0] = IntParser.parseInt(rawValue, culture);
            return true;
        } else {
            value[0] = 0;
            return false;
        }
    }

    /**
     * Parses the attribute with Boolean.parse; absent gives false in the slot and false as the
     * result.
     */
    public boolean readBoolean(String name, boolean[] value) {
        String rawValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        rawValue = tempVar[0];
        if (tempVar2) {
            value[0] = Boolean.parse(rawValue);
            return true;
        } else {
            value[0] = false;
            return false;
        }
    }

    /**
     * Accepts either an enum member name, resolved by EnumBase.parse against enumType, or a plain
     * integer. For example, text "2" that parse rejects still yields 2 through the fallback. If
     * both fail, the NumberFormatException from Integer.parseInt propagates. Unlike the other
     * readers, an absent attribute leaves value[0] untouched, so callers can preload a default
     * there.
     */
    public boolean readEnumInt(String name, int[] value, Class<? extends Object> enumType) {
        int res = 0;
        String rawValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        rawValue = tempVar[0];
        if (tempVar2) {
            try {
                res = (int) EnumBase.parse(enumType, rawValue);
            } catch (Exception ex) {
                res = Integer.parseInt(rawValue);
            }

            value[0] = res;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the attribute on single spaces and parses each piece, so "0.5 2 1" gives {0.5f, 2f,
     * 1f}; the new array replaces whatever the slot held, and absence stores null.
     */
    public boolean readFloatArray(String name, float[][] valueArray) {
        String value = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        value = tempVar[0];
        if (tempVar2) {
            String[] values = StringHelper.split(value, ' ');

            valueArray[0] = new float[values.length];

            for (int i = 0; i < values.length; i++)
                valueArray[0][i] = FloatUtil.parseFloat(values[i], culture);

            return true;
        } else {
            valueArray[0] = null;
            return false;
        }
    }

    /**
     * Expects at least six space-separated numbers, passed to Matrix2 in the order written; fewer
     * cause an ArrayIndexOutOfBoundsException, and extra ones are ignored.
     */
    public boolean readMatrix(String name, Matrix2[] value) {
        String stringValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        stringValue = tempVar[0];
        if (tempVar2) {
            String[] values = StringHelper.split(stringValue, ' ');
            value[0] = new Matrix2(FloatUtil.parseFloat(values[0], culture),
                FloatUtil.parseFloat(values[1], culture),
                FloatUtil.parseFloat(values[2], culture),
                FloatUtil.parseFloat(values[3], culture),
                FloatUtil.parseFloat(values[4], culture),
                FloatUtil.parseFloat(values[5], culture));
            return true;
        } else {
            value[0] = null;
            return false;
        }
    }

    public boolean readColor(String name, DrColor[] value) {
        String colorValue = null;
        String[] tempVar = new String[1];
        boolean tempVar2 = readString(name, tempVar);
        colorValue = tempVar[0];
        if (tempVar2) {
            // Skips the first character of the attribute text and hands the rest to
            // ValueConverter.parseIntNumber, whose int becomes the DrColor.
            value[0] = new DrColor(ValueConverter.parseIntNumber(StringHelper.substring(colorValue, 1)));
            return true;
        } else {
            value[0] = null;
            return false;
        }
    }

    /**
     * Central attribute lookup behind every scalar reader. With no active ApsContext it checks
     * current's attribute map, and a present key counts as found even if its value is null. Inside
     * a context it asks the context's element instead and treats a null value as absent.
     */
    public boolean readString(String name, String[] value) {
        if (ApsContext.getCurrent() == null) {
            if (current.getAttributes().hasKey(name)) {
                value[0] = current.getAttributes().getValueOrNull(name);
                return true;
            } else {
                value[0] = null;
                return false;
            }
        } else {

            ApsElement node = ApsContext.getCurrent().getNode();

            if (node.hasAttributes()) {
                value[0] = node.getAttribute(name);
                return value[0] != null;
            } else {
                value[0] = null;
                return false;
            }
        }
    }

    /**
     * Finds a child element and returns its text, substituting the empty string when there is
     * none; so true with an empty string means the element exists but is blank.
     */
    public boolean readName(String name, String[] value) {
        ApsElement element = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        element = tempVar[0];
        if (tempVar2) {
            value[0] = element.getValue() != null ? element.getValue() : StringHelper.Empty;
            return true;
        }
        value[0] = null;
        return false;
    }

    /**
     * Returns the text of the active context's element; it needs an active ApsContext, and
     * readNameList calls it once per child inside such a context.
     */
    public String getCurrentName() {
        return ApsContext.getCurrent().getNode().getValue();
    }

    /**
     * Looks up a child element by name and reads its X and Y through readPointValue while a
     * context on that child is active; the finally block closes the context even if parsing
     * throws.
     */
    public boolean readPoint(String name, FloatPoint[] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                return readPointValue( /*out*/value);
            } finally {
                if (context != null)
                    context.dispose();
            }
        } else {
            // When the child is absent, the empty point is copied into the object already in
            // value[0] instead of replacing it, so the slot must hold an instance beforehand.
            Point2.toFloatPoint(Point2.Empty).copyTo(value[0]);
            return false;
        }
    }

    /**
     * Same scheme as readPoint for Width and Height; on absence SizeF2.Empty is copied into the
     * existing value[0], which must therefore be non-null.
     */
    public boolean readSize(String name, SizeF2[] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                return readSizeValue( /*out*/value);
            } finally {
                if (context != null)
                    context.dispose();
            }
        } else {
            SizeF2.Empty.copyTo(value[0]);
            return false;
        }
    }

    /**
     * Reads X and Y from the current lookup target; the && stops after a missing X, so Y is then
     * not read. Success stores a new FloatPoint; failure copies the origin into the object already
     * in the slot.
     */
    public boolean readPointValue(FloatPoint[] point) {

        float x = 0,
                y = 0;

        float[] tempOut_x;
        float[] tempVar = new float[1];

        tempOut_x = tempVar;
        tempVar[0] = x;
        float[] tempOut_y;
        float[] tempVar2 = new float[1];

        tempOut_y = tempVar2;
        tempVar2[0] = y;
        boolean retVal = readFloat("X", tempOut_x) && readFloat("Y", tempOut_y);
        y = tempOut_y[0];
        x = tempOut_x[0];

        if (retVal) {
            point[0] = new FloatPoint(x, y);
            return true;
        } else {
            FloatPoint.origin.copyTo(point[0]);
            return false;
        }
    }

    /**
     * Reads Width, then Height, with the same short-circuit and failure handling as
     * readPointValue.
     */
    public boolean readSizeValue(SizeF2[] size) {

        float width = 0,
                height = 0;

        float[] tempOut_width;
        float[] tempVar = new float[1];

        tempOut_width = tempVar;
        tempVar[0] = width;
        float[] tempOut_height;
        float[] tempVar2 = new float[1];

        tempOut_height = tempVar2;
        tempVar2[0] = height;
        boolean retVal = readFloat("Width", tempOut_width) && readFloat("Height", tempOut_height);
        height = tempOut_height[0];
        width = tempOut_width[0];

        if (retVal) {
            size[0] = new SizeF2(width, height);
            return true;
        } else {
            SizeF2.Empty.copyTo(size[0]);
            return false;
        }
    }

    /**
     * All four of X, Y, Width and Height must be present on the child element. If any is missing,
     * or the child is absent, control falls through to copy Rectangle2.Empty into value[0], which
     * therefore must be non-null.
     */
    public boolean readRectangle(String name, Rectangle2[] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                float x = 0,
                        y = 0,
                        width = 0,
                        height = 0;

                float[] tempOut_x;
                float[] tempVar3 = new float[1];

                tempOut_x = tempVar3;
                tempVar3[0] = x;
                float[] tempOut_y;
                float[] tempVar4 = new float[1];

                tempOut_y = tempVar4;
                tempVar4[0] = y;
                float[] tempOut_width;
                float[] tempVar5 = new float[1];

                tempOut_width = tempVar5;
                tempVar5[0] = width;
                float[] tempOut_height;
                float[] tempVar6 = new float[1];

                tempOut_height = tempVar6;
                tempVar6[0] = height;
                boolean retVal = readFloat("X", tempOut_x) && readFloat("Y", tempOut_y)
                        && readFloat("Width", tempOut_width) && readFloat("Height", tempOut_height);
                height = tempOut_height[0];
                width = tempOut_width[0];
                y = tempOut_y[0];
                x = tempOut_x[0];

                if (retVal) {
                    value[0] = new Rectangle2(x, y, width, height);
                    return true;
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        }

        Rectangle2.Empty.copyTo(value[0]);
        return false;
    }

    /**
     * Builds a CanvasResource from a child element that must contain an ActiveRect child and a
     * JumpType attribute; missing either returns false with value[0] left null. After that a Page
     * attribute wins, then a Target attribute, and otherwise the jump type itself is used. For
     * example, with JumpType and Target present but no Page, the result wraps the rectangle bounds
     * and the target string.
     */
    public boolean readDestination(String name, CanvasResource[] value) {
        ApsElement entry = null;
        value[0] = null;

        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                // activeRect is placed in the slot so readRectangle can copy Empty into it on
                // failure; on success the slot holds a new rectangle, which is copied back into
                // activeRect.
                Rectangle2 activeRect = new Rectangle2();
                Rectangle2[] tempVar3 = new Rectangle2[1];
                tempVar3[0] = activeRect;
                if (!readRectangle("ActiveRect",  /*out*/tempVar3)) {
                    tempVar3[0].copyTo(activeRect);
                    return false;
                } else {
                    tempVar3[0].copyTo(activeRect);
                }

                int jumpType = 0;
                int[] tempVar4 = new int[1];
                boolean tempVar5 = readEnumInt("JumpType",  /*out*/tempVar4, JumpType.class);
                jumpType = tempVar4[0];
                if (!tempVar5)
                    return false;
                int page = 0;

                int[] tempVar6 = new int[1];
                boolean tempVar7 = readInt("Page",  /*out*/tempVar6);
                page = tempVar6[0];
                if (tempVar7) {
                    value[0] = new CanvasResource(activeRect.getBounds(), page);
                    return true;
                }

                String target;
                String[] tempVar8 = new String[1];
                boolean tempVar9 = readString("Target", tempVar8);
                target = tempVar8[0];
                if (tempVar9) {
                    value[0] = new CanvasResource(activeRect.getBounds(), target);
                    return true;
                }

                value[0] = new CanvasResource(activeRect.getBounds(), Integer.valueOf(jumpType));
                return true;
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        return false;
    }

    /**
     * Requires CropLeft, CropRight, CropTop and CropBottom on the child element, read as doubles
     * and passed to RectTransform in that order; any missing one leaves value[0] null and returns
     * false.
     */
    public boolean readCropBox(String name, RectTransform[] value) {
        ApsElement entry = null;
        value[0] = null;

        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                double cropLeft = 0,
                        cropRight = 0,
                        cropTop = 0,
                        cropBottom = 0;

                double[] tempOut_cropLeft;
                double[] tempVar3 = new double[1];

                tempOut_cropLeft = tempVar3;
                tempVar3[0] = cropLeft;
                double[] tempOut_cropRight;
                double[] tempVar4 = new double[1];

                tempOut_cropRight = tempVar4;
                tempVar4[0] = cropRight;
                double[] tempOut_cropTop;
                double[] tempVar5 = new double[1];

                tempOut_cropTop = tempVar5;
                tempVar5[0] = cropTop;
                double[] tempOut_cropBottom;
                double[] tempVar6 = new double[1];

                tempOut_cropBottom = tempVar6;
                tempVar6[0] = cropBottom;
                boolean retVal = readDouble("CropLeft", tempOut_cropLeft) && readDouble("CropRight", tempOut_cropRight)
                        && readDouble("CropTop", tempOut_cropTop) && readDouble("CropBottom", tempOut_cropBottom);
                cropBottom = tempOut_cropBottom[0];
                cropTop = tempOut_cropTop[0];
                cropRight = tempOut_cropRight[0];
                cropLeft = tempOut_cropLeft[0];

                if (retVal) {
                    value[0] = new RectTransform(cropLeft, cropRight, cropTop, cropBottom);
                    return true;
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        return false;
    }

    /**
     * Reads HighColor and LowColor from the child element, and both are required. The locals named
     * fill and stroke hold high and low respectively, so ColorRange receives the low color first
     * and the high color second.
     */
    public boolean readColorRange(String name, ColorRange[] value) {
        ApsElement entry = null;
        value[0] = null;

        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                DrColor fillColor = null,
                        strokeColor = null;

                DrColor[] tempOut_fillColor;
                DrColor[] tempVar3 = new DrColor[1];

                tempOut_fillColor = tempVar3;
                tempVar3[0] = fillColor;
                DrColor[] tempOut_strokeColor;
                DrColor[] tempVar4 = new DrColor[1];

                tempOut_strokeColor = tempVar4;
                tempVar4[0] = strokeColor;
                boolean retVal = readColor("HighColor", tempOut_fillColor) && readColor("LowColor", tempOut_strokeColor);
                strokeColor = tempOut_strokeColor[0];
                fillColor = tempOut_fillColor[0];

                if (retVal) {
                    value[0] = new ColorRange(strokeColor, fillColor);
                    return true;
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        return false;
    }

    /**
     * Looks first for a plain child element and converts the first node it holds. Only when no
     * such element exists does it search the nodes built by nested serializers under that name. It
     * returns true whenever a name matches, whatever the conversion yields.
     */
    public boolean readNodeAs(String name, ApsPath[] value) {

        ApsElement element = null;

        ApsElement[] tempVar = new ApsElement[1];
        if (findEntries(name, tempVar)) {
            element = tempVar[0];
            value[0] = TypeConverter.convert(element.getFirstNode(), ApsPath.class);
            return true;
        }
        ApsNode nodeElement = null;
        ApsNode[] tempVar2 = new ApsNode[1];
        if (findNodes(name, tempVar2)) {
            nodeElement = tempVar2[0];
            value[0] = TypeConverter.convert(nodeElement, ApsPath.class);
            return true;
        }

        value[0] = null;
        return false;
    }

    /**
     * Starts from a stroke with DrColor.EMPTY and overrides only the properties whose attributes
     * are present, so true is returned whenever the child element exists, even if it carries none
     * of them. Preloaded locals such as alignment 3 or lineJoin 1 are not applied when an
     * attribute is missing; the constructor's own values remain.
     */
    public boolean readStrokeStyle(String name, StrokeStyle[] value) {
        ApsElement entry = null;
        value[0] = null;

        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                value[0] = new StrokeStyle(DrColor.EMPTY);

                int alignment = 3;
                int[] tempVar3 = new int[1];
                tempVar3[0] = alignment;
                if (readEnumInt("Alignment",  /*out*/tempVar3, StrokeAlignment.class)) {
                    alignment = tempVar3[0];
                    value[0].setAlignment(alignment);
                } else {
                    alignment = tempVar3[0];
                }

                float[] compoundArray = null;

                float[][] tempVar4 = new float[1][];
                tempVar4[0] = compoundArray;
                if (readFloatArray("CompoundArray",  /*out*/tempVar4)) {
                    compoundArray = tempVar4[0];
                    value[0].setCompoundArray(compoundArray);
                } else {
                    compoundArray = tempVar4[0];
                }

                int dashCap = 0;
                int[] tempVar5 = new int[1];
                tempVar5[0] = dashCap;
                if (readEnumInt("DashCap",  /*out*/tempVar5, DashCap.class)) {
                    dashCap = tempVar5[0];
                    value[0].setDashCap(dashCap);
                } else {
                    dashCap = tempVar5[0];
                }

                float dashOffset = 0;
                float[] tempOut_dashOffset;
                float[] tempVar6 = new float[1];

                tempOut_dashOffset = tempVar6;
                tempVar6[0] = dashOffset;
                if (readFloat("DashOffset", tempOut_dashOffset))
                {
                    dashOffset = tempOut_dashOffset[0];
                    value[0].setDashOffset(dashOffset);
                }
                else
                {
                    dashOffset = tempOut_dashOffset[0];
                }

                float[] dashPattern = null;
                float[][] tempVar7 = new float[1][];
                tempVar7[0] = dashPattern;
                if (readFloatArray("DashPattern",  /*out*/tempVar7)) {
                    dashPattern = tempVar7[0];
                    value[0].setDashPattern(dashPattern);
                }
                else {
                    dashPattern = tempVar7[0];
                }

                int dashStyle = 0;
                int[] tempVar8 = new int[1];
                tempVar8[0] = dashStyle;
                if (readEnumInt("DashStyle",  /*out*/tempVar8, DashStyle.class)) {
                    dashStyle = tempVar8[0];
                    value[0].setDashStyle(dashStyle);
                } else {
                    dashStyle = tempVar8[0];
                }

                int endCap = 0;
                int[] tempVar9 = new int[1];
                tempVar9[0] = endCap;
                if (readEnumInt("EndCap",  /*out*/tempVar9, GraphemeString.class)) {
                    endCap = tempVar9[0];
                    value[0].setEndCap(endCap);
                } else {
                    endCap = tempVar9[0];
                }

                int lineJoin = 1;
                int[] tempVar10 = new int[1];
                tempVar10[0] = lineJoin;
                if (readEnumInt("LineJoin",  /*out*/tempVar10, PathState.class)) {
                    lineJoin = tempVar10[0];
                    value[0].setLineJoin(lineJoin);
                } else {
                    lineJoin = tempVar10[0];
                }

                float miterLimit = 0;
                float[] tempOut_miterLimit;
                float[] tempVar11 = new float[1];

                tempOut_miterLimit = tempVar11;
                tempVar11[0] = miterLimit;
                if (readFloat("MiterLimit", tempOut_miterLimit))
                {
                    miterLimit = tempOut_miterLimit[0];
                    value[0].setMiterLimit(miterLimit);
                }
                else
                {
                    miterLimit = tempOut_miterLimit[0];
                }

                int startCap = 0;
                int[] tempVar12 = new int[1];
                tempVar12[0] = startCap;
                if (readEnumInt("StartCap",  /*out*/tempVar12, GraphemeString.class)) {
                    startCap = tempVar12[0];
                    value[0].setStartCap(startCap);
                } else {
                    startCap = tempVar12[0];
                }

                float width = 0;
                float[] tempOut_width;
                float[] tempVar13 = new float[1];

                tempOut_width = tempVar13;
                tempVar13[0] = width;
                if (readFloat("Width", tempOut_width))
                {
                    width = tempOut_width[0];
                    value[0].setWidth(width);
                }
                else
                {
                    width = tempOut_width[0];
                }

                Brush2 brush = null;
                Brush2[] tempVar14 = new Brush2[1];
                tempVar14[0] = brush;
                // Brush is a nested child element of the stroke entry, found while the stroke's
                // context is active; readBrush then reads it under a context of its own.
                if (readBrush("Brush", tempVar14)) {
                    brush = tempVar14[0];
                    value[0].setBrush(brush);
                } else {
                    brush = tempVar14[0];
                }

                return true;
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        return false;
    }

    /**
     * Delegates to a BrushReader built on this parser while a context on the child element is
     * active, so the reader's lookups resolve against that element; absence stores null.
     */
    public boolean readBrush(String name, Brush2[] value) {
        ApsElement entry = null;

        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                return new BrushReader(this).readBrush( /*out*/value);
            } finally {
                if (context != null)
                    context.dispose();
            }
        } else {
            value[0] = null;
            return false;
        }
    }

    /**
     * SizePoints, Style and FamilyName are required; Capitals and ResourceId are optional. Because
     * readEnumInt leaves the slot untouched when an attribute is absent, capitals stays 1 when no
     * Capitals attribute is given.
     */
    public boolean readFont(String name, TextStyle[] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                float sizePoints = 0;
                int style = 0;
                String familyName = null;

                float[] tempOut_sizePoints;
                float[] tempVar3 = new float[1];

                tempOut_sizePoints = tempVar3;
                tempVar3[0] = sizePoints;
                int[] tempOut_style;
                int[] tempVar4 = new int[1];

                tempOut_style = tempVar4;
                tempVar4[0] = style;
                String[] tempOut_familyName;
                String[] tempVar5 = new String[1];

                tempOut_familyName = tempVar5;
                tempVar5[0] = familyName;
                boolean retVal = readFloat("SizePoints", tempOut_sizePoints) && readEnumInt("Style", tempOut_style, FontStyle2.class) && readString("FamilyName", tempOut_familyName);
                familyName = tempOut_familyName[0];
                style = tempOut_style[0];
                sizePoints = tempOut_sizePoints[0];

                if (retVal) {

                    int capitals = 1;
                    int[] tempVar6 = new int[1];
                    tempVar6[0] = capitals;
                    readEnumInt("Capitals",  /*out*/tempVar6, Capitals.class);
                    capitals = tempVar6[0];

                    int resId = 0;
                    int[] tempVar7 = new int[1];
                    tempVar7[0] = resId;
                    boolean tempVar8 = readInt("ResourceId",  /*out*/tempVar7);
                    resId = tempVar7[0];
                    int hash;
                    // With a ResourceId the font comes from embedded bytes, and its key mixes in
                    // the id as key * 397 ^ resId. For example, resources 7 and 8 with otherwise
                    // equal settings get different keys, while a system font with the same
                    // settings uses the bare key.
                    if (tempVar8) {
                        hash = computeCacheKey(familyName, style, capitals, sizePoints) * 397 ^ resId;
                        // A cache hit returns the stored TextStyle instance itself, so all callers
                        // with that key share one object.
                        if (fontCache.containsKey(hash)) {
                            value[0] = fontCache.get(hash);
                            return true;
                        }
                        byte[] data = getHelper().getResource(resId);
                        FontTableSource reader = new FontTableSource(data);
                        // The font program is parsed from the resource bytes with an empty name
                        // argument and wrapped with the requested size, style and capitals.
                        TrueTypeFont font = new CmapWriter().readFont(reader, StringHelper.Empty);
                        value[0] = new TextStyle(sizePoints, style, font, capitals);
                    } else {
                        hash = computeCacheKey(familyName, style, capitals, sizePoints);
                        if (fontCache.containsKey(hash)) {
                            value[0] = fontCache.get(hash);
                            return true;
                        }
                        // Without a resource, the family name is resolved through the
                        // SystemFontMapper singleton.
                        value[0] = SystemFontMapper.getInstance().createFontWithStyle(familyName, sizePoints, style, capitals);
                    }
                    // Both branches store the new style under the key computed in their branch
                    // before returning.
                    fontCache.put(hash, value[0]);
                    return true;
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        }

        // Reached when the child is missing or any of the three required attributes is absent.
        value[0] = null;
        return false;
    }

    /**
     * Returns the bytes for the ResourceId attribute of the named child, fetched through
     * getHelper(); a missing child or attribute gives null and false.
     */
    public boolean readResource(String name, byte[][] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                int resId = 0;
                int[] tempVar3 = new int[1];
                tempVar3[0] = resId;
                boolean tempVar4 = readInt("ResourceId",  /*out*/tempVar3);
                resId = tempVar3[0];
                if (tempVar4) {
                    value[0] = getHelper().getResource(resId);
                    return true;
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Appends the text of every child of the named element to value without clearing it first,
     * reading each child under its own context through getCurrentName; the children's names are
     * not checked.
     */
    public boolean readNameList(String name, List<String> value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                ApsElement nameEntry = context.getNode();
                for (ApsElement iterator : nameEntry.getChildren()) {

                    ApsContext iteratorContext = new ApsContext(iterator);
                    try {
                        value.add(getCurrentName());
                    } finally {
                        if (iteratorContext != null)
                            iteratorContext.dispose();
                    }
                }
                return true;
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        value = null;
        return false;
    }

    /**
     * Fills or replaces each entry of the bag's object array with path data whose bytes live in
     * the resource identified by that entry's getFlags value. A key already in nodeCache swaps in
     * the cached instance, so two entries with the same key end up as one object. Otherwise the
     * entry reads itself from those bytes and is then cached.
     */
    public void resolveResources(PathData objbag) {
        if (objbag.getObjects() == null)
            return;

        for (int i = 0; i < objbag.getObjects().length; i++) {
            if (nodeCache.containsKey(objbag.getObjects()[i].getFlags()))
                objbag.getObjects()[i] = nodeCache.get(objbag.getObjects()[i].getFlags());
            else {
                // The reader is disposed in finally, so it is released even when readPath throws.
                BinaryReader reader = new BinaryReader(new MemoryStream2(getHelper().getResource(objbag.getObjects()[i].getFlags())));
                try {
                    objbag.getObjects()[i].readPath(reader);
                } finally {
                    if (reader != null)
                        reader.dispose();
                }

                if (!nodeCache.containsKey(objbag.getObjects()[i].getFlags()))
                    nodeCache.put(objbag.getObjects()[i].getFlags(), objbag.getObjects()[i]);
            }
        }
    }

    /**
     * Adds one map entry per child that has both Name and Value attributes; children lacking
     * either are skipped, and a repeated name keeps the last value because Map.put overwrites.
     * Returns true when the named element exists, even if nothing was added.
     */
    public boolean readNameValueMap(String name, Map<String, String> map) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                for (ApsElement iterator : context.getNode().getChildren()) {

                    ApsContext pairContext = new ApsContext(iterator);
                    try {
                        String nameValue = null,
                                valueValue = null;

                        String[] tempOut_nameValue;
                        String[] tempVar3 = new String[1];

                        tempOut_nameValue = tempVar3;
                        tempVar3[0] = nameValue;
                        String[] tempOut_valueValue;
                        String[] tempVar4 = new String[1];

                        tempOut_valueValue = tempVar4;
                        tempVar4[0] = valueValue;
                        boolean retVal = readString("Name", tempOut_nameValue) && readString("Value", tempOut_valueValue);
                        valueValue = tempOut_valueValue[0];
                        nameValue = tempOut_nameValue[0];


                        if (retVal) {
                            map.put(nameValue, valueValue);
                        }
                    } finally {
                        if (pairContext != null)
                            pairContext.dispose();
                    }
                }
                return true;
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        map = null;
        return false;
    }

    /**
     * Collects the Value color of each child of the named element, skipping children without one;
     * an element with no usable children yields an empty array rather than null.
     */
    public boolean readColorArray(String name, DrColor[][] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                List<DrColor> list = new LinkedList<DrColor>();
                for (ApsElement iterator : context.getNode().getChildren()) {

                    ApsContext pairContext = new ApsContext(iterator);
                    try {
                        DrColor colorValue = null;
                        DrColor[] tempVar3 = new DrColor[1];
                        tempVar3[0] = colorValue;
                        boolean tempVar4 = readColor("Value",  /*out*/tempVar3);
                        colorValue = tempVar3[0];
                        if (tempVar4)
                            list.add(colorValue);
                    } finally {
                        if (pairContext != null)
                            pairContext.dispose();
                    }
                }
                value[0] = list.toArray(new DrColor[0]);
                return true;
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * A child contributes a stop only if it has both Color and Position; stops keep the children's
     * iteration order, and an element with none yields an empty array.
     */
    public boolean readGradientStops(String name, GradientStop[][] value) {
        ApsElement entry = null;
        ApsElement[] tempVar = new ApsElement[1];
        boolean tempVar2 = findEntries(name, tempVar);
        entry = tempVar[0];
        if (tempVar2) {

            ApsContext context = new ApsContext(entry);
            try {
                List<GradientStop> list = new LinkedList<GradientStop>();
                for (ApsElement iterator : context.getNode().getChildren()) {

                    ApsContext pairContext = new ApsContext(iterator);
                    try {
                        DrColor colorValue = null;
                        float positionValue = 0;

                        DrColor[] tempVar3 = new DrColor[1];
                        tempVar3[0] = colorValue;
                        float[] tempOut_positionValue;
                        float[] tempVar4 = new float[1];

                        tempOut_positionValue = tempVar4;
                        tempVar4[0] = positionValue;
                        boolean retVal = readColor("Color",  /*out*/tempVar3) && readFloat("Position", tempOut_positionValue);
                        positionValue = tempOut_positionValue[0];
                        colorValue = tempVar3[0];
                        if (retVal)
                            list.add(new GradientStop(colorValue, positionValue));
                    } finally {
                        if (pairContext != null)
                            pairContext.dispose();
                    }
                }
                value[0] = list.toArray(new GradientStop[0]);
                return true;
            } finally {
                if (context != null)
                    context.dispose();
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Finds a child element by name using the same two modes as readString: the closing element
     * when no context is active, the context's element otherwise. Returns true only for a non-null
     * match; every reader of a nested element starts here.
     */
    public boolean findEntries(String name, ApsElement[] entry) {
        if (ApsContext.getCurrent() == null) {
            if (current.hasChildren())
                entry[0] = current.findChild(name);
            else
                entry[0] = null;
        } else {

            ApsElement node = ApsContext.getCurrent().getNode();

            if (node.hasChildren())
                entry[0] = node.findChild(name);
            else
                entry[0] = null;
        }
        return entry[0] != null;
    }

    /**
     * Looks up a node built by a nested serializer and registered by endNode under this name,
     * following the same context rules as findEntries.
     */
    public boolean findNodes(String name, ApsNode[] node) {
        if (ApsContext.getCurrent() == null) {
            if (current.hasNodes())
                node[0] = current.getNode(name);
            else
                node[0] = null;
        } else {

            ApsElement contextNode = ApsContext.getCurrent().getNode();

            if (contextNode.hasNodes())
                node[0] = contextNode.getNode(name);
            else
                node[0] = null;
        }

        return node[0] != null;
    }

    /**
     * Returns every child element with the given name, unlike findEntries, which yields a single
     * match.
     */
    public Iterable<ApsElement> getEntries(String name) {
        if (ApsContext.getCurrent() == null)
            return current.findChildren(name);
        else
            return ApsContext.getCurrent().getNode().findChildren(name);
    }

    /**
     * Disposes the element still open, if any, and empties the stack and the font cache; rootNode
     * is left as it is.
     */
    public void dispose() {
        if (current != null)
            current.dispose();
        nodeStack.clear();
        fontCache.clear();
    }

    /**
     * Folds size bits, capitals, style and family into one int by repeated multiply-by-397 and
     * XOR, in that order; int overflow wraps. With size bits s, capitals 1 and style 0, the key is
     * ((s*397 ^ 1)*397 ^ 0)*397 ^ family.hashCode(). family must be non-null.
     */
    private int computeCacheKey(String family, int style, int capitals, float sizePoints) {
        int hash = FloatUtil.floatToIntBits(sizePoints);
        hash = hash * 397 ^ capitals;
        hash = hash * 397 ^ style;
        hash = hash * 397 ^ family.hashCode();
        return hash;
    }
}
