/*
 * Builds a tree of TreeNode objects from paired begin and end element events, then lets each
 * element's handler read typed values back out of that tree. beginElement pushes a node and makes
 * it current. endElement pops it, and if the node carries a payload it asks that payload to build
 * an Element2 by reading through this reader. The built element is stored as a named property on
 * the parent, or kept as the final result when there is no parent; nodes without a payload are
 * attached to the parent as plain children. Read methods resolve keys against the innermost open
 * ContextScope's node, or against the current element when no scope is open, and return values
 * through single-element arrays plus a found flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.FontStyle2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineCap;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.LineJoinType;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DashCap;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DashStyle;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.font2.CMapBuilder;
import com.belvovio.signature.internal.c.a.i.internal.font2.ByteArrayStreamSource;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Brush2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.PenAlignment;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.FontVariant;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.JumpAction;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;
import com.belvovio.signature.internal.cache2.TreeNode;
import com.belvovio.signature.internal.cache2.AttributeCollection;
import com.belvovio.signature.internal.cache2.ContextScope;
import com.belvovio.signature.internal.c.a.i.internal.collections.ElementStack;
import com.belvovio.signature.internal.c.a.i.internal.fonts.ColorParser;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * numberBase, used by every numeric parse here, and getResources(), used for embedded font and
 * resource bytes, are inherited through ReaderBase.
 */
public class PropertyReader extends ReaderBase
{
    /**
     * The gateway is handed to the new node; endElement later builds an object only for nodes that
     * report a payload.
     */
    public void beginElement(String elementName, AttributeCollection attributes, ElementHandler gateway)
    {

        // The node becomes current before it is pushed, so setCurrentName and any reads target it
        // until its matching endElement.
        _currentElement = new TreeNode(elementName, gateway, attributes);
        elementStack.push(_currentElement);
    }

    /**
     * Same as the overload above, but the node gets no handler.
     */
    public void beginElement(String elementName, AttributeCollection attributes)
    {
        _currentElement = new TreeNode(elementName, attributes);
        elementStack.push(_currentElement);
    }

    /**
     * Must pair with an earlier beginElement, and _currentElement must be the node being closed;
     * the reads made by its payload depend on that.
     */
    public void endElement()
    {
        TreeNode parentElement = null;
        // Popping first lets peek return the parent, while the closing node stays reachable
        // through _currentElement.
        elementStack.removeTop();
        if (elementStack.size() != 0)
            parentElement = elementStack.peek();
        if (_currentElement.hasPayload())
        {
            // readElement gets this reader while _currentElement still points at the closing node,
            // which is no longer on the stack; with no ContextScope open, every read it makes
            // resolves against this node's attributes, children and properties.
            Element2 payload = _currentElement.getPayload().readElement(this);
            // Check if this element contains objects we must send to the renderSink
            if (_currentElement.hasProperties())
            {
                // Objects from nested payload elements were collected as properties of this node;
                // they are pushed into the built element in iteration order only when it is a
                // RenderSink, and otherwise stay reachable only through tryGetObject during
                // readElement.
                RenderSink rs = TypeHelper.as(payload, RenderSink.class);
                if (rs != null)
                {
                    Iterator<Element2> pair = _currentElement.getPropertyValues().iterator();
                    try
                    {
                        while (pair.hasNext())
                        {
                            rs.accept((Element2)pair.next());
                        }
                    }
                    finally
                    {
                        // The iterator is disposed only when it implements IDisposable, and the
                        // finally block runs this even if accept throws.
                        if (TypeHelper.is(pair, IDisposable.class))
                        {
                            ((IDisposable) pair).dispose();
                        }

                    }
                }
            }
            if (parentElement != null)
            {
                // Stored under the closing element's name, so the parent's handler can fetch it
                // later with tryGetObject or readObject using that name.
                parentElement.addProperty(_currentElement.getName(), payload);
            }
            else
            {
                // A payload element with no parent is the root, and its object is what getResult
                // returns; a later root element would replace it.
                _pendingResult = payload;
            }
        }
        else if (parentElement != null)
        {
            // A node without a payload is kept as a child, for tryGetElement and getChildElements;
            // a root node without a payload is discarded.
            parentElement.addChild(_currentElement);
        }
        // Becomes null once the root closes, so a later read with no open scope has no element to
        // look in.
        _currentElement = parentElement;
    }

    /**
     * Stores text on the open element, and does nothing when no element is open; getString and
     * getCurrentName read this text back.
     */
    public void setCurrentName(String name)
    {
        if (_currentElement != null)
        {
            _currentElement.setText(name);
        }
    }

