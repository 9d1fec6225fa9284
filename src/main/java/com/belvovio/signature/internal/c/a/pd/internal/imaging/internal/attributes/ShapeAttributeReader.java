/*
 * Rebuilds a tree of content objects from a stream of begin, value and end events, and answers
 * typed attribute queries against that tree. beginNode and beginNodeWithOptions push a ContextNode
 * on a stack, setAttribute stores text as the open node's value, and endNode pops the node. On
 * closing, a container node is turned into a ContentNode through its NodeSource and attached to
 * its parent, or kept as the last object when it was the outermost node. Read methods resolve
 * names against the node of the active ContextScope, or against the current node when no scope is
 * active. Compound readers find a named child node, open a scope on it while reading its
 * attributes, and dispose the scope in finally; results come back through one-element arrays with
 * a boolean for success.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.LinkValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.JumpTypeEnum;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.BooleanParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointFReaderHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontFlags;
import com.belvovio.signature.internal.imaging.paths.DashCapEnum;
import com.belvovio.signature.internal.imaging.paths.DashStyleEnum;
import com.belvovio.signature.internal.imaging.paths.LineCapEnum;
import com.belvovio.signature.internal.imaging.paths.LineJoinEnum;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.PatternParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.CapitalsEnum;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PenAlignmentEnum;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects.CropRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.HexFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ContextNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ContextScope;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.NodeSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ResettableIterable;

import java.util.Iterator;

/**
 * The reader has two lookup modes that every read method honours: with no active ContextScope it
 * reads from currentNode, the node most recently opened and not yet closed, and inside a scope it
 * reads from the scope's node. The compound readers depend on this switch so that nested reads
 * such as readFloat("X") land on the child node they just located.
 */
public class ShapeAttributeReader extends ReaderBase {
    /**
     * Holds the nodes that are open, innermost on top; each begin call pushes exactly one entry
     * and endNode pops exactly one, so begin and end calls must be balanced.
     */
    private final NodeStack<ContextNode> contextStack = new NodeStack();
    /**
     * Tracks the top of contextStack, and is null once the outermost node has been closed;
     * no-scope lookups in readString, findNode, findObject and getChildNodes dereference it, so a
     * node must be open whenever they run without a scope.
     */
    private ContextNode currentNode;
    /**
     * Set only when a container node closes with nothing below it on the stack, so it holds the
     * object built for the outermost container; a non-container closed at the root is not stored
     * here.
     */
    private ContentNode lastObject;

    /**
     * Attribute name shared by readSizeFromWH, readRectangle and readPen for their width values.
     */
    private static final String widthKey = "Width";

    /**
     * Opens a node that also carries a ChannelBlock; apart from that it behaves the same as
     * beginNode, making the new node both current and the top of the stack.
     */
    @Override
    public void beginNodeWithOptions(String name, NodeSource nodeSource, ChannelBlock channelBlock) {
        currentNode = new ContextNode(name, channelBlock, nodeSource);
        contextStack.push(currentNode);
    }

    /**
     * Opens a child of whichever node is current; the parent link is not stored here but is
     * recovered in endNode from the stack order.
     */
    @Override
    public void beginNode(String name, NodeSource nodeSource) {
        currentNode = new ContextNode(name, nodeSource);
        contextStack.push(currentNode);
    }

