/*
 * Builds a tree of path elements from nodes that are opened and closed in document order, and
 * gives element factories typed readers for the attributes and child nodes of the node being
 * built. pushNode opens a node and makes it current. advance closes it, lets its factory create
 * the element, fills a composite element with the children collected on the node, and hands the
 * result to the parent, or keeps it as the result once the stack is empty. The base lookups read
 * either the current node, when no ScopeContext is active, or the node of the active ScopeContext.
 * Compound readers open a ScopeContext on a named child node so that nested scalar reads resolve
 * against that child, and dispose it in a finally block. Each read method returns whether the
 * value was found and writes it into slot 0 of a one-element array supplied by the caller.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.core.render.engine.page.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageAlignment;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontVariant;
import com.belvovio.signature.internal.font.ByteArrayFontSource;
import com.belvovio.signature.internal.font.FontFace;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.font.GlyphLoader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.render.ColorRange;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.core.render.engine.page.nodes.ElementNode;
import com.belvovio.signature.internal.core.render.engine.page.nodes.NodeType;
import com.belvovio.signature.internal.core.render.engine.page.nodes.ScopeContext;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.core.render.engine.page.elements.JumpType;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.SlideJump;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.render.engine.page.collections.PclList;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontStyle2;
import com.belvovio.signature.internal.core.render.engine.page.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.drawing.geometry.DashStyle;
import com.belvovio.signature.internal.drawing.geometry.JoinStyle;
import com.belvovio.signature.internal.drawing.geometry.LineCap;
import com.belvovio.signature.internal.drawing.geometry.LineJoin;
import com.belvovio.signature.internal.c.a.a.g.image.NumericUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * Builds path elements from the parsed node tree and reads the attributes of its nodes.
 */
public class ShapeAttributeReader extends BaseExporter {
    /**
     * Open nodes with the innermost on top; advance pops the top so that the next entry is the
     * parent of the node being closed.
     */
    private PclList<ElementNode> pendingStack = new PclList<ElementNode>();
    /**
     * Node queried by the readers when no ScopeContext is active; advance moves it to the parent,
     * and it is null after the root closes.
     */
    private ElementNode currentNode;
    /**
     * Element created by the root node, assigned only when advance closes a node that has no
     * parent.
     */
    private PathElement result;

    /**
     * Opens a node built with the given handler and makes it both current and top of the stack;
     * each push is expected to be matched by one call to advance.
     */
    public void pushNode(String name, NodeType nodeType, ElementHandler handler) {
        currentNode = new ElementNode(name, handler, nodeType);
        pendingStack.push(currentNode);
    }

    /**
     * Same as the overload above but without a handler; the node still becomes current and is
     * pushed.
     */
    public void pushNode(String name, NodeType nodeType) {
        currentNode = new ElementNode(name, nodeType);
        pendingStack.push(currentNode);
    }