    /**
     * Stays null until a payload element with no parent has been closed.
     */
    public Element2 getResult()
    {
        return _pendingResult;
    }

    /**
     * Looks up an attribute with tryGetString and parses it using numberBase; when the key is
     * absent the output is set to 0 and false is returned, so callers can read the value without
     * checking.
     */
    public boolean readFloat(String key, float[] value)
    {
        String[] value_tmp = new String[] { null };
        boolean returnValue = tryGetString(key, value_tmp);
        String str = value_tmp[0];
        if (returnValue)
        {
            value[0] = SingleHelper.parseWithBase(str, numberBase);
            return true;
        }
        else
        {
            value[0] = 0f;
            return false;
        }
    }

    /**
     * Same pattern as readFloat, parsing a double; an absent key gives 0.0 and false.
     */
    public boolean readDouble(String key, double[] value)
    {
        String[] value_tmp = new String[] { null };
        boolean returnValue = tryGetString(key, value_tmp);
        String str = value_tmp[0];
        if (returnValue)
        {
            value[0] = DoubleHashes.parseWithBase(str, numberBase);
            return true;
        }
        else
        {
            value[0] = 0.0;
            return false;
        }
    }

    /**
     * Same pattern as readFloat, parsing an int; an absent key gives 0 and false.
     */
    public boolean readInt(String key, int[] value)
    {

        String[] value_tmp = new String[] { null };
        boolean returnValue = tryGetString(key, value_tmp);
        String str = value_tmp[0];
        if (returnValue)
        {
            value[0] = IntParser.parseWithBase(str, numberBase);
            return true;
        }
        else
        {
            value[0] = 0;
            return false;
        }
    }

    /**
     * Same pattern as readFloat, parsing with BooleanUtils; an absent key gives false both in the
     * output and as the result.
     */
    public boolean readBoolean(String key, boolean[] value)
    {
        String[] value_tmp = new String[] { null };
        boolean returnValue = tryGetString(key, value_tmp);
        String str = value_tmp[0];
        if (returnValue)
        {
            value[0] = BooleanUtils.parse(str);
            return true;
        }
        else
        {
            value[0] = false;
            return false;
        }
    }

