/*
 * Gathers layout state for one node by walking its parent chain once, at construction. The nearest
 * TextLineLayout and LayoutInfo are searched from the node itself upward. The enclosing TextRun,
 * TextElement and LineBreaker are searched from its parent upward, and the LineBreaker result is
 * kept only as the hasFrame flag. computeItems then chooses an item list in priority order: an
 * explicit list set through setItemList, then the text run's items, then default items. It records
 * in state which source won.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.layoutinfo.LayoutInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.LayoutEntry;
import com.belvovio.signature.internal.c.a.pd.internal.layout5.LineBreaker;
import com.belvovio.signature.internal.c.a.pd.internal.layout8.TextLineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * This class is a container for state variables
 * which define layout of a certain node.
 * The class also performs automatic extraction
 * of the required data from owner nodes.
 */
public class LayoutContext {
    //inputs
    private LayoutNode node;
    /**
     * Left null unless setItemList is called; when set, it wins over every other source in
     * computeItems.
     */
    private GenericList<LayoutEntry> itemList = null;
    private LayoutInfo layoutInfo = null;
    private TextLineLayout frameInfo = null;
    private TextRun textRun = null;
    private TextElement owner;
    //flags
    private boolean hasFrame = false;
    //extra data
    private int state = 0;

    /**
     * Integer constants registered with EnumBase together with a display name for each value.
     */
    static final class NestingKind extends EnumBase {
        public static final int NONE = 0;
        public static final int NESTED = 1;
        public static final int NESTED1 = 2;
        public static final int TABLE_CELL = 3;
        public static final int GLOBAL = 4;

        private NestingKind()
        {
        }
        static
        {
            register(new EnumBase.EnumDefinition(NestingKind.class, Integer.class) {
                {

                    addValue("None", 0L);
                    addValue("Nested", 1L);
                    addValue("Nested1", 2L);
                    addValue("TableCell", 3L);
                    addValue("Gloabal", 4L);

                }
            });
        }
    }


    public LayoutNode getNode() {
        return node;
    }

    public GenericList<LayoutEntry> getItemList() {
        return itemList;
    }

    public void setItemList(GenericList<LayoutEntry> itemList) {
        this.itemList = itemList;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public TextLineLayout getFrameInfo() {
        return frameInfo;
    }

    public TextRun getTextRun() {
        return textRun;
    }

    /**
     * True when some ancestor is a LineBreaker, as found by findBorder in the constructor.
     */
    public boolean isFlagged() {
        return hasFrame;
    }


    public LayoutContext(LayoutNode node) {
        this.node = node;
        // node must be non-null: findTextRun, findOwner and findBorder call getParent on it
        // directly, whereas findFrameInfo and findLayoutInfo accept null.
        this.frameInfo = findFrameInfo(node);
        this.layoutInfo = findLayoutInfo(node);
        this.textRun = findTextRun(node);
        this.owner = findOwner(node);
        hasFrame = findBorder(node) != null;
    }


    int getDepth() {
        return node.getStyle().getRoot().getOptions().getNestingLevel();
    }


    /**
     * Gets the nearest TextLineLayout at or above the node.
     *
     * @param node The layout node.
     * @return TextLineLayout containing the node, or null.
     */
    private TextLineLayout findFrameInfo(LayoutNode node) {
        // A null node ends the recursion past the root; because the node itself is tested first, a
        // node that is a TextLineLayout returns itself.
        if (node == null) {
            return null;
        }

        TextLineLayout layoutInfo = TypeConverter.tryCast(node, TextLineLayout.class);
        if (layoutInfo != null) {
            return layoutInfo;
        }

        return findFrameInfo(node.getParent());
    }

    /**
     * Gets the nearest LayoutInfo at or above the node.
     *
     * @param node The layout node.
     * @return LayoutInfo containing the node, or null.
     */
    static LayoutInfo findLayoutInfo(LayoutNode node) {
        if (node == null) {
            return null;
        }

        LayoutInfo actualSize = TypeConverter.tryCast(node, LayoutInfo.class);
        if (actualSize != null) {
            return actualSize;
        }

        return findLayoutInfo(node.getParent());
    }

    private TextRun findTextRun(LayoutNode node) {
        LayoutNode parent = node.getParent();
        // A TextElement bounds the search: for node, TextRun, TextElement the run is found, but
        // for node, TextElement, TextRun the result is null.
        if (parent == null || parent instanceof TextElement) {
            return null;
        }

        if (parent instanceof TextRun) {
            return TypeConverter.tryCast(parent, TextRun.class);
        }

        return findTextRun(parent);
    }

    private LineBreaker findBorder(LayoutNode node) {
        LayoutNode parent = node.getParent();
        if (parent == null) {
            return null;
        }

        // Only ancestors are considered, so a node that is itself a LineBreaker does not count.
        if (parent instanceof LineBreaker) {
            return TypeConverter.tryCast(parent, LineBreaker.class);
        }

        return findBorder(parent);
    }

    public GenericList<LayoutEntry> getRunItems() {
        // Null when the node has no enclosing text run, which lets computeItems fall through to
        // the default items.
        if (textRun == null) {
            return null;
        }

        return textRun.getItems();
    }

    GenericList<LayoutEntry> getDefaultItems() {
        return buildItems(false);
    }

    GenericList<LayoutEntry> buildItems(boolean recursive) {
        return null;
    }

    int getState() {
        return state;
    }


    public GenericList<LayoutEntry> computeItems() {
        // state is reset on each call and ends as 1 for the explicit list, 4 for run items, 2 for
        // default items, or 0 when no list was found.
        state = 0;
        if (itemList != null) {
            state = 1;
            return itemList;
        }

        GenericList<LayoutEntry> runItems = getRunItems();
        if (runItems != null) {
            state = 4;
            return runItems;
        }

        GenericList<LayoutEntry> defaultItemList = getDefaultItems();
        if (defaultItemList != null) {
            state = 2;
        }

        return defaultItemList;
    }


    /**
     * Returns the nearest TextElement ancestor, excluding the node itself, or null once the root
     * is passed.
     */
    private TextElement findOwner(LayoutNode node) {
        LayoutNode parent = node.getParent();
        if (parent == null) {
            return null;
        }

        if (parent instanceof TextElement) {
            return TypeConverter.tryCast(parent, TextElement.class);
        }

        return findOwner(parent);
    }
}