    // Closes the current node and hands its element (or the node itself) to the parent node
    public void advance() {
        ElementNode parent = null;
        // Pops first so that peek returns the parent; when the stack is then empty the closed node
        // was the root and parent stays null.
        pendingStack.pop();
        if (pendingStack.size() != 0) {
            parent = pendingStack.peek();
        }

        if (currentNode.isResolved()) {
            // The factory receives this reader while currentNode still points at the closing node,
            // so its attribute reads resolve against that node.
            PathElement element = currentNode.getFactory().create(this);
            if (currentNode.isComposite()) {
                // Children are added only when the created element really is a CompositeElement;
                // otherwise tryCast gives null and the loop is skipped.
                CompositeElement composite = TypeUtils.tryCast(element, CompositeElement.class);
                if (composite != null) {
                    Iterator iterator = currentNode.getChildren().getEnumerator();
                    try {
                        while (iterator.hasNext()) {
                            composite.addChild((PathElement) iterator.next());
                        }
                    } finally {
                        // Disposes the enumerator when it supports it, also when addChild throws.
                        if (TypeUtils.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }
            // A child element is attached to its parent under the node's name; only the root's
            // element becomes the result.
            if (parent != null) {
                parent.attach(currentNode.getName(), element);
            } else {
                result = element;
            }
        } else if (parent != null) {
            // An unresolved node creates no element and is handed back to its parent as a node.
            parent.restore(currentNode);
        }

        // Makes the parent current again, so later pushes and reads continue at the enclosing
        // level.
        currentNode = parent;
    }

    /**
     * Stores the given text on the current node; with no open node the call does nothing.
     */
    public void selectNode(String name) {
        if (currentNode != null) {
            currentNode.setText(name);
        }
    }

    public PathElement getResult() {
        return result;
    }

    /**
     * Parses the attribute text with the inherited culture, so "1.5" gives 1.5f. On a miss it
     * writes 0 and returns false, so the caller never keeps a stale value.
     */
    public boolean readFloat(String name, float[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            value[0] = FloatHelper.parseFloat(text[0], culture);
            return true;
        } else {
            value[0] = 0;
            return false;
        }
    }

    /**
     * Same pattern as readFloat: culture-aware parse, and 0 with false when the attribute is
     * absent.
     */
    public boolean readDouble(String name, double[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            value[0] = DoubleChecks.parseDouble(text[0], culture);
            return true;
        } else {
            value[0] = 0D;
            return false;
        }
    }

    /**
     * Same pattern for int: culture-aware parse, and 0 with false when the attribute is absent.
     */
    public boolean readInt(String name, int[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            value[0] = NumberFormatter.parseInt(text[0], culture);
            return true;
        } else {
            value[0] = 0;
            return false;
        }
    }

    /**
     * Parses without a culture; writes false and returns false when the attribute is absent.
     */
    public boolean readBoolean(String name, boolean[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            value[0] = BooleanHelper.parseBoolean(text[0]);
            return true;
        } else {
            value[0] = false;
            return false;
        }
    }

    /**
     * Unlike the other scalar readers, it leaves value[0] untouched on a miss, so a value preset
     * by the caller survives; readFont relies on this for Capitals, which defaults to 1.
     */
    public boolean readEnum(String name, Class enumType, int[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            value[0] = EnumHelper.parseEnum(enumType, text[0]);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits on single spaces and parses each part with the culture, so "1 2.5 3" yields {1, 2.5,
     * 3}; a miss writes null.
     */
    public boolean readFloatArray(String name, float[][] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            String[] parts = StringUtils.split(text[0], ' ');
            value[0] = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                value[0][i] = FloatHelper.parseFloat(parts[i], culture);
            }
            return true;
        } else {
            value[0] = null;
            return false;
        }
    }

    /**
     * The first six space-separated numbers, in order, become the six Matrix2 arguments; further
     * parts are ignored.
     */
    public boolean readMatrix(String name, Matrix2[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            String[] parts = StringUtils.split(text[0], ' ');
            value[0] = new Matrix2(FloatHelper.parseFloat(parts[0], culture), FloatHelper.parseFloat(parts[1], culture), FloatHelper.parseFloat(parts[2], culture), FloatHelper.parseFloat(parts[3], culture), FloatHelper.parseFloat(parts[4], culture), FloatHelper.parseFloat(parts[5], culture));
            return true;
        } else {
            value[0] = null;
            return false;
        }
    }

    /**
     * Drops the first character of the text, parses the remainder as an int and passes that int to
     * Color2 as the argb value; a miss writes null.
     */
    public boolean readColor(String name, Color2[] value) {
        String[] text = {null};
        boolean hasValue = readString(name, text);
        if (hasValue) {
            int argb = NumericUtils.parseInt(StringUtils.substring(text[0], 1));
            value[0] = new Color2(argb);
            return true;
        } else {
            value[0] = null;
            return false;
        }
    }

    /**
     * Without a scope, presence of the key in the current node's attribute map decides the result.
     * Inside a scope, the scope node's values are read and a null value counts as absent. A scope
     * node without values yields false.
     */
    public boolean readString(String name, String[] value) {
        if (ScopeContext.getCurrent() == null) {
            if (currentNode.getAttributes().containsKey(name)) {
                value[0] = currentNode.getAttributes().get(name);
                return true;
            }
        } else {
            ElementNode node = ScopeContext.getCurrent().getNode();
            if (node.hasValues()) {
                value[0] = node.getValue(name);
                return value[0] != null;
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Reads the text of the named child node rather than an attribute, and maps null text to an
     * empty string, so a found node always gives a non-null value.
     */
    public boolean readStringOrDefault(String name, String[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            String val = node[0].getText();
            value[0] = val != null ? val : StringUtils.EMPTY;
            return true;
        } else {
            value[0] = null;
            return false;
        }
    }

    /**
     * Requires an active ScopeContext and returns the text of its node; readStringList calls it
     * once for each child scope.
     */
    public String getCurrentName() {
        return ScopeContext.getCurrent().getNode().getText();
    }

    public boolean readPoint(String name, PointF2[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            // The scope makes parsePoint's X and Y reads resolve against the named child node, and
            // the finally block ends it even on the early return.
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                return parsePoint(value);
            } finally {
                scope.dispose();
            }
        }

        // On a miss the empty point is copied into the caller's existing object instead of
        // replacing the reference.
        PointI.toPointF(PointI.EMPTY).copyTo(value[0]);
        return false;
    }

    public boolean readSize(String name, FloatSize[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                return parseSize(value);
            } finally {
                scope.dispose();
            }
        }

        FloatSize.EMPTY.copyTo(value[0]);
        return false;
    }

    /**
     * Reads X and Y from whatever the current source is; Y is read only if X was found. For
     * example, X="3" and Y="4" give (3, 4).
     */
    public boolean parsePoint(PointF2[] value) {
        float[] x = {0};
        float[] y = {0};
        if (readFloat("X", x) && readFloat("Y", y)) {
            value[0] = new PointF2(x[0], y[0]);
            return true;
        } else {
            // On failure the empty point is copied into the object already in value[0].
            PointF2.EMPTY.copyTo(value[0]);
            return false;
        }
    }

    /**
     * Same as parsePoint, using the Width and Height attributes instead of X and Y.
     */
    public boolean parseSize(FloatSize[] value) {
        float[] width = {0};
        float[] height = {0};
        if (readFloat("Width", width) && readFloat("Height", height)) {
            value[0] = new FloatSize(width[0], height[0]);
            return true;
        } else {
            FloatSize.EMPTY.copyTo(value[0]);
            return false;
        }
    }

    public boolean readRect(String name, FloatRectangle[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            // All four attributes must be found on the child node; a missing one falls through to
            // the empty rectangle after the scope is disposed.
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                float[] x = {0};
                float[] y = {0};
                float[] width = {0};
                float[] height = {0};
                if (readFloat("X", x) && readFloat("Y", y) && readFloat("Width", width) && readFloat("Height", height)) {
                    value[0] = new FloatRectangle(x[0], y[0], width[0], height[0]);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }

        // Reached both when the child node is absent and when one of its four values is missing.
        FloatRectangle.empty.copyTo(value[0]);
        return false;
    }

    public boolean readJump(String name, SlideJump[] value) {
        // Cleared first, so every false return leaves null.
        value[0] = null;
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                FloatRectangle activeRect = new FloatRectangle();
                FloatRectangle[] rect = {activeRect};
                // Runs inside the jump node's scope, so ActiveRect is looked up as a child of that
                // node.
                boolean hasRect = readRect("ActiveRect", rect);
                // readRect may replace rect[0] with a new rectangle, so it is copied back into
                // activeRect, which is the object the jump is built from.
                rect[0].copyTo(activeRect);
                if (!hasRect) {
                    return false;
                }

                // The jump type is used only in the final fallback, but it must be present for any
                // jump to be built.
                int[] jumpType = {0};
                if (!readEnum("JumpType", JumpType.class, jumpType)) {
                    return false;
                }

                int[] page = {0};
                // Page takes precedence over Target when both are present; with neither, the jump
                // is built from the jump type alone.
                if (readInt("Page", page)) {
                    value[0] = new SlideJump(activeRect.toRectangle(), page[0]);
                    return true;
                }

                String[] target = {null};
                if (readString("Target", target)) {
                    value[0] = new SlideJump(activeRect.toRectangle(), target[0]);
                    return true;
                }

                value[0] = SlideJump.fromJumpType(activeRect.toRectangle(), jumpType[0]);
                return true;
            } finally {
                scope.dispose();
            }
        }

        return false;
    }

    /**
     * Succeeds only when the named child node has all four crop values; otherwise value[0] stays
     * null.
     */
    public boolean readCropRect(String name, RectMargins[] value) {
        value[0] = null;
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                double[] left = {0D};
                double[] right = {0D};
                double[] top = {0D};
                double[] bottom = {0D};
                if (readDouble("CropLeft", left) && readDouble("CropRight", right) && readDouble("CropTop", top) && readDouble("CropBottom", bottom)) {
                    // The constructor takes the margins in left, right, top, bottom order,
                    // matching the read order.
                    value[0] = new RectMargins(left[0], right[0], top[0], bottom[0]);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }

        return false;
    }

    /**
     * Both colours must be present on the named child node, otherwise value[0] stays null.
     */
    public boolean readColorRange(String name, ColorRange[] value) {
        value[0] = null;
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                Color2[] high = {null};
                Color2[] low = {null};
                if (readColor("HighColor", high) && readColor("LowColor", low)) {
                    // The constructor takes low before high, the reverse of the order in which the
                    // colours are read.
                    value[0] = new ColorRange(low[0], high[0]);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }

        return false;
    }

    /**
     * Tries a named child node first and then an element already attached to a composite node
     * under that name.
     */
    public boolean readChild(String name, GraphicsPath2[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            // Returns true once the node is found, even when its elements are not a GraphicsPath2
            // and the cast gives null.
            value[0] = TypeUtils.tryCast(node[0].getElements(), GraphicsPath2.class);
            return true;
        }

        PathElement[] element = {null};
        boolean hasElement = lookupElement(name, element);
        if (hasElement) {
            value[0] = TypeUtils.tryCast(element[0], GraphicsPath2.class);
            return true;
        }

        value[0] = null;
        return false;
    }

    /**
     * Returns true as soon as the named child node exists. Every pen attribute is optional, and
     * each setter runs only when its attribute was found, on top of a transparent pen.
     */
    public boolean readLineStyle(String name, Pen2[] value) {
        value[0] = null;
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                value[0] = new Pen2(Color2.TRANSPARENT);

                int[] alignment = {3};
                if (readEnum("Alignment", ImageAlignment.class, alignment)) {
                    value[0].setAlignment(alignment[0]);
                }

                float[][] compoundArray = {null};
                if (readFloatArray("CompoundArray", compoundArray)) {
                    value[0].setCompoundArray(compoundArray[0]);
                }

                int[] dashCap = {0};
                if (readEnum("DashCap", JoinStyle.class, dashCap)) {
                    value[0].setDashCap(dashCap[0]);
                }

                float[] dashOffset = {0};
                if (readFloat("DashOffset", dashOffset)) {
                    value[0].setDashOffset(dashOffset[0]);
                }

                float[][] dashPattern = {null};
                if (readFloatArray("DashPattern", dashPattern)) {
                    value[0].setDashPattern(dashPattern[0]);
                }

                int[] dashStyle = {0};
                if (readEnum("DashStyle", DashStyle.class, dashStyle)) {
                    value[0].setDashStyle(dashStyle[0]);
                }

                int[] endCap = {0};
                if (readEnum("EndCap", LineCap.class, endCap)) {
                    value[0].setEndCap(endCap[0]);
                }

                int[] lineJoin = {1};
                if (readEnum("LineJoin", LineJoin.class, lineJoin)) {
                    value[0].setJoinStyle(lineJoin[0]);
                }

                float[] miterLimit = {0};
                if (readFloat("MiterLimit", miterLimit)) {
                    value[0].setMiterLimit(miterLimit[0]);
                }

                int[] startCap = {0};
                if (readEnum("StartCap", LineCap.class, startCap)) {
                    value[0].setStartCap(startCap[0]);
                }

                float[] width = {0};
                if (readFloat("Width", width)) {
                    value[0].setWidth(width[0]);
                }

                // The brush sits in its own child node, so readBrush opens a further scope inside
                // the pen's scope.
                Brush2[] brush = {null};
                boolean hasBrush = readBrush("Brush", brush);
                if (hasBrush) {
                    value[0].setBrush(brush[0]);
                }

                return true;
            } finally {
                scope.dispose();
            }
        }

        return false;
    }

    /**
     * Delegates to a BrushReader built on this reader while the brush node's scope is active, so
     * the BrushReader's reads resolve against that node.
     */
    public boolean readBrush(String name, Brush2[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                BrushReader reader = new BrushReader(this);
                return reader.readBrush(value);
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    public boolean readFont(String name, FontInfo[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                float[] size = {0};
                int[] style = {0};
                String[] familyName = {null};
                // Size, style and family name are all required; the chain stops at the first
                // missing value.
                boolean success = readFloat("SizePoints", size) && readEnum("Style", FontStyle2.class, style) && readString("FamilyName", familyName);

                if (success) {
                    int[] capitals = {1};
                    readEnum("Capitals", FontVariant.class, capitals);
                    int[] resourceId = {0};
                    // When ResourceId is present, the font is loaded from the embedded resource
                    // bytes and the family name is not used; otherwise FontManager builds it from
                    // the family name.
                    boolean hasResourceId = readInt("ResourceId", resourceId);
                    if (hasResourceId) {
                        byte[] resourceData = getResources().getResourceBytes(resourceId[0]);
                        ByteArrayFontSource fontSource = new ByteArrayFontSource(resourceData);
                        FontFace face = new GlyphLoader(fontSource).loadFace(StringUtils.EMPTY);
                        value[0] = new FontInfo(size[0], style[0], face, capitals[0]);
                    } else {
                        value[0] = FontManager.getInstance().createStyleSized(familyName[0], size[0], style[0], capitals[0]);
                    }

                    return true;
                }
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Reads the ResourceId attribute of the named child node and returns the matching bytes from
     * the inherited resources; null and false when either the node or the id is missing.
     */
    public boolean readResource(String name, byte[][] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                int[] resourceId = {0};
                if (readInt("ResourceId", resourceId)) {
                    value[0] = getResources().getResourceBytes(resourceId[0]);
                    return true;
                }
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Collects each child's text in child order through a scope per child; a found node with no
     * children yields an empty list and true.
     */
    public boolean readStringList(String name, ItemList2<String>[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                value[0] = new ItemList2<String>();
                Iterator iterator = scope.getNode().getChildNodes().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        ElementNode childNode = (ElementNode) iterator.next();
                        ScopeContext nodeScope = new ScopeContext(childNode);
                        try {
                            value[0].addItem(getCurrentName());
                        } finally {
                            nodeScope.dispose();
                        }
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                return true;
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Each child contributes one entry from its Name and Value attributes; a child lacking either
     * is skipped, and the method still returns true.
     */
    public boolean readStringMap(String name, Dictionary2<String, String>[] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                value[0] = new Dictionary2<String, String>();
                Iterator iterator = scope.getNode().getChildNodes().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        ElementNode childNode = (ElementNode) iterator.next();
                        ScopeContext nodeScope = new ScopeContext(childNode);
                        try {
                            String[] key = {null};
                            String[] val = {null};
                            if (readString("Name", key) && readString("Value", val)) {
                                value[0].addItem(key[0], val[0]);
                            }
                        } finally {
                            nodeScope.dispose();
                        }
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                return true;
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Children without a Value colour are skipped, so the array can be shorter than the child
     * count: for example, three children with one missing Value give two colours.
     */
    public boolean readColorArray(String name, Color2[][] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                ItemList2 colors = new ItemList2<Color2>();
                Iterator iterator = scope.getNode().getChildNodes().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        ElementNode childNode = (ElementNode) iterator.next();
                        ScopeContext nodeScope = new ScopeContext(childNode);
                        try {
                            Color2[] color = {null};
                            if (readColor("Value", color)) {
                                colors.addItem(color[0]);
                            }
                        } finally {
                            nodeScope.dispose();
                        }
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                value[0] = (Color2[]) colors.toArray(new Color2[0]);
                return true;
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Each child needs both Color and Position to add a stop; the stops keep child order, and a
     * child missing either is skipped.
     */
    public boolean readGradientStops(String name, GradientStop[][] value) {
        ElementNode[] node = {null};
        boolean hasValue = lookupNode(name, node);
        if (hasValue) {
            ScopeContext scope = new ScopeContext(node[0]);
            try {
                ItemList2 stops = new ItemList2<GradientStop>();
                Iterator iterator = scope.getNode().getChildNodes().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        ElementNode childNode = (ElementNode) iterator.next();
                        ScopeContext nodeScope = new ScopeContext(childNode);
                        try {
                            Color2[] color = {null};
                            float[] position = {0};
                            if (readColor("Color", color) && readFloat("Position", position)) {
                                stops.addItem(new GradientStop(color[0], position[0]));
                            }
                        } finally {
                            nodeScope.dispose();
                        }
                    }
                } finally {
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }

                value[0] = (GradientStop[]) stops.toArray(new GradientStop[0]);
                return true;
            } finally {
                scope.dispose();
            }
        }

        value[0] = null;
        return false;
    }

    /**
     * Searches the scope node's children when a ScopeContext is active, otherwise the current
     * node's children; a node without child nodes gives null and false.
     */
    public boolean lookupNode(String name, ElementNode[] value) {
        if (ScopeContext.getCurrent() == null) {
            value[0] = currentNode.hasNodes() ? currentNode.findChild(name) : null;
        } else {
            ElementNode node = ScopeContext.getCurrent().getNode();
            value[0] = node.hasNodes() ? node.findChild(name) : null;
        }

        return value[0] != null;
    }

    /**
     * Only composite nodes hold attached elements, so any other node gives null and false; the
     * scope and current-node choice is the same as in lookupNode.
     */
    public boolean lookupElement(String name, PathElement[] value) {
        if (ScopeContext.getCurrent() == null) {
            value[0] = currentNode.isComposite() ? currentNode.findElement(name) : null;
        } else {
            ElementNode node = ScopeContext.getCurrent().getNode();
            value[0] = node.isComposite() ? node.findElement(name) : null;
        }

        return value[0] != null;
    }

    /**
     * Returns all children with the given name, from the scope node when a ScopeContext is active
     * and otherwise from the current node.
     */
    public Collection2<ElementNode> findNode(String name) {
        if (ScopeContext.getCurrent() == null) {
            return currentNode.findNodes(name);
        }

        return ScopeContext.getCurrent().getNode().findNodes(name);
    }
}