    /**
     * Reads the named value and converts it to the integer value of the given enum type.
     * The output is left unchanged when the value is missing.
     */
    public boolean readEnum(final String key, Class<?> enumType, int[] value)
    {

        // Because the output is left untouched on a miss, callers seed value[0] with a default;
        // readFont relies on this for Capitals, keeping 1 when that attribute is absent.
        String[] value_tmp = new String[] { null };
        boolean returnValue = tryGetString(key, value_tmp);
        String str = value_tmp[0];
        if (returnValue == true)
        {
            // EnumHelper maps the attribute text to the integer value of enumType.
            value[0] = EnumHelper.toEnumValue(enumType, str);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Reads one attribute as a space-separated row; for example, three tokens produce a new
     * float[3], with each token parsed using numberBase. An absent key sets rows[0] to null.
     */
    public boolean readFloatRows(String name, float[][] rows)
    {

        String[] value = new String[] { null };
        boolean returnValue = tryGetString(name, value);
        String str = value[0];
        if (returnValue == true)
        {
            String[] arrayTemp = StringFormatter.split(str, ' ');
            rows[0] = new float[arrayTemp.length];
            for (int x = 0; x < arrayTemp.length; ++x)
            {
                rows[0][x] = SingleHelper.parseWithBase(arrayTemp[x], numberBase);
            }
            return true;
        }
        else
        {
            rows[0] = null;
            return false;
        }
    }

    public boolean readMatrix(String key, Matrix2[] matrix)
    {

        String[] str = new String[] { null };
        boolean bStrReadSuccess = tryGetString(key, str);
        if (bStrReadSuccess == true)
        {
            // Needs at least six space-separated numbers, which go to the Matrix2 constructor in
            // their stored order; any tokens after the sixth are ignored.
            String[] values = StringFormatter.split(str[0], ' ');
            matrix[0] = new Matrix2
                    (
                            SingleHelper.parseWithBase(values[0], numberBase),
                            SingleHelper.parseWithBase(values[1], numberBase),
                            SingleHelper.parseWithBase(values[2], numberBase),
                            SingleHelper.parseWithBase(values[3], numberBase),
                            SingleHelper.parseWithBase(values[4], numberBase),
                            SingleHelper.parseWithBase(values[5], numberBase)
                    );
            return true;
        }
        else
        {
            // An absent key leaves the caller with a null matrix rather than an identity matrix.
            matrix[0] = null;
            return false;
        }
    }

    public boolean readColor(String key, Color2[] color)
    {

        // the first character of the stored value is skipped before parsing
        String[] str = new String[] { null };
        boolean bReadSuccess = tryGetString(key, str);
        if (bReadSuccess == true)
        {
            // The text after the first character goes to ColorParser.parseArgb, and the resulting
            // ARGB int builds the Color2; an absent key sets color[0] to null.
            String colorName = StringFormatter.substring(str[0], 1);
            int argb = ColorParser.parseArgb(colorName);
            color[0] = new Color2(argb);
            return true;
        }
        else
        {
            color[0] = null;
            return false;
        }
    }

    /**
     * Reads attributes only, never child elements. The source depends on whether a ContextScope is
     * open: with none, it reads the current element, which must then be non-null; with one, it
     * reads the scope's node.
     */
    public boolean tryGetString(String key, String[] value)
    {

        if (ContextScope.getCurrent() == null)
        {
            // In this branch success depends on containsKey, so a key that is present counts as
            // found whatever value it holds.
            if (_currentElement.getAttributes().containsKey(key))
            {
                value[0] = _currentElement.getAttributes().findValue(key);
                return true;
            }
        }
        else
        {
            TreeNode node = ContextScope.getCurrent().getNode();
            if (node.hasAttributes())
            {

                // In the scoped branch a key counts as found only when getAttribute returns a
                // non-null value.
                value[0] = node.getAttribute(key);
                return value[0] != null;
            }
        }
        // Shared miss path, also reached when the scoped node has no attributes at all; the output
        // is cleared so callers never see a stale value.
        value[0] = null;
        return false;
    }

    /**
     * Unlike tryGetString, this reads the text of a child element named key, not an attribute.
     */
    public boolean getString(String key, String[] value)
    {

        TreeNode newElement[] = new TreeNode[] { null };

        boolean bTryGetResult = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (bTryGetResult == true)
        {
            String text = child.getText();
            if (text == null)
            {
                // Null text becomes the empty string, so a successful call always yields a
                // non-null value.
                text = StringFormatter.EMPTY;
            }
            value[0] = text;
            return true;
        }
        else
        {
            value[0] = null;
            return false;
        }
    }

    /**
     * Needs an open ContextScope and returns the text of that scope's node; readStringList opens
     * one scope per child so that each call returns that child's text.
     */
    public static String getCurrentName()
    {
        return ContextScope.getCurrent().getNode().getText();
    }

    /**
     * Reads a {@link FloatPoint} from the child element with the given key,
     * using its X and Y values.
     */
    public boolean readPointObject(String key, FloatPoint[] point)
    {

        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            // While the scope is open, readPoint's X and Y lookups resolve against the child
            // element; the scope is disposed in finally even if reading throws.
            ContextScope s = new ContextScope(child);
            try
            {
                return readPoint(point);
            }
            finally
            {
                s.dispose();
            }
        }
        else
        {
            // On a miss the caller's existing point[0] is overwritten in place with the empty
            // point, so point[0] must already be non-null; on success readPoint replaces the
            // object instead.
            IntPoint.toFloatPoint(IntPoint.EMPTY).copyTo(point[0]);
            return false;
        }
    }

    /**
     * Reads a {@link SizeF2} from the child element with the given key,
     * using its Width and Height values.
     */
    public boolean readSizeObject(String key, SizeF2[] size)
    {
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            // The scope points readSize's Width and Height lookups at the child element.
            ContextScope s = new ContextScope(child);
            try
            {
                return readSize(size);
            }
            finally
            {
                s.dispose();
            }
        }
        else
        {
            // As in readPointObject, a miss fills the caller's existing size[0] in place, so it
            // must not be null.
            SizeF2.EMPTY.copyTo(size[0]);
            return false;
        }
    }

    /**
     * Reads a {@link FloatPoint} from the current node, using its X and Y values.
     */
    public boolean readPoint(FloatPoint[] point)
    {

        float x = 0F;
        float y = 0F;
        float[] x_tmp = new float[] { x };
        float[] y_tmp = new float[] { y };

        // The && short-circuits, so Y is not read when X is absent; both attributes are needed for
        // success.
        boolean returnValue = readFloat("X", x_tmp) && readFloat("Y", y_tmp);

        x = x_tmp[0];
        y = y_tmp[0];
        if (returnValue == true)
        {
            point[0] = new FloatPoint(x, y);
            return true;
        }
        else
        {
            // On failure the empty point is copied into the existing object rather than creating a
            // new one, so point[0] must be non-null.
            FloatPoint.EMPTY.copyTo(point[0]);
            return false;
        }
    }

