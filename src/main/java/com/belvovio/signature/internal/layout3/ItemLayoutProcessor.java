package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ElementStyle;
import com.belvovio.signature.internal.c.a.s.internal.layout.BasicLineItemList;
import com.belvovio.signature.internal.c.a.s.internal.layout.Cursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineItemList;
import com.belvovio.signature.internal.c.a.s.internal.layout.NodeBase;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

/**
 * A node that lays out its children through a line box engine.
 */
public class ItemLayoutProcessor extends NodeBase implements InsertionMode {

    private ElementStyle style;
    private LineBox layoutEngine = null;
    private boolean dirty = false;
    private boolean processed = false;
    public TextElement rootNode;
    private Node2 state;
    // The pending layout.
    private LineLayout3 pendingLayout = null;
    public LayoutItem cellContext = null;
    // When true the element has been registered with a cursor already.
    private boolean registered = false;

    /**
     * A value indicating whether this element has already been processed once.
     */
    public final boolean getProcessed() {
        return processed;
    }

    public final void setProcessed(boolean value) {
        processed = value;
    }

    /**
     * Gets a value indicating whether this element is dirty and requieres a re-flow.
     */
    public final boolean getDirty() {
        return dirty;
    }

    public final void setDirty(boolean value) {
        dirty = value;
    }

    /**
     * Gets the line box layout engine.
     */
    public final LineBox getLayoutEngine() {
        return layoutEngine;
    }

    /**
     * Gets the state of the paragraph children will inherit.
     */
    public final Node2 getState() {
        return state;
    }

    @Override
    public void setState(Node2 value) {
        // When buffered, the new state is also pushed to the layout context before the local field
        // changes; otherwise only the field is set.
        if (buffered) {
            getLayoutContext().setState(value);
        }

        state = value;
    }

    /// <summary>
    /// Tracks whether we buffered the inlines.
    /// </summary>
    private boolean buffered = false;

    /**
     * Initializes a new instance of the <see cref="ItemLayoutProcessor" /> class.
     *
     * @param style
     */
    public ItemLayoutProcessor(ElementStyle style) {
        super(style);
        this.style = style;
    }

    /**
     * Initialized the paragraph builder.
     */
    @Override
    public void initialize() {
        // The engine is created once and reused by every later layout call; per-call setup happens
        // only through prepare().
        if (layoutEngine == null) {
            layoutEngine = new LineBox(style);
        }
    }

    /**
     * Sets a value to indicate whether this element buffers the inlines for a delayed layout.
     */
    public final void setBuffered(boolean value) {
        buffered = value;
    }

    /**
     * Initializes the layout engine.
     */
    @Override
    public List<RenderContext2> layout(LayoutState2 context, int availableSize) {
        // Initialize the layout engine.
        initialize();

        layoutEngine.setOwner(this);
        layoutEngine.prepare();
        List<RenderContext2> result;

        // Check whether this element uses a delayed layout.
        if (buffered) {
            // Layout the children of this layout engine.
            try {
                // Buffered: the children are laid out now. The finally block marks the layout
                // complete even when layoutChildren throws.
                result = layoutEngine.layoutChildren(context, availableSize);
            } finally {
                setLayoutComplete(true);
            }

            return result;
        } else {
            // Check whether we've already registered.
            if (registered == false) {
                // The element adds itself to the cursor's list; a cursor without a list leaves it
                // unregistered.
                Cursor cursor = new Cursor(this);
                List list = cursor.getList();
                // Check whether we've got a valid cursor.
                if (list != null) {
                    list.addItem(this);
                }
            }

            // Not buffered: the result is one line holding a single ElementNode that wraps the
            // engine, so the children are laid out with that node, not here.
            result = new List<>();

            // Buffer our children.
            LineItemList line = new BasicLineItemList();
            rootNode = new ElementNode(0, null, null, true);
            ((ElementNode) rootNode).setChildElement(layoutEngine);
            line.addItem(rootNode);
            result.addItem(line);

            // Mark this element as completed.
            setLayoutComplete(true);
            return result;
        }
    }

    /**
     * This node passes lists through unchanged, returns null for text and slices, and never
     * reports completion.
     */
    @Override
    public final List<RenderContext2> processItems(List<RenderContext2> list) {
        return list;
    }

    @Override
    public final List<RenderContext2> processItems(List<RenderContext2> list, int limit) {
        return list;
    }

    @Override
    public final String getText(LayoutPosition position) {
        return null;
    }

    /**
     * Visiting does nothing; the gap cursor is left where it was.
     */
    @Override
    public final void visit(LayoutPosition position, GapCursor cursor) {
    }

    @Override
    public final boolean isComplete(List<RenderContext2> list) {
        return false;
    }

    /**
     * Always refuses additions, whatever the width.
     */
    @Override
    public final boolean tryAdd(List<RenderContext2> list, int width) {
        return false;
    }

    @Override
    public final List<RenderContext2> sliceItems(List<RenderContext2> list, int offset, int length) {
        return null;
    }
}
