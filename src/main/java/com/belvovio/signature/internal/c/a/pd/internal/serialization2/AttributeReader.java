/*
 * Builds a node tree from a stream of nested named entries and reads typed values from their
 * attributes and child entries. A driver opens an entry with pushEntry, feeds its text with
 * appendText and closes it with popEntry. popEntry asks the entry's factory for a node, attaches
 * finished child nodes, and passes the result to the parent or keeps it as the pending root.
 * Factories call back into the tryGet methods, which resolve keys against the entry being closed
 * or, while an ActiveContext is live, against the entry that context wraps. Compound readers wrap
 * a found child entry in a new ActiveContext, read its parts through the scalar readers, and
 * dispose the context in finally. Fonts read this way are cached per reader by a hash of their
 * description.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.cff.BytesFontSource;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.cff.TrueTypeParser;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontCapitals;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.TextAlignment2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DashCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.DashStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PageJumpAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.ActiveContext;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.CustomDrawData;
import com.belvovio.signature.internal.c.a.pd.internal.xmlresources.WriterCollection;

import java.util.Iterator;

public class AttributeReader extends ResourceOwner implements Disposable {
    /**
     * Entry currently being filled or closed. pushEntry sets it, popEntry moves it back to the
     * parent, and it is null once the root has been closed. Scalar reads made with no active
     * context consult it, so it must be non-null at those times.
     */
    private CustomDrawData current;
    /**
     * Open entries, innermost on top. popEntry pops before it peeks, so the peek yields the parent
     * of the entry being closed.
     */
    private final Stack2<CustomDrawData> objectStack = new Stack2<CustomDrawData>();
    /**
     * Node built for an entry that closed with no parent left on the stack; getPendingResult
     * exposes it.
     */
    private Node2 pending;
    /**
     * Fonts built by tryGetFont, keyed by computeHash so that repeated font descriptions reuse one
     * instance; dispose clears it.
     */
    private final Dictionary2<Integer, FontMetrics2> fontCache = new Dictionary2<Integer, FontMetrics2>();

    /**
     * Opens an entry whose node factory builds a node when popEntry closes it. The new entry stays
     * current until then.
     */
    public void pushEntry(String name, WriterCollection attributes, ElementHandler nodeFactory) {
        this.current = new CustomDrawData(name, nodeFactory, attributes);
        this.objectStack.push(this.current);
    }

    /**
     * Opens an entry without a factory. When it closes it is attached to its parent as a raw
     * entry, which the parent's factory can then look up through tryGetEntry.
     */
    public void pushEntry(String name, WriterCollection attributes) {
        this.current = new CustomDrawData(name, attributes);
        this.objectStack.push(this.current);
    }

    // Closes the current entry: builds its node (if any) and hands it to the parent entry,
    // or keeps it as the pending result when there is no parent.
    public void popEntry() {
        CustomDrawData previousObject = null;
        // Popping first means the peek below yields the parent. this.current still refers to the
        // closing entry until the last line of this method.
        this.objectStack.pop();
        if (this.objectStack.size() != 0) {
            previousObject = this.objectStack.peek();
        }
        if (this.current.hasNodeFactory()) {
            // The factory runs while current is the closing entry. With no ActiveContext live, its
            // tryGet calls therefore read this entry's attributes and child entries.
            Node2 result = this.current.getNodeFactory().createNode(this);
            if (this.current.hasCompositeNode()) {
                CompositeNode composite = TypeConverter.as(result, CompositeNode.class);
                if (composite != null) {
                    // Child nodes were stored through addNode by earlier pops of nested entries
                    // and are appended in stored order. A result that is not a CompositeNode gets
                    // no children.
                    Iterator iterator = this.current.getChildren().iterator();
                    try {
                        while (iterator.hasNext()) {
                            composite.appendChild((Node2) iterator.next());
                        }
                    } finally {
                        // Runs in finally, so an iterator that is Disposable is released whether
                        // the appends succeed or throw.
                        if (TypeConverter.isInstance(iterator, Disposable.class)) {{
                            ((Disposable) iterator).dispose();
                        }}
                    }
                }
            }
            // The result is stored in the parent under the closing entry's key, which is what
            // tryGetChildEntry and tryGetObject search later.
            if (previousObject != null) {
                previousObject.addNode(this.current.getKey(), result);
            } else {
                this.pending = result;
            }
        } else if (previousObject != null) {
            previousObject.addEntry(this.current);
        }
        // Restores the parent as current; after the root closes this becomes null.
        this.current = previousObject;
    }

    public void appendText(String text) {
        // Text that arrives while no entry is open is discarded.
        if (this.current != null) {
            this.current.appendText(text);
        }
    }

    public Node2 getPendingResult() {
        return this.pending;
    }

    /**
     * Looks the attribute up through tryGetString and parses it with the inherited culture. On a
     * miss the slot is set to zero and false is returned; nothing thrown by the parser is caught
     * here.
     */
    public boolean tryGetFloat(String key, float[] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            value[0] = FloatUtil.parse(strValue, this.culture);
            return true;
        }
        value[0] = 0.0f;
        return false;
    }

    /**
     * Same pattern as tryGetFloat, but parses a double; a miss stores 0.0.
     */
    public boolean tryGetDouble(String key, double[] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];

        if (found) {
            value[0] = DoubleParser.parse(strValue, this.culture);
            return true;
        }
        value [0] = 0.0;
        return false;
    }

    /**
     * Same pattern for integers; a miss stores 0.
     */
    public boolean tryGetInt(String key, int[] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            value[0] = IntParser.parse(strValue, this.culture);
            return true;
        }
        value[0] = 0;
        return false;
    }

    /**
     * Boolean here is the imported library type, not java.lang.Boolean, and its parse takes no
     * culture; a miss stores false.
     */
    public boolean tryGetBoolean(String key, boolean[] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            value[0] = Boolean.parse(strValue);
            return true;
        }
        value[0] = false;
        return false;
    }

    /**
     * First tries the text as the name of a constant of enumClass; if that throws, the text is
     * read as a plain integer, so both a name and a number are accepted. On a miss the slot is
     * left untouched, which lets callers preset defaults, such as 1 for Capitals in tryGetFont.
     */
    public boolean tryGetEnum(String key, int[] value, Class<?> enumClass) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            try {
                value[0] = (int) EnumBase.parse(enumClass, strValue);
            } catch (Exception ex) {
                // Integer.parseInt ignores culture and throws NumberFormatException when the text
                // is neither a constant name nor an integer.
                value[0] = Integer.parseInt(strValue);
            }
            return true;
        }
        return false;
    }

    /**
     * Splits the attribute on single spaces and parses each piece with the culture, so "1 2.5 4"
     * gives {1f, 2.5f, 4f}. A miss stores null.
     */
    public boolean tryGetFloatArray(String key, float[][] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            String[] values = StringHelper.split(strValue, ' ');
            value[0] = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                value[0][i] = FloatUtil.parse(values[i], this.culture);
            }
            return true;
        }
        value[0] = null;
        return false;
    }

    /**
     * Expects at least six space-separated numbers, used in order as the six matrix arguments.
     * Extra values are ignored, and fewer than six cause an ArrayIndexOutOfBoundsException.
     */
    public boolean tryGetMatrix(String key, AffineMatrix[] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            String[] values = StringHelper.split(strValue, ' ');
            value[0] = new AffineMatrix(FloatUtil.parse(values[0], this.culture), FloatUtil.parse(values[1], this.culture), FloatUtil.parse(values[2], this.culture), FloatUtil.parse(values[3], this.culture), FloatUtil.parse(values[4], this.culture), FloatUtil.parse(values[5], this.culture));
            return true;
        }
        value[0] = null;
        return false;
    }

    public boolean tryGetColor(String key, Color2[] value) {
        String strValue = null;
        String[] strValueOut = { strValue };
        boolean found = tryGetString(key, strValueOut);
        strValue = strValueOut[0];
        if (found) {
            // Skips the first character of the stored text and parses the rest as one integer,
            // which is handed to Color2.
            int result = ValueFormatter.parseIntCurrent(StringHelper.substring(strValue, 1));
            value[0] = new Color2(result);
            return true;
        }
        value[0] = null;
        return false;
    }

    /**
     * There are two lookup sources. Without an active context it uses the current entry's
     * attribute map, where containsKey decides presence. With one, it uses the context entry's
     * attributes, where presence means a non-null value.
     */
    public boolean tryGetString(String key, String[] value) {
        if (ActiveContext.getCurrent() == null) {
            if (this.current.getAttributes().containsKey(key)) {
                value[0] = this.current.getAttributes().findValue(key);
                return true;
            }
        } else {
            CustomDrawData data = ActiveContext.getCurrent().getContext();
            if (data.hasAttributes()) {
                value[0] = data.getAttributeValue(key);
                return value[0] != null;
            }
        }
        // Also reached when the context entry has no attributes at all, which counts as a miss.
        value[0] = null;
        return false;
    }

    /**
     * Reads the text body of a child entry rather than an attribute. A child with no text yields
     * the empty string and still counts as found.
     */
    public boolean tryGetNamedString(String key, String[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            String text = entry.getTextValue();
            if (text == null) {
                text = StringHelper.EMPTY;
            }
            value[0] = text;
            return true;
        }
        value[0] = null;
        return false;
    }

    /**
     * Needs a live ActiveContext and returns the text body of the entry it wraps. tryGetNames
     * relies on this by opening one context per item.
     */
    public String getCurrentName() {
        return ActiveContext.getCurrent().getContext().getTextValue();
    }

    /**
     * Finds the child entry and reads X and Y from it through readPoint. On a miss the origin is
     * copied into the existing value[0], so the caller must supply a non-null FloatPoint there.
     */
    public boolean tryGetPoint(String key, FloatPoint[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            // The nested reads consult ActiveContext.getCurrent(). The context wrapping the found
            // entry is disposed in finally on every exit path.
            Disposable activeContext = new ActiveContext(entry);
            try {
                return readPoint(value);
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        Point2.toFloatPoint(Point2.origin).copyTo(value[0]);
        return false;
    }

    /**
     * Same pattern as tryGetPoint for a size read by readSize. On a miss SizeF2.Empty is copied
     * into value[0], so that slot must be non-null.
     */
    public boolean tryGetSize(String key, SizeF2[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                return readSize(value);
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        SizeF2.Empty.copyTo(value[0]);
        return false;
    }

    /**
     * Reads X and Y from whichever source tryGetFloat resolves to, so it also works on the current
     * entry directly. The && short-circuits, so Y is not read when X is missing.
     */
    public boolean readPoint(FloatPoint[] value) {
        float preciseX = 0f;
        float preciseY = 0f;
        float[] preciseXOut = { 0f };
        float[] preciseYOut = { 0f };
        boolean found = tryGetFloat("X", preciseXOut) && tryGetFloat("Y", preciseYOut);
        preciseX = preciseXOut[0];
        preciseY = preciseYOut[0];
        if (found) {
            value[0] = new FloatPoint(preciseX, preciseY);
            return true;
        }
        // Both coordinates are required. Otherwise the origin is copied into value[0], which must
        // then already hold an instance.
        FloatPoint.origin.copyTo(value[0]);
        return false;
    }

    /**
     * Reads Width then Height with the same short-circuit rule as readPoint. A miss copies
     * SizeF2.Empty into value[0].
     */
    public boolean readSize(SizeF2[] value) {
        float width = 0f;
        float height = 0f;
        float[] widthOut = { 0f };
        float[] heightOut = { 0f };
        boolean found = tryGetFloat("Width", widthOut) && tryGetFloat("Height", heightOut);
        width = widthOut[0];
        height = heightOut[0];
        if (found) {
            value[0] = new SizeF2(width, height);
            return true;
        }
        SizeF2.Empty.copyTo(value[0]);
        return false;
    }

    public boolean tryGetRectangle(String key, Rectangle2[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                float preciseX = 0f;
                float preciseY = 0f;
                float width = 0f;
                float height = 0f;
                float[] preciseXOut = { 0f };
                float[] preciseYOut = { 0f };
                float[] widthOut = { 0f };
                float[] heightOut = { 0f };
                // All four values are required. For example, X=10, Y=20 and Width=5 with no Height
                // leaves found2 false, so control falls through the finally and the method returns
                // false.
                boolean found2 = tryGetFloat("X", preciseXOut) && tryGetFloat("Y", preciseYOut) && tryGetFloat("Width", widthOut)
                    && tryGetFloat("Height", heightOut);
                preciseX = preciseXOut[0];
                preciseY = preciseYOut[0];
                width = widthOut[0];
                height = heightOut[0];
                if (found2) {
                    value[0] = new Rectangle2(preciseX, preciseY, width, height);
                    return true;
                }
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        // Reached both when the entry is absent and when any of its four values is missing. The
        // caller's value[0] must be non-null, because Empty is copied into it.
        Rectangle2.Empty.copyTo(value[0]);
        return false;
    }

    /**
     * Reads a link target. ActiveRect and JumpType are both required; then Page is used before
     * Target, and JumpType alone is used only when neither is present. value[0] stays null on
     * every failure.
     */
    public boolean tryGetDestination(String key, FontSpec[] value) {
        CustomDrawData entry = null;
        value[0] = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                Rectangle2 activeRect = new Rectangle2();
                Rectangle2[] activeRectOut = { activeRect };
                boolean missingRect = !tryGetRectangle("ActiveRect", activeRectOut);
                // tryGetRectangle either copies Empty into this instance or replaces the array
                // slot with a new rectangle. Copying the slot back into activeRect covers both
                // cases.
                activeRectOut[0].copyTo(activeRect);
                if (missingRect) {
                    return false;
                }
                int jumpType = 0;
                int[] jumpTypeOut = { 0 };
                // Checked before Page and Target, so an entry that has a Page but no JumpType
                // still fails.
                boolean hasJumpType = tryGetEnum("JumpType", jumpTypeOut, PageJumpAction.class);
                jumpType = jumpTypeOut[0];
                if (!hasJumpType) {
                    return false;
                }
                int page = 0;
                int[] pageOut = { 0 };
                boolean hasPage = tryGetInt("Page", pageOut);
                page = pageOut[0];
                if (hasPage) {
                    // For example, ActiveRect plus JumpType plus Page=3 builds a page destination,
                    // and any Target on the same entry is not read.
                    value[0] = new FontSpec(activeRect.getRect(), page);
                    return true;
                }
                String[] targetOut = { null };
                boolean hasTarget = tryGetString("Target", targetOut);
                String stringTarget = targetOut[0];
                if (hasTarget) {
                    value[0] = new FontSpec(activeRect.getRect(), stringTarget);
                    return true;
                }
                // With neither Page nor Target, the parsed JumpType value itself becomes the
                // destination.
                value[0] = new FontSpec(activeRect.getRect(), jumpType);
                return true;
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        return false;
    }

    public boolean tryGetCrop(String key, Margins[] value) {
        CustomDrawData entry = null;
        value[0] = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                double left = 0.0;
                double right = 0.0;
                double top = 0.0;
                double bottom = 0.0;
                double[] leftOut = { 0.0 };
                double[] rightOut = { 0.0 };
                double[] topOut = { 0.0 };
                double[] bottomOut = { 0.0 };
                // All four crop values must be present. They are read as left, right, top and
                // bottom and passed to Margins in that same order; otherwise value[0] stays null.
                boolean found2 = tryGetDouble("CropLeft", leftOut) && tryGetDouble("CropRight", rightOut) && tryGetDouble("CropTop", topOut)
                    && tryGetDouble("CropBottom", bottomOut);
                left = leftOut[0];
                right = rightOut[0];
                top = topOut[0];
                bottom = bottomOut[0];
                if (found2) {

                    value[0] = new Margins(left, right, top, bottom);
                    return true;
                }
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        return false;
    }

    public boolean tryGetColorRange(String key, ColorRange[] value) {
        CustomDrawData entry = null;
        value[0] = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                Color2 high = null;
                Color2 low = null;
                Color2[] highOut = { high };
                Color2[] lowOut = { low };
                // HighColor is read first, but the constructor below takes low then high.
                boolean found2 = tryGetColor("HighColor", highOut) && tryGetColor("LowColor", lowOut);
                high = highOut[0];
                low = lowOut[0];
                if (found2) {
                    value[0] = new ColorRange(low, high);
                    return true;
                }
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        return false;
    }

    /**
     * Looks first among raw child entries and converts their object value. Only if none matches
     * does it search the child nodes that popEntry attached for factory-built entries.
     */
    public boolean tryGetObject(String key, GlyphPath[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            value[0] = TypeConverter.as(entry.getObjectValue(), GlyphPath.class);
            return true;
        }
        Node2 node = null;
        Node2[] nodeOut = { node };
        boolean found2 = tryGetChildEntry(key, nodeOut);
        node = nodeOut[0];
        if (found2) {
            value[0] = TypeConverter.as(node, GlyphPath.class);
            return true;
        }
        value[0] = null;
        return false;
    }

    /**
     * Builds a pen that starts from a transparent color and applies only the attributes that are
     * present, so the missing ones keep Pen3's own defaults. Returns true whenever the entry
     * exists, even if it has none of these attributes.
     */
    public boolean tryGetStrokeStyle(String key, Pen3[] value) {
        CustomDrawData entry = null;
        value[0] = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                value[0] = new Pen3(Color2.Transparent);
                int[] alignOut = { 3 };
                // Each setter runs only when its read succeeds, so a missing or zero-valued preset
                // in an out slot never reaches the pen.
                boolean hasAlign = tryGetEnum("Alignment", alignOut, TextAlignment2.class);
                int align = alignOut[0];
                if (hasAlign) {
                    value[0].setAlignment(align);
                }
                float[][] compoundArrayOut = { null };
                boolean hasCompoundArray = tryGetFloatArray("CompoundArray", compoundArrayOut);
                float[] compoundArray = compoundArrayOut[0];
                if (hasCompoundArray) {
                    value[0].setCompoundArray(compoundArray);
                }
                int[] dashLineCapTypeOut = { 0 };
                boolean hasDashCap = tryGetEnum("DashCap", dashLineCapTypeOut, DashCap.class);
                int dashLineCapType = dashLineCapTypeOut[0];
                if (hasDashCap) {
                    value[0].setDashCap(dashLineCapType);
                }
                float[] dashOffsetOut = { 0.0f };
                boolean hasDashOffset = tryGetFloat("DashOffset", dashOffsetOut);
                float dashOffset = dashOffsetOut[0];
                if (hasDashOffset) {
                    value[0].setDashOffset(dashOffset);
                }
                float[][] dashArrayOut = { null };
                boolean hasDashArray = tryGetFloatArray("DashPattern", dashArrayOut);
                float[] dashArray = dashArrayOut[0];
                if (hasDashArray) {
                    value[0].setDashPattern(dashArray);
                }
                int[] dashStyleOut = { 0 };
                boolean hasDashStyle = tryGetEnum("DashStyle", dashStyleOut, DashStyle.class);
                int dashStyle = dashStyleOut[0];
                if (hasDashStyle) {
                    value[0].setDashStyle(dashStyle);
                }
                int[] endCapOut = { 0 };
                boolean hasEndCap = tryGetEnum("EndCap", endCapOut, LineCap.class);
                int endCap = endCapOut[0];
                if (hasEndCap) {
                    value[0].setEndCap(endCap);
                }
                int[] lineJoinOut = { 1 };
                boolean hasLineJoin = tryGetEnum("LineJoin", lineJoinOut, PathState.class);
                int lineJoin = lineJoinOut[0];
                if (hasLineJoin) {
                    value[0].setLineJoin(lineJoin);
                }
                float[] miterLimitOut = { 0.0f };
                boolean hasMiterLimit = tryGetFloat("MiterLimit", miterLimitOut);
                float miterLimit = miterLimitOut[0];
                if (hasMiterLimit) {
                    value[0].setMiterLimit(miterLimit);
                }
                int[] startCapOut = { 0 };
                boolean hasStartCap = tryGetEnum("StartCap", startCapOut, LineCap.class);
                int startCap = startCapOut[0];
                if (hasStartCap) {
                    value[0].setStartCap(startCap);
                }
                float[] widthOut = { 0.0f };
                boolean hasWidth = tryGetFloat("Width", widthOut);
                float width = widthOut[0];
                if (hasWidth) {
                    value[0].setWidth(width);
                }
                Brush2[] brushOut = { null };
                // The stroke's context is still live here, so Brush is looked up among the stroke
                // entry's own children.
                boolean hasBrush = tryGetBrush("Brush", brushOut);
                Brush2 brush = brushOut[0];
                if (hasBrush) {
                    value[0].setBrush(brush);
                }
                return true;
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        return false;
    }

    /**
     * Finds the child entry and opens a context on it, then delegates parsing to BrushSerializer.
     * Because the serializer receives this reader, its reads go through the same context-aware
     * methods; a miss stores null.
     */
    public boolean tryGetBrush(String key, Brush2[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                return new BrushSerializer(this).readBrush(value);
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * SizePoints, Style and FamilyName are all required. Capitals is optional and stays 1 when
     * absent. A cached font with the same hash is returned before any resource is loaded.
     */
    public boolean tryGetFont(String key, FontMetrics2[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                float sizePoints = 0f;
                int style = 0;
                String familyName = null;
                float[] sizePointsOut = { 0f };
                int[] styleOut = { 0 };
                String[] familyNameOut = { familyName };
                boolean found2 = tryGetFloat("SizePoints", sizePointsOut) && tryGetEnum("Style", styleOut, FontStyle2.class)
                    && tryGetString("FamilyName", familyNameOut);
                sizePoints = sizePointsOut[0];
                style = styleOut[0];
                familyName = familyNameOut[0];
                if (found2) {
                    int[] capitalsOut = { 1 };
                    tryGetEnum("Capitals", capitalsOut, FontCapitals.class);
                    int capitals = capitalsOut[0];
                    int hash = computeHash(familyName, style, capitals, sizePoints);
                    if (this.fontCache.containsKey(hash)) {
                        value[0] = this.fontCache.get_Item(hash);
                        return true;
                    }
                    int[] resourceIdOut = { 0 };
                    boolean hasResource = tryGetInt("ResourceId", resourceIdOut);
                    int resourceId = resourceIdOut[0];
                    // An embedded ResourceId takes precedence over a lookup by family name: its
                    // bytes come from the inherited resource store and are parsed as a TrueType
                    // font. ResourceId is not part of the hash, so a later entry with the same
                    // description reuses whichever font was cached first.
                    if (hasResource) {
                        byte[] data = this.getResources().getResource(resourceId);
                        BytesFontSource source = new BytesFontSource(data);
                        TrueTypeFont font = new TrueTypeParser().parse(source, StringHelper.EMPTY);
                        value[0] = new FontMetrics2(sizePoints, style, font, capitals);
                    } else {
                        value[0] = FontFinder.getInstance().createFont(familyName, sizePoints, style, capitals);
                    }
                    // Both branches fill the cache, so later reads with the same description skip
                    // parsing and lookup.
                    this.fontCache.addItem(hash, value[0]);
                    return true;
                }
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Byte payloads are referenced by a ResourceId inside the child entry and fetched from the
     * inherited resource store. A child without a ResourceId counts as a miss and stores null.
     */
    public boolean tryGetBytes(String key, byte[][] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            Disposable activeContext = new ActiveContext(entry);
            try {
                int resourceId = 0;
                int[] resourceIdOut = { 0 };
                boolean hasResource = tryGetInt("ResourceId", resourceIdOut);
                resourceId = resourceIdOut[0];
                if (hasResource) {
                    value[0] = this.getResources().getResource(resourceId);
                    return true;
                }
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Collects the text body of each child of the found entry, in list order. An entry with no
     * children yields an empty list and true.
     */
    public boolean tryGetNames(String key, GenericList<String>[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            ActiveContext activeContext = new ActiveContext(entry);
            try {
                value[0] = new GenericList<String>();
                Iterator iterator = activeContext.getContext().getEntryList().iterator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawData item = (CustomDrawData) iterator.next();
                        // A per-item context is opened inside the outer one so that getCurrentName
                        // reads this item's text; it is disposed before the next item is visited.
                        Disposable itemContext = new ActiveContext(item);
                        try {
                            value[0].addItem(this.getCurrentName());
                        } finally {
                            if (itemContext != null) {{
                                itemContext.dispose();
                            }}
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {{
                        ((Disposable) iterator).dispose();
                    }}
                }
                return true;
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Builds a map from each child's Name and Value attributes. Children missing either one are
     * skipped rather than failing the whole read.
     */
    public boolean tryGetNameValues(String key, Dictionary2<String, String>[] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            ActiveContext activeContext = new ActiveContext(entry);
            try {
                value[0] = new Dictionary2<String, String>();
                Iterator iterator = activeContext.getContext().getEntryList().iterator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawData item = (CustomDrawData) iterator.next();
                        Disposable itemContext = new ActiveContext(item);
                        try {
                            String name = null;
                            String valueString = null;
                            String[] nameOut = { name };
                            String[] valueStringOut = { valueString };
                            boolean found2 = tryGetString("Name", nameOut) && tryGetString("Value", valueStringOut);
                            name = nameOut[0];
                            valueString = valueStringOut[0];

                            if (found2) {
                                value[0].addItem(name, valueString);
                            }
                        } finally {
                            if (itemContext != null) {{
                                itemContext.dispose();
                            }}
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {{
                        ((Disposable) iterator).dispose();
                    }}
                }
                return true;
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Reads the Value color of each child, in order. Children without one are skipped, so the
     * array may be shorter than the child list, and no usable children give an empty array with
     * true.
     */
    public boolean tryGetColorArray(String key, Color2[][] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            ActiveContext activeContext = new ActiveContext(entry);
            try {
                GenericList colors = new GenericList();
                Iterator iterator = activeContext.getContext().getEntryList().iterator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawData item = (CustomDrawData) iterator.next();
                        Disposable itemContext = new ActiveContext(item);
                        try {
                            Color2[] colorOut = { null };
                            boolean hasColor = tryGetColor("Value", colorOut);
                            Color2 color = colorOut[0];
                            if (hasColor) {
                                colors.addItem(color);
                            }
                        } finally {
                            if (itemContext != null) {{
                                itemContext.dispose();
                            }}
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {{
                        ((Disposable) iterator).dispose();
                    }}
                }
                // The typed seed array lets toArray return a Color2[] that can be cast.
                value[0] = (Color2[]) colors.toArray(new Color2[0]);
                return true;
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Each child needs both Color and Position. Stops keep child order and are neither sorted nor
     * range-checked here.
     */
    public boolean tryGetGradientStops(String key, GradientStop[][] value) {
        CustomDrawData entry = null;
        CustomDrawData[] entryOut = { entry };
        boolean found = tryGetEntry(key, entryOut);
        entry = entryOut[0];
        if (found) {
            ActiveContext activeContext = new ActiveContext(entry);
            try {
                GenericList stops = new GenericList();
                Iterator iterator = activeContext.getContext().getEntryList().iterator();
                try {
                    while (iterator.hasNext()) {
                        CustomDrawData item = (CustomDrawData) iterator.next();
                        Disposable itemContext = new ActiveContext(item);
                        try {
                            Color2 color = null;
                            float position = 0f;
                            Color2[] colorOut = { color };
                            float[] positionOut = { 0f };
                            boolean found2 = tryGetColor("Color", colorOut) && tryGetFloat("Position", positionOut);
                            color = colorOut[0];
                            position = positionOut[0];
                            if (found2) {
                                stops.addItem(new GradientStop(color, position));
                            }
                        } finally {
                            if (itemContext != null) {{
                                itemContext.dispose();
                            }}
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {{
                        ((Disposable) iterator).dispose();
                    }}
                }
                value[0] = (GradientStop[]) stops.toArray(new GradientStop[0]);
                return true;
            } finally {
                if (activeContext != null) {{
                    activeContext.dispose();
                }}
            }
        }
        value[0] = null;
        return false;
    }

    /**
     * Same two sources as tryGetString, but searching child entries. A source with no entries is a
     * miss without calling findEntry; otherwise presence means findEntry returned non-null.
     */
    public boolean tryGetEntry(String key, CustomDrawData[] value) {
        if (ActiveContext.getCurrent() == null) {
            value[0] = this.current.hasEntries() ? this.current.findEntry(key) : null;
        } else {
            CustomDrawData data = ActiveContext.getCurrent().getContext();
            value[0] = data.hasEntries() ? data.findEntry(key) : null;
        }
        return value[0] != null;
    }

    /**
     * Searches the nodes attached by popEntry through addNode, and only when the source entry
     * holds composite children.
     */
    public boolean tryGetChildEntry(String key, Node2[] value) {
        if (ActiveContext.getCurrent() == null) {
            value[0] = this.current.hasCompositeNode() ? this.current.findNode(key) : null;
        } else {
            CustomDrawData data = ActiveContext.getCurrent().getContext();
            value[0] = data.hasCompositeNode() ? data.findNode(key) : null;
        }
        return value[0] != null;
    }

    /**
     * Returns the matching entries of whichever source is active. Unlike the tryGet methods, it
     * has no presence flag and hands back what getEntries returns.
     */
    public GenericList2<CustomDrawData> getEntries(String key) {
        if (ActiveContext.getCurrent() == null) {
            return this.current.getEntries(key);
        }
        return ActiveContext.getCurrent().getContext().getEntries(key);
    }

    @Override
    public void dispose() {
        // Only the entry that is still current is disposed; any entries left on the stack are
        // removed by clear without a dispose call.
        if (this.current != null) {
            this.current.dispose();
        }
        this.objectStack.clear();
        this.fontCache.clear();
    }

    // Cache key for fonts built from size, capitals, style and family name.
    private int computeHash(String familyName, int style, int capitals, float sizePoints) {
        // Mixes the parts by multiplying by 397 and XORing. * binds before ^ and int overflow
        // wraps. If the size hash were 0, capitals 1 and style 0, the value before the last step
        // is (1*397)*397 = 157609, which is then XORed with the family name's hash.
        return ((FloatUtil.getHashCode(sizePoints) * 397 ^ capitals) * 397 ^ style) * 397 ^ familyName.hashCode();
    }
}