    /**
     * Reads a {@link SizeF2} from the current node, using its Width and Height values.
     */
    public boolean readSize(SizeF2[] size)
    {
        float width = 0F;
        float height = 0F;
        float[] width_tmp = new float[] { width };
        float[] height_tmp = new float[] { height };

        // Same rule as readPoint: Height is read only if Width was found, and both are required.
        boolean returnValue = readFloat(WIDTH, width_tmp) && readFloat("Height", height_tmp);

        width = width_tmp[0];
        height = height_tmp[0];
        if (returnValue == true)
        {
            size[0] = new SizeF2(width, height);
            return true;
        }
        else
        {
            // On failure the caller's existing size[0] is filled with the empty size, so it must
            // be non-null.
            SizeF2.EMPTY.copyTo(size[0]);
            return false;
        }
    }

    /**
     * Reads a child element that has X, Y, Width and Height attributes, all inside a scope on that
     * child.
     */
    public boolean readRectangle(String key, RectangleF2[] rectangle)
    {

        TreeNode newElement[] = new TreeNode[] { null };

        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                float x = 0F;
                float y = 0F;
                float width = 0F;
                float height = 0F;
                float[] x_tmp = new float[] { x };
                float[] y_tmp = new float[] { y };
                float[] width_tmp = new float[] { width };
                float[] height_tmp = new float[] { height };

                boolean bResult =
                        readFloat("X", x_tmp) &&
                                readFloat("Y", y_tmp) &&
                                readFloat(WIDTH, width_tmp) &&
                                readFloat("Height", height_tmp);

                x = x_tmp[0];
                y = y_tmp[0];
                width = width_tmp[0];
                height = height_tmp[0];
                // With any of the four missing, control falls through the finally block to the
                // empty-rectangle path below.
                if (bResult == true)
                {
                    rectangle[0] = new RectangleF2(x, y, width, height);
                    return true;
                }
            }
            finally
            {
                s.dispose();
            }
        }
        // Reached both when the child is missing and when attributes are incomplete; rectangle[0]
        // must be non-null because it is filled in place.
        RectangleF2.EMPTY.copyTo(rectangle[0]);
        return false;
    }

    /**
     * Reads a link element in a fixed order: the ActiveRect child first, then a JumpType that is
     * required, then the kind of target. An explicit Page wins over Target, and Target wins over a
     * bare jump type.
     */
    public boolean readLink(String elementName, TextStyle[] link)
    {
        link[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(elementName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                RectangleF2 activeRect = new RectangleF2();
                RectangleF2[] activeRect_tmp = new RectangleF2[] { activeRect };
                // ActiveRect is looked up among the link element's own children, because scope s
                // is open while readRectangle runs.
                boolean bResultActiveRect = readRectangle("ActiveRect", activeRect_tmp);
                // readRectangle either puts a new rectangle in the slot or fills the original
                // object in place; copying the slot back into activeRect covers both cases.
                activeRect_tmp[0].copyTo(activeRect);
                if (!bResultActiveRect)
                {
                    return false;
                }
                // First, read in the jump
                int[] jumpType_tmp = new int[] { 0 };
                // A link without JumpType is rejected even when Page or Target would decide the
                // result.
                boolean bResultJumpType = readEnum("JumpType", JumpAction.class, jumpType_tmp);
                int jumpType = jumpType_tmp[0];
                if (bResultJumpType == false)
                {
                    return false;
                }
                // Next, check if it's an explicit page jump
                int[] page_tmp = new int[] { 0 };
                boolean bResultReadInt = readInt("Page", page_tmp);
                int page = page_tmp[0];
                // Example: with both Page and Target present, the page link is built and Target is
                // never read.
                if (bResultReadInt == true)
                {
                    link[0] = new TextStyle(activeRect.getRect(), page);
                    return true;
                }
                else
                {
                    String[] str_tmp = new String[] { null };
                    boolean bResultToString = tryGetString("Target", str_tmp);
                    String str = str_tmp[0];
                    if (bResultToString == true)
                    {
                        link[0] = new TextStyle(activeRect.getRect(), str);
                        return true;
                    }
                    else
                    {
                        // With neither Page nor Target, the link is built from the jump type
                        // alone.
                        link[0] = TextStyle.forIndex(activeRect.getRect(), jumpType);
                        return true;
                    }
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return false;
    }

    /**
     * Reads a child element whose CropLeft, CropRight, CropTop and CropBottom attributes are all
     * required; margins[0] stays null otherwise.
     */
    public boolean readCrop(String key, CropMargins[] margins)
    {
        margins[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {

                double left = 0.0;
                double right = 0.0;
                double top = 0.0;
                double bottom = 0.0;
                double[] left_tmp = new double[] { left };
                double[] right_tmp = new double[] { right };
                double[] top_tmp = new double[] { top };
                double[] bottom_tmp = new double[] { bottom };

                // Short-circuit order: a missing CropLeft stops the reads before CropRight.
                returnValue =
                        readDouble("CropLeft", left_tmp) &&
                                readDouble("CropRight", right_tmp) &&
                                readDouble("CropTop", top_tmp) &&
                                readDouble("CropBottom", bottom_tmp);
                left = left_tmp[0];
                right = right_tmp[0];
                top = top_tmp[0];
                bottom = bottom_tmp[0];
                if (returnValue == true)
                {
                    // The constructor takes left, right, top, bottom in that order, which is not
                    // the order of the sides around the box.
                    margins[0] = new CropMargins(left, right, top, bottom);
                    return true;
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return false;
    }

    /**
     * Reads a child element with HighColor and LowColor attributes, both required; range[0] stays
     * null otherwise.
     */
    public boolean readColorRange(String key, ColorRange[] range)
    {

        range[0] = null;

        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];

        if (returnValue)
        {

            ContextScope s = new ContextScope(child);

            try
            {

                Color2[] high_tmp = new Color2[] { null };
                Color2[] low_tmp = new Color2[] { null };

                boolean bResultColor = readColor("HighColor", high_tmp) && readColor("LowColor", low_tmp);
                Color2 high = high_tmp[0];
                Color2 low = low_tmp[0];

                if (bResultColor == true)
                {
                    // High is read first, but the constructor takes the low color first.
                    range[0] = new ColorRange(low, high);
                    return true;
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return false;
    }

    /**
     * Looks for the object under two keys of storage, because endElement stores payload elements
     * as properties and plain elements as children.
     */
    public boolean readObject(String key, StyledPath[] p)
    {

        // First, check for a child element
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            // A child element exists here only if it had no payload, so its properties are objects
            // built by payload elements nested inside it; the first one is taken. Success is
            // reported whenever the child exists, whatever the cast yields.
            p[0] = TypeHelper.as(child.getFirstProperty(), StyledPath.class);
            return true;
        }
        else
        {
            // if that fails, check for an object property
            Element2[] property_tmp = new Element2[] { null };
            // Finds a payload element that endElement stored on the current node under this name.
            returnValue = tryGetObject(key, property_tmp);
            Element2 property = property_tmp[0];
            if (returnValue)
            {
                p[0] = TypeHelper.as(property, StyledPath.class);
                return true;
            }
        }
        p[0] = null;
        return false;
    }

    /**
     * Starts from a Pen2 with Color2.Empty and applies each stroke attribute only when it is
     * present. Success therefore means only that the stroke element exists, not that any attribute
     * was read.
     */
    public boolean readStroke(String strokeName, Pen2[] pen)
    {
        pen[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(strokeName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                // The pen is created before any attribute is read, so the caller gets a pen even
                // if none of the attributes below are present.
                pen[0] = new Pen2(Color2.Empty);
                int[] pa_tmp = new int[] { 3 };
                boolean bResultAlignment = readEnum("Alignment", PenAlignment.class, pa_tmp);
                int pa = pa_tmp[0];
                if (bResultAlignment == true)
                {
                    pen[0].setPenAlignment(pa);
                }

                float[][] floatArrays_tmp = new float[][] { null };
                boolean bResultFloatRows = readFloatRows("CompoundArray", floatArrays_tmp);
                float[] floatArray = floatArrays_tmp[0];
                if (bResultFloatRows == true)
                {
                    pen[0].setCompoundArray(floatArray);
                }

                int[] dashCap_tmp = new int[] { 0 };
                boolean bResultEnum = readEnum("DashCap", DashCap.class, dashCap_tmp);
                int dashCap = dashCap_tmp[0];
                if (bResultEnum == true)
                {
                    pen[0].setDashCap(dashCap);
                }

                float[] dashOffset_tmp = new float[] { 0.0F };
                boolean bResultFloat = readFloat("DashOffset", dashOffset_tmp);
                float dashOffset = dashOffset_tmp[0];
                if (bResultFloat == true)
                {
                    pen[0].setDashOffset(dashOffset);
                }

                float[][] dashPatternRows_tmp = new float[][] { null };
                boolean bResultDashPatternRows = readFloatRows("DashPattern", dashPatternRows_tmp);
                float[] dashPatternRows = dashPatternRows_tmp[0];
                if (bResultDashPatternRows == true)
                {
                    pen[0].setDashPattern(dashPatternRows);
                }

                int[] dashStyle_tmp = new int[] { 0 };
                boolean bResultDashStyle = readEnum("DashStyle", DashStyle.class, dashStyle_tmp);
                int dashStyle = dashStyle_tmp[0];
                if (bResultDashStyle == true)
                {
                    pen[0].setDashStyle(dashStyle);
                }

                int[] endCap_tmp = new int[] { 0 };
                boolean bResultEndCap = readEnum("EndCap", LineCap.class, endCap_tmp);
                int endCap = endCap_tmp[0];
                if (bResultEndCap == true)
                {
                    pen[0].setEndCap(endCap);
                }

                int[] lineJoin_tmp = new int[] { 1 };
                boolean bResultLineJoin = readEnum("LineJoin", LineJoinType.class, lineJoin_tmp);
                int lineJoin = lineJoin_tmp[0];
                if (bResultLineJoin == true)
                {
                    pen[0].setLineJoin(lineJoin);
                }

                float[] miterLimit_tmp = new float[] { 0.0F };
                boolean bResultMiterLimit = readFloat("MiterLimit", miterLimit_tmp);
                float miterLimit = miterLimit_tmp[0];
                if (bResultMiterLimit == true)
                {
                    pen[0].setMiterLimit(miterLimit);
                }

                int[] startCap_tmp = new int[] { 0 };
                boolean bResultStartCap = readEnum("StartCap", LineCap.class, startCap_tmp);
                int startCap = startCap_tmp[0];
                if (bResultStartCap == true)
                {
                    pen[0].setStartCap(startCap);
                }

                float[] width_tmp = new float[] { 0.0F };
                boolean bResultWidth = readFloat(WIDTH, width_tmp);
                float width = width_tmp[0];
                if (bResultWidth == true)
                {
                    pen[0].setWidth(width);
                }

                Brush2[] brush_tmp = new Brush2[] { null };
                // Brush is a nested child element of the stroke element, found because scope s is
                // still open.
                boolean bResultBrush = readBrush("Brush", brush_tmp);
                Brush2 brush = brush_tmp[0];
                if (bResultBrush == true)
                {
                    pen[0].setBrush(brush);
                }

                returnValue = true;
            }
            finally
            {
                s.dispose();
            }
        }
        return returnValue;
    }

    /**
     * BrushParser receives this reader, so its reads go through the same lookup rules with the
     * brush element's scope open; its result becomes this method's result.
     */
    public boolean readBrush(String brushName, Brush2[] tempBrush)
    {
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(brushName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                BrushParser parser = new BrushParser(this);
                returnValue = parser.readBrush(tempBrush);
            }
            finally
            {
                s.dispose();
            }
        }
        else
        {
            // Only the missing-element case clears the output here; when the element exists, what
            // tempBrush holds is left to the parser.
            tempBrush[0] = null;
        }
        return returnValue;
    }

    /**
     * Requires SizePoints, Style and FamilyName on the font element, while Capitals and ResourceId
     * are optional. FamilyName is required even when ResourceId selects embedded font bytes
     * instead.
     */
    public boolean readFont(String key, TextFont[] font)
    {
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(key, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                float size = 0.0F;
                int styles = 0;
                String name = null;
                float[] size_tmp = new float[] { size };
                int[] styles_tmp = new int[] { styles };
                String[] name_tmp = new String[] { name };

                returnValue =
                        readFloat("SizePoints", size_tmp) &&
                                readEnum("Style", FontStyle2.class, styles_tmp) &&
                                tryGetString("FamilyName", name_tmp);
                size = size_tmp[0];
                styles = styles_tmp[0];
                name = name_tmp[0];
                if (returnValue == true)
                {
                    int resource = 0;
                    int[] fontVariant_tmp = new int[] { 1 };
                    // The found flag is ignored; with Capitals absent, the variant stays at the
                    // seeded value 1.
                    readEnum("Capitals", FontVariant.class, fontVariant_tmp);
                    int fontVariant = fontVariant_tmp[0];
                    int[] resource_tmp = new int[] { resource };
                    boolean bReadResult = readInt("ResourceId", resource_tmp);
                    resource = resource_tmp[0];
                    if (bReadResult == true)
                    {
                        // The embedded font's bytes are looked up by id in the inherited resource
                        // map and turned into a FontDescriptor by CMapBuilder, with an empty
                        // string as its second argument.
                        byte[] fontData = getResources().get(resource);
                        ByteArrayStreamSource source = new ByteArrayStreamSource(fontData);
                        FontDescriptor descriptor = new CMapBuilder().build(source, StringFormatter.EMPTY);
                        font[0] = new TextFont(size, styles, descriptor, fontVariant);
                    }
                    else
                    {
                        // Without ResourceId, the font is resolved by family name through the
                        // FontCatalog singleton.
                        font[0] = FontCatalog.getInstance().createFont(name, size, styles, fontVariant);
                    }
                    returnValue = true;
                }
                else
                {
                    // Any missing required attribute leaves the caller with a null font.
                    font[0] = null;
                }
            }
            finally
            {
                s.dispose();
            }
        }
        else
        {
            font[0] = null;
        }
        return returnValue;
    }

    /**
     * Reads a child element whose ResourceId attribute picks an entry from the inherited resource
     * map; body[0] is whatever that lookup returns for the id.
     */
    public boolean readResource(String elementName, byte[][] body)
    {
        body[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(elementName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                int resourceId = 0;
                int[] resourceId_tmp = new int[] { resourceId };
                boolean bResultReadInt = readInt("ResourceId", resourceId_tmp);
                resourceId = resourceId_tmp[0];
                if (bResultReadInt == true)
                {
                    body[0] = getResources().get(resourceId);
                    return true;
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return false;
    }

    /**
     * Collects the text of every child of the named element, in iteration order.
     */
    public boolean readStringList(String elementName, List<String>[] list)
    {
        list[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(elementName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                list[0] = new List();
                // s.getNode() is the child element found above, so only its direct children are
                // visited.
                Iterator<TreeNode> childElement = s.getNode().getChildren().iterator();
                try
                {
                    while (childElement.hasNext())
                    {
                        TreeNode current = (TreeNode)childElement.next();
                        // Opening a nested scope per child makes getCurrentName return that
                        // child's text; the scope is disposed before the next child is visited.
                        ContextScope s2 = new ContextScope(current);
                        try
                        {
                            list[0].addItem(getCurrentName());
                        }
                        finally
                        {
                            s2.dispose();
                        }
                    }
                    // Success does not depend on the child count: an element with no children
                    // yields an empty list, not null.
                    returnValue = true;
                }
                finally
                {
                    if (TypeHelper.is(childElement, IDisposable.class))
                    {
                        ((IDisposable)childElement).dispose();
                    }
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return returnValue;
    }

    /**
     * Builds a map from children of the named element; each child contributes its Name and Value
     * attributes.
     */
    public boolean readStringDictionary(String elementName, com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary<String, String>[] dictionary)
    {
        dictionary[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(elementName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                dictionary[0] = new com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary();
                Iterator<TreeNode> childElement = s.getNode().getChildren().iterator();
                try
                {
                    while (childElement.hasNext())
                    {
                        TreeNode current = (TreeNode)childElement.next();
                        ContextScope s2 = new ContextScope(current);
                        try
                        {
                            String name = null;
                            String value = null;
                            String[] name_tmp = new String[] { name };
                            String[] value_tmp = new String[] { value };

                            // A child missing Name, or having Name but no Value, is skipped
                            // without ending the loop.
                            returnValue = tryGetString("Name", name_tmp) && tryGetString("Value", value_tmp);
                            name = name_tmp[0];
                            value = value_tmp[0];
                            if (returnValue == true)
                            {
                                dictionary[0].addItem(name, value);
                            }
                        }
                        finally
                        {
                            s2.dispose();
                        }
                    }
                    // returnValue was reused for each child, so it is reset here; the call
                    // succeeds even when every child was skipped.
                    returnValue = true;
                }
                finally
                {
                    if (TypeHelper.is(childElement, IDisposable.class))
                    {
                        ((IDisposable)childElement).dispose();
                    }
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return returnValue;
    }

    /**
     * Gathers one color from each child's Value attribute, keeping child order.
     */
    public boolean readColorArray(String elementName, Color2[][] array)
    {
        array[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(elementName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                List<Color2> list = new List();
                Iterator<TreeNode> childElement = s.getNode().getChildren().iterator();
                try
                {
                    while (childElement.hasNext())
                    {
                        TreeNode current = (TreeNode)childElement.next();
                        ContextScope s2 = new ContextScope(current);
                        try
                        {
                            Color2 color = null;
                            Color2[] color_tmp = new Color2[] { color };
                            // Children without Value are skipped; for example, three children with
                            // the middle one missing Value give an array of two.
                            returnValue = readColor("Value", color_tmp);
                            color = color_tmp[0];
                            if (returnValue == true)
                            {
                                list.addItem(color);
                            }
                        }
                        finally
                        {
                            s2.dispose();
                        }
                    }
                    // The array is built after the loop, so a found element with no usable
                    // children gives an empty array rather than null.
                    array[0] = (Color2[]) list.toArray(new Color2[0]);
                    returnValue = true;
                }
                finally
                {
                    if (TypeHelper.is(childElement, IDisposable.class))
                    {
                        ((IDisposable)childElement).dispose();
                    }
                }
            }
            finally
            {
                s.dispose();
            }
        }
        return returnValue;
    }

    /**
     * Builds gradient stops from children that carry both Color and Position; a child lacking
     * either is skipped, and Position is not read when Color is missing.
     */
    public boolean readGradientStops(String elementName, SignatureElement[][] stops)
    {
        stops[0] = null;
        TreeNode[] newElement = new TreeNode[] { null };
        boolean returnValue = tryGetElement(elementName, newElement);
        TreeNode child = newElement[0];
        if (returnValue)
        {
            ContextScope s = new ContextScope(child);
            try
            {
                List list = new List();
                Iterator<TreeNode> childElement = s.getNode().getChildren().iterator();
                try
                {
                    while (childElement.hasNext())
                    {
                        TreeNode current = (TreeNode)childElement.next();
                        ContextScope s2 = new ContextScope(current);
                        try
                        {
                            Color2 color = null;
                            float position = 0.0F;
                            Color2[] color_tmp = new Color2[] { color };
                            float[] position_tmp = new float[] { position };

                            returnValue = readColor("Color", color_tmp) && readFloat("Position", position_tmp);
                            color = color_tmp[0];
                            position = position_tmp[0];
                            if (returnValue == true)
                            {
                                // Each stop pairs the parsed color with its position, in child
                                // order.
                                list.addItem(new SignatureElement(color, position));
                            }
                        }
                        finally
                        {
                            s2.dispose();
                        }
                    }
                    // As in readColorArray, a found element with no usable children gives an empty
                    // array.
                    stops[0] = (SignatureElement[]) list.toArray(new SignatureElement[0]);
                    returnValue = true;
                }
                finally
                {
                    if (TypeHelper.is(childElement, IDisposable.class))
                    {
                        ((IDisposable)childElement).dispose();
                    }

                }
            }
            finally
            {
                s.dispose();
            }
        }
        else
        {
            stops[0] = null;
        }
        return returnValue;
    }

    /**
     * Finds a direct child named key, using the same choice of node as tryGetString; a node
     * without children gives null and false. With no scope open, _currentElement must be non-null.
     */
    public boolean tryGetElement(String key, TreeNode[] child)
    {
        if (ContextScope.getCurrent() == null)
        {
            child[0] = this._currentElement.hasChildren() ? this._currentElement.findChild(key) : null;
        }
        else
        {
            TreeNode node = ContextScope.getCurrent().getNode();
            child[0] = node.hasChildren() ? node.findChild(key) : null;
        }
        return child[0] != null;
    }

    /**
     * Looks among properties, which hold objects built by nested payload elements and stored by
     * endElement under their element names.
     */
    public boolean tryGetObject(String key, Element2[] property)
    {
        if (ContextScope.getCurrent() == null)
        {
            property[0] = this._currentElement.hasProperties() ? this._currentElement.getProperty(key) : null;
        }
        else
        {
            TreeNode node = ContextScope.getCurrent().getNode();
            property[0] = node.hasProperties() ? node.getProperty(key) : null;
        }
        return property[0] != null;
    }

    /**
     * Returns every direct child with the given name, using the same choice of node as the lookups
     * above.
     */
    public com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable<TreeNode> getChildElements(String elementName)
    {
        if (ContextScope.getCurrent() == null)
        {
            return this._currentElement.findChildren(elementName);
        }
        else
        {
            return ContextScope.getCurrent().getNode().findChildren(elementName);
        }
    }

    /**
     * Holds the open elements; during a payload's readElement call the closing node has already
     * been popped, so the top is its parent.
     */
    private final ElementStack<TreeNode> elementStack = new ElementStack<>();
    /**
     * The element being built or read; null before the first beginElement and again after the root
     * closes.
     */
    private TreeNode _currentElement;
    /**
     * Set only when a payload element closes with no parent.
     */
    private Element2 _pendingResult;
    /**
     * Attribute key shared by readSize, readRectangle and readStroke.
     */
    private static final String WIDTH = "Width";
}