    /**
     * Closes the innermost node and attaches it to the tree; container nodes are attached as built
     * ContentNode objects under their name, and other nodes are attached as ContextNode children,
     * so later findNode and findObject calls on the parent can reach them.
     */
    @Override
    public void endNode() {
        ContextNode parent = null;
        // The node being closed is popped, and the entry below it is read with peek as the parent,
        // so it stays open; an empty stack means the node being closed is treated as a root.
        contextStack.pop();

        // When the closing node was the outermost one the stack is now empty and parent stays
        // null, which selects the lastObject branch below for containers.
        if (contextStack.size() != 0) {
            parent = contextStack.peek();
        }

        // Only container nodes are materialised into content objects; plain nodes stay ContextNode
        // entries that readers later navigate by name.
        if (currentNode.isContainer()) {
            // currentNode still refers to the closing node at this point, so any reads made
            // through this reader during createNode resolve against it; this is why currentNode is
            // reassigned only at the end of the method.
            ContentNode node = currentNode.getNodeSource().createNode(this);

            // Objects collected on the closing node, which are the content objects of its
            // container children appended earlier, are moved into the new node when it is a
            // ContainerNode; if tryCast yields null they are left unattached.
            if (currentNode.hasObject()) {
                ContainerNode containerNode = (ContainerNode)TypeHelper.tryCast(node, ContainerNode.class);
                if (containerNode != null) {
                    Iterator iterator = currentNode.getObjects().iterator();
                    try {
                        while (iterator.hasNext()) {
                            containerNode.add((ContentNode) iterator.next());
                        }
                    } finally {
                        // Iterators are disposed only when they implement Disposable; the same
                        // guard appears in every loop over children further down.
                        if (TypeHelper.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            }

            // With a parent the built object is stored on it under this node's name, which is what
            // findObject and readObjectReference later search for.
            if (parent != null) {
                parent.appendChild(currentNode.getName(), node);
            } else {
                // A root container becomes the result returned by getLastObject; closing a second
                // root container would replace the first.
                this.lastObject = node;
            }
        } else if (parent != null) {
            // A non-container node that has no parent is neither attached nor stored, so its data
            // is discarded.
            parent.appendChild(currentNode);
        }

        // Makes the parent current again, or null after the root closes; for example begin A,
        // begin B, end leaves A current, and a further end leaves null.
        currentNode = parent;
    }

    /**
     * Sets the value of the open node, not a named attribute; readName and currentName read it
     * back. Calls made while no node is open are ignored.
     */
    @Override
    public void setAttribute(String value) {
        if (currentNode != null) {
            currentNode.setValue(value);
        }
    }

    /**
     * Returns the object built for the most recently closed root container, or null if none has
     * closed yet.
     */
    @Override
    public ContentNode getLastObject() {
        return this.lastObject;
    }

    /**
     * Parses the named attribute text with NumberFormatter; a missing attribute writes 0 and
     * returns false, so callers must check the result rather than the value to tell absence from a
     * real zero.
     */
    @Override
    public boolean readFloat(String name, float[] value) {
        String[] tempReference113 = new String[] { null };
        boolean success = readString(name, tempReference113);
        String str = tempReference113[0];
        if (success) {
            value[0] = NumberFormatter.parse(str, this.DEFAULT_DEPTH);
            return true;
        }

        // The zero written on failure is why callers such as readPen check the boolean instead of
        // using the written value.
        value[0] = 0.0F;
        return false;
    }

    /**
     * Same pattern as readFloat but parsed with DoubleParser into a double; a missing attribute
     * yields 0.0 and false.
     */
    @Override
    public boolean readDouble(String name, double[] value) {
        String[] tempReference114 = new String[] { null };
        boolean success = readString(name, tempReference114);
        String str = tempReference114[0];
        if (success) {
            value[0] = DoubleParser.parse(str, this.DEFAULT_DEPTH);
            return true;
        }

        value[0] = 0.0D;
        return false;
    }

    /**
     * Integer counterpart of readFloat; used for the Page of links and the ResourceId of fonts and
     * resources.
     */
    @Override
    public boolean readInt(String name, int[] value) {
        String[] tempReference115 = new String[] { null };
        boolean success = readString(name, tempReference115);
        String str = tempReference115[0];
        if (success) {
            value[0] = IntFormatter.parse(str, this.DEFAULT_DEPTH);
            return true;
        }

        value[0] = 0;
        return false;
    }

    /**
     * Text is converted with BooleanParser; a missing attribute writes false and returns false.
     */
    @Override
    public boolean readBoolean(String name, boolean[] value) {
        String[] tempReference116 = new String[] { null };
        boolean success = readString(name, tempReference116);
        String str = tempReference116[0];
        if (success) {
            value[0] = BooleanParser.parse(str);
            return true;
        }

        value[0] = false;
        return false;
    }

    /**
     * Converts the attribute text to an enum ordinal of enumType through StreamWriter2.parseEnum.
     */
    @Override
    public boolean readEnum(String name, Class enumType, int[] value) {
        String[] tempReference117 = new String[] { null };
        boolean success = readString(name, tempReference117);
        String str = tempReference117[0];
        if (success) {
            value[0] = StreamWriter2.parseEnum(enumType, str);
            return true;
        }

        // Unlike the numeric readers, failure leaves value[0] untouched, so a default placed in
        // the array beforehand survives; readFont relies on this for Capitals, which keeps its
        // preset 1 when the attribute is absent.
        return false;
    }

    /**
     * Reads a space-separated list of numbers, for example "2 1 0.5" yields a three-element array
     * {2, 1, 0.5}; a missing attribute writes null and returns false.
     */
    @Override
    public boolean readFloatArray(String name, float[][] floats) {
        String[] tempReference118 = new String[] { null };
        boolean success = readString(name, tempReference118);
        String str = tempReference118[0];
        if (success) {
            // The array length equals the token count, so the output size follows the text exactly
            // with no fixed arity.
            String[] tokens = StringUtils.split(str, ' ');
            floats[0] = new float[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                floats[0][i] = NumberFormatter.parse(tokens[i], this.DEFAULT_DEPTH);
            }

            return true;
        }

        floats[0] = null;
        return false;
    }

    /**
     * Builds a Matrix2 from six space-separated numbers taken in text order as its six constructor
     * arguments; a missing attribute writes null and returns false.
     */
    @Override
    public boolean readMatrix(String name, Matrix2[] matrix) {
        String[] tempReference119 = new String[] { null };
        boolean success = readString(name, tempReference119);
        String str = tempReference119[0];
        if (success) {
            String[] tokens = StringUtils.split(str, ' ');
            // Only tokens 0 to 5 are used, so text with more than six numbers has the extras
            // ignored, while text with fewer makes the index into tokens fail.
            matrix[0] = new Matrix2(NumberFormatter.parse(tokens[0], this.DEFAULT_DEPTH), NumberFormatter.parse(tokens[1], this.DEFAULT_DEPTH), NumberFormatter.parse(tokens[2], this.DEFAULT_DEPTH), NumberFormatter.parse(tokens[3], this.DEFAULT_DEPTH), NumberFormatter.parse(tokens[4], this.DEFAULT_DEPTH), NumberFormatter.parse(tokens[5], this.DEFAULT_DEPTH));
            return true;
        }

        matrix[0] = null;
        return false;
    }

    /**
     * Reads a color stored as text made of one leading character followed by hexadecimal digits;
     * the digits are parsed to an int that is passed unchanged to the Color2 constructor.
     */
    @Override
    public boolean readColor(String name, Color2[] color) {
        String[] tempReference120 = new String[] { null };
        boolean success = readString(name, tempReference120);
        String str = tempReference120[0];
        if (success) {
            // skip the leading marker character before the hex digits
            int value = HexFormatter.parse(StringUtils.substring(str, 1));
            color[0] = new Color2(value);
            return true;
        }

        // A missing attribute writes null, so readColorRange, readColorArray and readGradientStops
        // can skip or reject entries on the boolean result.
        color[0] = null;
        return false;
    }

    /**
     * Base lookup used by every scalar reader, so the scope rule here decides where all attribute
     * names resolve.
     */
    @Override
    public boolean readString(String name, String[] value) {
        // Without an active scope the lookup goes to currentNode and success depends on
        // hasAttribute, so an attribute that is present is reported as found even when its stored
        // value is null.
        if (ContextScope.current() == null) {
            if (this.currentNode.getAttributes().hasAttribute(name)) {
                value[0] = this.currentNode.getAttributes().getAttribute(name);
                return true;
            }
        } else {
            // Inside a scope the scope's node is used instead, and success depends only on the
            // value being non-null.
            ContextNode node = ContextScope.current().node();
            // A scope node with no attributes at all falls through to the null and false result
            // below.
            if (node.hasAttributes()) {
                value[0] = node.getAttribute(name);
                return value[0] != null;
            }

        }

        value[0] = null;
        return false;
    }

    /**
     * Looks for a child node with this name and returns that node's value text; unlike readString
     * it reads a child node, not an attribute of the current node.
     */
    @Override
    public boolean readName(String name, String[] value) {
        ContextNode[] tempReference121 = new ContextNode[] { null };
        ContextNode context = tempReference121[0];
        boolean success = findNode(name, tempReference121);
        context = tempReference121[0];
        if (success) {
            String text = context.getValue();
            // A child that exists but never received a value still counts as found, and yields
            // StringUtils.DEFAULT_DEPTH instead of null.
            if (text == null) {
                text = StringUtils.DEFAULT_DEPTH;
            }

            value[0] = text;
            return true;
        }

        value[0] = null;
        return false;
    }

    /**
     * Returns the value of the node of the active scope; a scope must be open, since
     * ContextScope.current() is dereferenced directly. readStringList opens one per child before
     * calling it.
     */
    public static String currentName() {
        return ContextScope.current().node().getValue();
    }

    /**
     * Finds a child node and reads its X and Y attributes through readPointFromXY while a scope is
     * open on it, so those names resolve against the child and not the current node.
     */
    @Override
    public boolean readPoint(String name, PointF2[] point) {
        ContextNode[] tempReference122 = new ContextNode[] { null };
        ContextNode context = tempReference122[0];
        boolean success = findNode(name, tempReference122);
        context = tempReference122[0];
        if (success) {
            ContextScope tempVar = new ContextScope(context);
            try {
                return readPointFromXY(point);
            } finally {
                tempVar.dispose();
            }

        }

        // On a missing node the current element of the array is passed to the helper's release and
        // false is returned; point[0] itself is not reassigned here.
        PointFReaderHelper.getInstance(PointFReaderHelper.DEFAULT_DEPTH).release(point[0]);
        return false;
    }

    /**
     * Same shape as readPoint, but reads Width and Height from the found child through
     * readSizeFromWH.
     */
    @Override
    public boolean readSize(String name, SizeF2[] size) {
        ContextNode[] tempReference123 = new ContextNode[] { null };
        ContextNode context = tempReference123[0];
        boolean success = findNode(name, tempReference123);
        context = tempReference123[0];
        if (success) {
            ContextScope tempVar2 = new ContextScope(context);
            try {
                return readSizeFromWH(size);
            } finally {
                tempVar2.dispose();
            }

        }

        // Missing node: the current array element is passed to release and false is returned
        // without reassigning size[0].
        SizeF2.DEFAULT_DEPTH.release(size[0]);
        return false;
    }

    /**
     * Reads X and Y from whichever node is the current lookup target, which is the scope node when
     * called from readPoint.
     */
    @Override
    public boolean readPointFromXY(PointF2[] point) {
        float x = 0.0F;
        float y = 0.0F;
        float[] tempReference124 = new float[] { 0.0F };
        float x1 = tempReference124[0];
        float[] tempReference125 = new float[] { 0.0F };
        float y1 = tempReference125[0];
        // The && short-circuits, so when X is missing Y is not read at all; both must be present
        // for a point to be created.
        boolean success = readFloat("X", tempReference124) && readFloat("Y", tempReference125);
        x1 = tempReference124[0];
        y1 = tempReference125[0];
        if (success) {
            point[0] = new PointF2(x1, y1);
            return true;
        }

        // If either coordinate is missing no PointF2 is created and false is returned.
        PointF2.DEFAULT_DEPTH.release(point[0]);
        return false;
    }

    /**
     * Reads Width then Height from the current lookup target; both must be present to produce a
     * SizeF2.
     */
    @Override
    public boolean readSizeFromWH(SizeF2[] size) {
        float x = 0.0F;
        float y = 0.0F;
        float[] tempReference126 = new float[] { 0.0F };
        float x1 = tempReference126[0];
        float[] tempReference127 = new float[] { 0.0F };
        float y1 = tempReference127[0];
        // Width is read first, and a missing Width stops evaluation before Height is looked up.
        boolean success = readFloat(widthKey, tempReference126) && readFloat("Height", tempReference127);
        x1 = tempReference126[0];
        y1 = tempReference127[0];
        if (success) {
            size[0] = new SizeF2(x1, y1);
            return true;
        }

        SizeF2.DEFAULT_DEPTH.release(size[0]);
        return false;
    }

    /**
     * Finds a child node and requires all four of X, Y, Width and Height on it; a missing node or
     * any missing attribute leads to the fallback below.
     */
    @Override
    public boolean readRectangle(String name, RectangleF2[] rectangle) {
        ContextNode[] tempReference128 = new ContextNode[] { null };
        ContextNode context = tempReference128[0];
        boolean success = findNode(name, tempReference128);
        context = tempReference128[0];
        if (success) {
            ContextScope tempVar3 = new ContextScope(context);
            try {
                float x = 0.0F;
                float y = 0.0F;
                float w = 0.0F;
                float h = 0.0F;
                float[] tempReference129 = new float[] { 0.0F };
                float x1 = tempReference129[0];
                float[] tempReference130 = new float[] { 0.0F };
                float y1 = tempReference130[0];
                float[] tempReference131 = new float[] { 0.0F };
                float w1 = tempReference131[0];
                float[] tempReference132 = new float[] { 0.0F };
                float h1 = tempReference132[0];
                // Evaluation stops at the first missing attribute, for example a node with X, Y
                // and Height but no Width fails without reading Height.
                success = readFloat("X", tempReference129) && readFloat("Y", tempReference130) && readFloat(widthKey, tempReference131) && readFloat("Height", tempReference132);
                x1 = tempReference129[0];
                y1 = tempReference130[0];
                w1 = tempReference131[0];
                h1 = tempReference132[0];
                if (success) {
                    rectangle[0] = new RectangleF2(x1, y1, w1, h1);
                    return true;
                }

            } finally {
                tempVar3.dispose();
            }

        }

        // Both failure paths reach this line after the scope has been disposed; DEFAULT_DEPTH is
        // copied into the caller's existing rectangle, so the array must hold a rectangle object
        // beforehand, as readLink prepares.
        RectangleF2.DEFAULT_DEPTH.copyTo(rectangle[0]);
        return false;
    }

    /**
     * Reads a link from a child node: an active rectangle and a jump type are required, then the
     * target is chosen in order of Page, then Target, then the jump type alone.
     */
    @Override
    public boolean readLink(String name, LinkValue[] link) {
        link[0] = null;
        ContextNode[] tempReference133 = new ContextNode[] { null };
        ContextNode context = tempReference133[0];
        boolean success = findNode(name, tempReference133);
        context = tempReference133[0];
        if (!success) {
            return false;
        }

        ContextScope tempVar4 = new ContextScope(context);
        try {
            RectangleF2 rectangle = new RectangleF2();
            RectangleF2[] tempReference134 = new RectangleF2[] { rectangle };
            rectangle = tempReference134[0];
            // The nested readRectangle opens and disposes its own scope on the ActiveRect child;
            // the reads that follow rely on that disposal leaving the link node as the lookup
            // target again.
            success = readRectangle("ActiveRect", tempReference134);
            // the value read is copied back into the local rectangle
            tempReference134[0].copyTo(rectangle);
            // A missing or incomplete ActiveRect makes the whole link fail with link[0] left null.
            if (!success) {
                return false;
            }

            int jumpType = 0;
            int[] tempReference135 = new int[] { 0 };
            int jumpType1 = tempReference135[0];
            // JumpType must be present even when a Page or Target is found, though its value is
            // only used by the final fallback.
            success = readEnum("JumpType", JumpTypeEnum.class, tempReference135);
            jumpType1 = tempReference135[0];
            if (!success) {
                return false;
            }

            int page = 0;
            int[] tempReference136 = new int[] { 0 };
            int page1 = tempReference136[0];
            // Page wins over Target: a link node carrying both Page=3 and a Target produces the
            // page link for 3.
            success = readInt("Page", tempReference136);
            page1 = tempReference136[0];
            if (success) {
                link[0] = new LinkValue(rectangle.getRectangle(), page1);
                return true;
            }

            String[] tempReference137 = new String[] { null };
            String url1 = tempReference137[0];
            // Reached only when Page is absent; the Target text is passed to LinkValue as given.
            success = readString("Target", tempReference137);
            url1 = tempReference137[0];
            if (success) {
                link[0] = new LinkValue(rectangle.getRectangle(), url1);
                return true;
            }

            // Neither Page nor Target present, so the link is built from the rectangle and the
            // jump type read earlier.
            link[0] = LinkValue.create(rectangle.getRectangle(), jumpType1);
            return true;
        } finally {
            tempVar4.dispose();
        }


    }

    /**
     * Reads a crop rectangle from a child node; all four crop attributes are required and crop[0]
     * stays null on any failure.
     */
    @Override
    public boolean readCropRect(String name, CropRect[] crop) {
        crop[0] = null;
        ContextNode[] tempReference138 = new ContextNode[] { null };
        ContextNode context = tempReference138[0];
        boolean success = findNode(name, tempReference138);
        context = tempReference138[0];
        if (success) {
            ContextScope tempVar5 = new ContextScope(context);
            try {
                double left = 0.0D;
                double right = 0.0D;
                double top = 0.0D;
                double bottom = 0.0D;
                double[] tempReference139 = new double[] { 0.0D };
                double left1 = tempReference139[0];
                double[] tempReference140 = new double[] { 0.0D };
                double right1 = tempReference140[0];
                double[] tempReference141 = new double[] { 0.0D };
                double top1 = tempReference141[0];
                double[] tempReference142 = new double[] { 0.0D };
                double bottom1 = tempReference142[0];
                // Attributes are read in the order CropLeft, CropRight, CropTop, CropBottom and
                // stop at the first missing one.
                success = readDouble("CropLeft", tempReference139) && readDouble("CropRight", tempReference140) && readDouble("CropTop", tempReference141) && readDouble("CropBottom", tempReference142);
                left1 = tempReference139[0];
                right1 = tempReference140[0];
                top1 = tempReference141[0];
                bottom1 = tempReference142[0];
                if (success) {
                    // Constructor arguments follow the same left, right, top, bottom order as the
                    // reads above.
                    crop[0] = new CropRect(left1, right1, top1, bottom1);
                    return true;
                }

            } finally {
                tempVar5.dispose();
            }

        }

        return false;
    }

    /**
     * Reads a pair of colors from a child node; both must be present, otherwise range[0] stays
     * null and false is returned.
     */
    @Override
    public boolean readColorRange(String name, ColorRange[] range) {
        range[0] = null;
        ContextNode[] tempReference143 = new ContextNode[] { null };
        ContextNode context = tempReference143[0];
        boolean success = findNode(name, tempReference143);
        context = tempReference143[0];
        if (success) {
            ContextScope tempVar6 = new ContextScope(context);
            try {
                Color2[] tempReference144 = new Color2[] { null };
                Color2 high = tempReference144[0];
                Color2[] tempReference145 = new Color2[] { null };
                Color2 low = tempReference145[0];
                // HighColor is read before LowColor, and a missing HighColor stops evaluation
                // before LowColor is looked up.
                success = readColor("HighColor", tempReference144) && readColor("LowColor", tempReference145);
                high = tempReference144[0];
                low = tempReference145[0];
                if (success) {
                    // The ColorRange receives low first and high second, the reverse of the order
                    // in which they were read.
                    range[0] = new ColorRange(low, high);
                    return true;
                }

            } finally {
                tempVar6.dispose();
            }

        }

        return false;
    }

    /**
     * Resolves a reference first as a child ContextNode whose content is taken, then as a stored
     * content object of the same name attached by endNode.
     */
    @Override
    public boolean readObjectReference(String name, Annotation2[] annotation) {
        ContextNode[] tempReference146 = new ContextNode[] { null };
        ContextNode context = tempReference146[0];
        boolean success = findNode(name, tempReference146);
        context = tempReference146[0];
        if (success) {
            // Once the child node exists success is reported whatever tryCast yields, so the
            // caller can get true with annotation[0] null when the content is not an Annotation2.
            ContentNode value = context.getNodeContent();
            annotation[0] = (Annotation2)TypeHelper.tryCast(value, Annotation2.class);
            return true;
        }

        // Fallback search among the content objects attached to the lookup node under their names
        // in endNode.
        ContentNode[] tempReference147 = new ContentNode[] { null };
        ContentNode storedNode = tempReference147[0];
        success = findObject(name, tempReference147);
        storedNode = tempReference147[0];
        if (success) {
            annotation[0] = (Annotation2)TypeHelper.tryCast(storedNode, Annotation2.class);
            return true;
        }

        annotation[0] = null;
        return false;
    }

    /**
     * Builds a pen from a child node: the pen is created as soon as the node is found, and each
     * property is applied only when its attribute is present, so absent ones keep whatever the
     * Pen2 constructor set.
     */
    @Override
    public boolean readPen(String name, Pen2[] pen) {
        pen[0] = null;
        ContextNode[] tempReference148 = new ContextNode[] { null };
        ContextNode context = tempReference148[0];
        boolean success = findNode(name, tempReference148);
        context = tempReference148[0];
        if (success) {
            ContextScope tempVar7 = new ContextScope(context);
            try {
                // Green is the starting color; a Brush child read at the end can replace how the
                // pen paints.
                pen[0] = new Pen2(Color2.GREEN);
                int alignment = 3;
                int[] tempReference149 = new int[] { 3 };
                int alignment1 = tempReference149[0];
                success = readEnum("Alignment", PenAlignmentEnum.class, tempReference149);
                alignment1 = tempReference149[0];
                // Each setter runs only on success, so the preset values in the arrays, such as 3
                // for Alignment and 1 for LineJoin, never reach the pen.
                if (success) {
                    pen[0].setAlignment(alignment1);
                }

                float[][] tempReference150 = new float[][] { null };
                float[] compoundArray = tempReference150[0];
                success = readFloatArray("CompoundArray", tempReference150);
                compoundArray = tempReference150[0];
                if (success) {
                    pen[0].setCompoundArray(compoundArray);
                }

                int dashCap = 0;
                int[] tempReference151 = new int[] { 0 };
                int dashCap1 = tempReference151[0];
                success = readEnum("DashCap", DashCapEnum.class, tempReference151);
                dashCap1 = tempReference151[0];
                if (success) {
                    pen[0].setDashCap(dashCap1);
                }

                float dashOffset = 0.0F;
                float[] tempReference152 = new float[] { 0.0F };
                float dashOffset1 = tempReference152[0];
                success = readFloat("DashOffset", tempReference152);
                dashOffset1 = tempReference152[0];
                if (success) {
                    pen[0].setDashOffset(dashOffset1);
                }

                float[][] tempReference153 = new float[][] { null };
                float[] dashPattern = tempReference153[0];
                success = readFloatArray("DashPattern", tempReference153);
                dashPattern = tempReference153[0];
                if (success) {
                    pen[0].setDashPattern(dashPattern);
                }

                int dashStyle = 0;
                int[] tempReference154 = new int[] { 0 };
                int dashStyle1 = tempReference154[0];
                success = readEnum("DashStyle", DashStyleEnum.class, tempReference154);
                dashStyle1 = tempReference154[0];
                if (success) {
                    pen[0].setDashStyle(dashStyle1);
                }

                int endCap = 0;
                int[] tempReference155 = new int[] { 0 };
                int endCap1 = tempReference155[0];
                success = readEnum("EndCap", LineCapEnum.class, tempReference155);
                endCap1 = tempReference155[0];
                if (success) {
                    pen[0].setEndCap(endCap1);
                }

                int lineJoin = 1;
                int[] tempReference156 = new int[] { 1 };
                int lineJoin1 = tempReference156[0];
                success = readEnum("LineJoin", LineJoinEnum.class, tempReference156);
                lineJoin1 = tempReference156[0];
                if (success) {
                    pen[0].setLineJoin(lineJoin1);
                }

                float miterLimit = 0.0F;
                float[] tempReference157 = new float[] { 0.0F };
                float miterLimit1 = tempReference157[0];
                success = readFloat("MiterLimit", tempReference157);
                miterLimit1 = tempReference157[0];
                if (success) {
                    pen[0].setMiterLimit(miterLimit1);
                }

                int startCap = 0;
                int[] tempReference158 = new int[] { 0 };
                int startCap1 = tempReference158[0];
                success = readEnum("StartCap", LineCapEnum.class, tempReference158);
                startCap1 = tempReference158[0];
                if (success) {
                    pen[0].setStartCap(startCap1);
                }

                float width = 0.0F;
                float[] tempReference159 = new float[] { 0.0F };
                float width1 = tempReference159[0];
                success = readFloat(widthKey, tempReference159);
                width1 = tempReference159[0];
                if (success) {
                    pen[0].setWidth(width1);
                }

                // readBrush looks for a child named Brush under the pen's node, since the pen's
                // scope is still open.
                Brush2[] tempReference160 = new Brush2[] { null };
                Brush2 brush = tempReference160[0];
                success = readBrush("Brush", tempReference160);
                brush = tempReference160[0];
                if (success) {
                    pen[0].setBrush(brush);
                }

                // The pen is returned as found even when its node carries none of the properties
                // above.
                return true;
            } finally {
                tempVar7.dispose();
            }

        }

        return false;
    }

    /**
     * Finds a child node and delegates decoding to an ImageExtendedBlock built on this reader; its
     * reads go back through this reader and so resolve against the brush node while the scope is
     * open.
     */
    @Override
    public boolean readBrush(String name, Brush2[] brush) {
        ContextNode[] tempReference161 = new ContextNode[] { null };
        ContextNode context = tempReference161[0];
        boolean success = findNode(name, tempReference161);
        context = tempReference161[0];
        if (success) {
            ContextScope tempVar = new ContextScope(context);
            try {
                // The result of ImageExtendedBlock.read is returned as it is, and brush[0] is
                // whatever that call writes.
                return (new ImageExtendedBlock(this)).read(brush);
            } finally {
                tempVar.dispose();
            }

        }

        brush[0] = null;
        return false;
    }

    /**
     * Reads a font from a child node: SizePoints, Style and FamilyName are required, Capitals is
     * optional, and a ResourceId selects embedded font data over lookup by family name.
     */
    @Override
    public boolean readFont(String name, Font2[] font) {
        ContextNode[] tempReference162 = new ContextNode[] { null };
        ContextNode context = tempReference162[0];
        boolean success = findNode(name, tempReference162);
        context = tempReference162[0];
        if (success) {
            ContextScope tempVar8 = new ContextScope(context);
            try {
                float sizePoints = 0.0F;
                int style = 0;
                float[] tempReference163 = new float[] { 0.0F };
                float sizePoints1 = tempReference163[0];
                int[] tempReference164 = new int[] { 0 };
                int style1 = tempReference164[0];
                String[] tempReference165 = new String[] { null };
                String familyName = tempReference165[0];
                // FamilyName is required even when the font is later loaded from a resource and
                // the name goes unused.
                success = readFloat("SizePoints", tempReference163) && readEnum("Style", FontFlags.class, tempReference164) && readString("FamilyName", tempReference165);
                sizePoints1 = tempReference163[0];
                style1 = tempReference164[0];
                familyName = tempReference165[0];
                if (success) {
                    int capitals = 1;
                    int[] tempReference166 = new int[] { 1 };
                    int capitals1 = tempReference166[0];
                    // The result of this read is ignored on purpose because readEnum leaves the
                    // preset 1 in place when Capitals is absent.
                    readEnum("Capitals", CapitalsEnum.class, tempReference166);
                    capitals1 = tempReference166[0];
                    int resourceId = 0;
                    int[] tempReference167 = new int[] { 0 };
                    int resourceId1 = tempReference167[0];
                    // A ResourceId selects the embedded path; without it the font is created by
                    // family name.
                    success = readInt("ResourceId", tempReference167);
                    resourceId1 = tempReference167[0];
                    if (success) {
                        // embedded font data is loaded from the resource table
                        byte[] fontBytes = getResources().get(resourceId1);
                        ByteReader reader = new ByteReader(fontBytes);
                        FontFactory factory2 = new FontFactory();
                        PatternParameters parameters = factory2.load(reader, StringUtils.DEFAULT_DEPTH);
                        font[0] = new Font2(sizePoints1, style1, parameters, capitals1);
                        return true;
                    }

                    // No ResourceId: FontFactory2 creates the font from the family name, size,
                    // style and capitals read above.
                    font[0] = FontFactory2.getInstance().create(familyName, sizePoints1, style1, capitals1);
                    return true;
                }

            } finally {
                tempVar8.dispose();
            }

        }

        font[0] = null;
        return false;
    }

    /**
     * Reads a child node's ResourceId and returns the bytes stored under that id in the resource
     * table; a missing node or id writes null and returns false.
     */
    @Override
    public boolean readResource(String name, byte[][] resource) {
        ContextNode[] tempReference168 = new ContextNode[] { null };
        ContextNode context = tempReference168[0];
        boolean success = findNode(name, tempReference168);
        context = tempReference168[0];
        if (success) {
            ContextScope tempVar9 = new ContextScope(context);
            try {
                int resourceId = 0;
                int[] tempReference169 = new int[] { 0 };
                int resourceId1 = tempReference169[0];
                // The id is read inside the child's scope, so it must be an attribute of the named
                // child and not of the current node.
                success = readInt("ResourceId", tempReference169);
                resourceId1 = tempReference169[0];
                if (success) {
                    resource[0] = getResources().get(resourceId1);
                    return true;
                }
            } finally {
                tempVar9.dispose();
            }
        }

        resource[0] = null;
        return false;
    }

    /**
     * Collects the values of every child of the found node into a new list, in the order
     * getChildren returns them; a node with no children gives an empty list and true.
     */
    @Override
    public boolean readStringList(String name, ObjectList<String>[] objects) {
        ContextNode[] tempReference170 = new ContextNode[] { null };
        ContextNode context = tempReference170[0];
        boolean success = findNode(name, tempReference170);
        context = tempReference170[0];
        if (success) {
            ContextScope tempVar = new ContextScope(context);
            try {
                objects[0] = new ObjectList<>();
                // The outer scope's node is the found child itself, so its children are the list
                // entries.
                Iterator tempVar2 = tempVar.node().getChildren().iterator();

                try {
                    while (tempVar2.hasNext()) {
                        ContextNode node = (ContextNode)tempVar2.next();
                        ContextScope scope = new ContextScope(node);

                        try {
                            // Each child gets its own scope because currentName reads the node of
                            // the active scope; a child without a value contributes null.
                            objects[0].addItem(currentName());
                        } finally {
                            scope.dispose();
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(tempVar2, Disposable.class)) {
                        ((Disposable)tempVar2).dispose();
                    }

                }

                // Success reflects only that the list node exists, not how many entries it held.
                return true;
            } finally {
                tempVar.dispose();
            }

        }

        objects[0] = null;
        return false;
    }

    /**
     * Builds a dictionary from the children of the found node, each child giving one entry from
     * its Name and Value attributes.
     */
    @Override
    public boolean readStringDictionary(String name, Dictionary2<String, String>[] objects) {
        ContextNode[] tempReference172 = new ContextNode[] { null };
        ContextNode context = tempReference172[0];
        boolean success = findNode(name, tempReference172);
        context = tempReference172[0];
        if (success) {
            ContextScope tempVar = new ContextScope(context);
            try {
                objects[0] = new Dictionary2<>();
                Iterator tempVar2 = tempVar.node().getChildren().iterator();

                try {
                    while (tempVar2.hasNext()) {
                        ContextNode node = (ContextNode)tempVar2.next();
                        ContextScope scope = new ContextScope(node);

                        try {
                            String[] tempReference173 = new String[] { null };
                            String key1 = tempReference173[0];
                            String[] tempReference174 = new String[] { null };
                            String value1 = tempReference174[0];
                            // Children lacking either Name or Value are skipped silently, and
                            // Value is not read when Name is missing.
                            success = readString("Name", tempReference173) && readString("Value", tempReference174);
                            key1 = tempReference173[0];
                            value1 = tempReference174[0];
                            // Entries are added in child order; how a repeated key is handled is
                            // left to Dictionary2.addItem.
                            if (success) {
                                objects[0].addItem(key1, value1);
                            }
                        } finally {
                            scope.dispose();
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(tempVar2, Disposable.class)) {
                        ((Disposable)tempVar2).dispose();
                    }

                }

                // Returns true for any found node, including one whose children were all skipped,
                // which leaves the dictionary empty.
                return true;
            } finally {
                tempVar.dispose();
            }

        }

        objects[0] = null;
        return false;
    }

    /**
     * Gathers the Value color of each child of the found node into an array; children without a
     * readable Value are skipped, so the array can be shorter than the child count.
     */
    @Override
    public boolean readColorArray(String name, Color2[][] color) {
        ContextNode[] tempReference175 = new ContextNode[] { null };
        ContextNode context = tempReference175[0];
        boolean success = findNode(name, tempReference175);
        context = tempReference175[0];
        if (success) {
            ContextScope tempVar = new ContextScope(context);
            try {
                ObjectList<Color2> values = new ObjectList();
                Iterator tempVar2 = tempVar.node().getChildren().iterator();

                try {
                    while (tempVar2.hasNext()) {
                        ContextNode node = (ContextNode)tempVar2.next();
                        ContextScope scope = new ContextScope(node);

                        try {
                            Color2[] tempReference176 = new Color2[] { null };
                            Color2 value1 = tempReference176[0];
                            // readColor resolves Value against the child, because the child's
                            // scope is the innermost one during this call.
                            success = readColor("Value", tempReference176);
                            value1 = tempReference176[0];
                            if (success) {
                                values.addItem(value1);
                            }
                        } finally {
                            scope.dispose();
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(tempVar2, Disposable.class)) {
                        ((Disposable)tempVar2).dispose();
                    }

                }

                // The list is copied into a Color2 array whose length is the number of colors
                // actually read.
                color[0] = ((Color2[])values.toArray(new Color2[0]));
                return true;
            } finally {
                tempVar.dispose();
            }

        }

        color[0] = null;
        return false;
    }

    /**
     * Builds gradient stops from the children of the found node, each child needing both a Color
     * and a Position; incomplete children are left out.
     */
    @Override
    public boolean readGradientStops(String name, GradientStop[][] stops) {
        ContextNode[] tempReference177 = new ContextNode[] { null };
        ContextNode context = tempReference177[0];
        boolean success = findNode(name, tempReference177);
        context = tempReference177[0];
        if (success) {
            ContextScope tempVar = new ContextScope(context);
            try {
                ObjectList<GradientStop> values = new ObjectList();
                Iterator tempVar2 = tempVar.node().getChildren().iterator();

                try {
                    while (tempVar2.hasNext()) {
                        ContextNode node = (ContextNode)tempVar2.next();
                        ContextScope scope = new ContextScope(node);

                        try {
                            Color2[] tempReference178 = new Color2[] { null };
                            Color2 color1 = tempReference178[0];
                            float position = 0.0F;
                            float[] tempReference179 = new float[] { 0.0F };
                            float position1 = tempReference179[0];
                            // Color is read first, and a child without Color is skipped before its
                            // Position is looked up.
                            success = readColor("Color", tempReference178) && readFloat("Position", tempReference179);
                            color1 = tempReference178[0];
                            position1 = tempReference179[0];
                            if (success) {
                                values.addItem(new GradientStop(color1, position1));
                            }
                        } finally {
                            scope.dispose();
                        }
                    }
                } finally {
                    if (TypeHelper.isInstance(tempVar2, Disposable.class)) {
                        ((Disposable)tempVar2).dispose();
                    }

                }

                // Stops keep the child order; no sorting by position is done here.
                stops[0] = ((GradientStop[])values.toArray(new GradientStop[0]));
                return true;
            } finally {
                tempVar.dispose();
            }

        }

        stops[0] = null;
        return false;
    }

    /**
     * Looks up a direct child by name on the scope node when a scope is active, otherwise on
     * currentNode, and reports whether one was found; every compound reader starts here.
     */
    @Override
    public boolean findNode(String name, ContextNode[] node) {
        // Without a scope, currentNode must be non-null, which holds only between a begin call and
        // its matching endNode.
        if (ContextScope.current() == null) {
            node[0] = this.currentNode.hasChildren() ? this.currentNode.findChild(name) : null;
        } else {
            ContextNode currentNode = ContextScope.current().node();
            node[0] = currentNode.hasChildren() ? currentNode.findChild(name) : null;
        }

        return node[0] != null;
    }

    /**
     * Same lookup rule as findNode, but over the content objects attached to the node in endNode
     * rather than over its ContextNode children.
     */
    @Override
    public boolean findObject(String name, ContentNode[] node) {
        if (ContextScope.current() == null) {
            node[0] = this.currentNode.hasObject() ? this.currentNode.findObject(name) : null;
        } else {
            ContextNode currentNode = ContextScope.current().node();
            node[0] = currentNode.hasObject() ? currentNode.findObject(name) : null;
        }

        return node[0] != null;
    }

    /**
     * Returns every child with the given name from the same lookup target as findNode, for callers
     * that expect repeated children under one name.
     */
    @Override
    public ResettableIterable<ContextNode> getChildNodes(String name) {
        return ContextScope.current() == null ? this.currentNode.findChildren(name) : ContextScope.current().node().findChildren(name);
    }
}
