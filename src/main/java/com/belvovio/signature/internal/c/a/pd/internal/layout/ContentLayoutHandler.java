/*
 * Base for handlers that turn grouped page elements into layout content nodes kept in the shared
 * LayoutState. layout first closes the last line of the previous page, then appends a new page
 * node carrying size and margin properties. handle passes a container to the subclass's
 * processNode together with a fresh visited list. While processing, subclasses add text states and
 * picture cells to the state's pending block; createTextState moves into a nested block and
 * setCurrentBlock moves back out. runPasses is a static loop that repeatedly applies the line and
 * group merge steps to a node group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.common.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.common.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.common.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PageNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.linebox.ElementMerger;
import com.belvovio.signature.internal.c.a.pd.internal.linebox.LineGrouper;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class ContentLayoutHandler extends LayoutHandler {
    private static final float TEXT_SPACING_FACTOR = 1.5f;
    private static final float LINE_HEIGHT_FACTOR = 1.5f;
    private static final float INDENT_FACTOR = 0.25f;
    private static final float POSITION_TOLERANCE = 30.0f;
    /**
     * Read only in the page-append condition of layout.
     */
    private boolean forced = false;

    public ContentLayoutHandler(LayoutState state) {
        super(null, state);
    }

    /**
     * Resets spacing and top, closes the current last page, then appends a new page. Because
     * firstPass is fixed at true, the final condition always holds and every call adds a page.
     */
    public void layout(SizeF2 size, Rectangle2 bounds) {
        needsRelayout(size.duplicate(), bounds.copy());
        this.state.setSpacing(0.0f);
        this.state.setTop(0.0f);
        boolean firstPass = true;
        // Must run before applyPosition, because getTopNode returns the last page, which would
        // otherwise be the new, empty one.
        appendLineBreak();
        if (firstPass || this.state.getElements().count() == 0 || hasPositionChanged(size.duplicate()) || this.forced) {
            applyPosition(size.duplicate(), bounds.copy(), firstPass);
        }
    }

    // Terminates the last text run of the current page with a carriage return when it lacks one.
    private void appendLineBreak() {
        if (this.state.getElements().count() == 0 || this.state.getTopNode().childCount() == 0) {
            return;
        }
        Line2 line = (Line2) TypeConverter.convert(this.state.getLastBlock(), Line2.class);
        if (line == null || line.childCount() == 0) {
            return;
        }
        // Only a trailing TextRun triggers the line break; any other kind of last child leaves the
        // page unchanged.
        if (line.childAt(line.childCount() - 1) instanceof TextRun) {
            TextRun run = (TextRun) line.childAt(line.childCount() - 1);
            // Runs of one character or less, or runs ending in a carriage return, are left alone.
            // For a run "Hello", a separate line holding only "\r" is appended to the top page and
            // the run itself is not changed.
            if (run.getText().length() <= 1 || run.getText().charAt(run.getText().length() - 1) == '\r') {
                return;
            }
            Line2 newLine = new Line2(new PropertyMap(), null);
            newLine.addChild(new TextRun("\r", new PropertyMap(), null));
            this.state.getTopNode().addChild(newLine);
        }
    }

    @Override
    public boolean handle(GraphicElement2 element) {
        ContainerNode container = (ContainerNode) TypeConverter.convert(element, ContainerNode.class);
        if (element == null) {
            throw new ArgumentException3(StringHelper.concat(new String[]{"Please report exception. Invalid root element in", toString()}));
        }
        // Each call starts with an empty visited list, so nothing carries over between calls.
        return true & processNode(container, new com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2());
    }

    /**
     * Reads the page width (6) and height (7) that applyPosition stored on the top page. Returns
     * true when either value differs from size by more than approxEqual accepts.
     */
    private boolean hasPositionChanged(SizeF2 size) {
        float width = ((Float) this.state.getTopNode().getGraphicsState().getProperty(6)).floatValue();
        float height = ((Float) this.state.getTopNode().getGraphicsState().getProperty(7)).floatValue();
        if (GeometryUtil.approxEqual(width, size.getWidth()) && GeometryUtil.approxEqual(height, size.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when there is no page yet or the top page has no left position (4). Otherwise
     * it compares the stored left (4) and bottom (2) with the new bounds using a tolerance of 30:
     * a stored left of 100 matches 125 but not 140. The non-short-circuit | evaluates both
     * comparisons. Property 2 is read whenever 4 exists, and applyPosition sets the two together.
     */
    private boolean needsRelayout(SizeF2 size, Rectangle2 bounds) {
        if (this.state.getElements().count() == 0) {
            return true;
        }
        if (!this.state.getTopNode().getGraphicsState().hasProperty(4)) {
            return true;
        }
        return !GeometryUtil.approxEqual(((Float) this.state.getTopNode().getGraphicsState().getProperty(4)).floatValue(), bounds.getLeft(), 30.0d) | !GeometryUtil.approxEqual(((Float) this.state.getTopNode().getGraphicsState().getProperty(2)).floatValue(), bounds.getBottom(), 30.0d);
    }

    /**
     * Properties 6 and 7 always get the page size; the margin properties are set only on a first
     * pass, and each is clamped at zero. With size 600 by 800 and bounds left 50, top 40, right
     * 550 and bottom 760, it stores 4 = 50, 5 = 760, 2 = 760 and 3 = 50. The bottom value also
     * becomes the state's indent width.
     */
    private void applyPosition(SizeF2 size, Rectangle2 bounds, boolean firstPass) {
        PropertyMap props = new PropertyMap();
        props.setProperty(6, Float.valueOf(size.getWidth()));
        props.setProperty(7, Float.valueOf(size.getHeight()));
        if (firstPass) {
            float offset = 0.0f;
            props.setProperty(4, Float.valueOf(FloatMath.max(bounds.getLeft(), offset)));
            props.setProperty(5, Float.valueOf(FloatMath.max(size.getHeight() - bounds.getTop(), offset)));
            this.state.setIndentWidth(FloatMath.max(bounds.getBottom(), offset));
            props.setProperty(2, TypeConverter.convert(Float.valueOf(this.state.getIndentWidth())));
            props.setProperty(3, Float.valueOf(FloatMath.max(size.getWidth() - bounds.getRight(), offset)));
        }
        PageNode page = new PageNode(props);
        // The new page is both the last page, which getTopNode returns, and the pending block that
        // later children are added to.
        this.state.getElements().add(page);
        this.state.setPendingBlock(page);
    }

    /**
     * Builds a cell's position and size properties. 0 is X, and 1 is Y lowered by the first
     * group's spacing when the render option is on. 7 is the height plus 3, and 6 is the scaleBy
     * result plus a spacing capped at 12.
     */
    protected PropertyMap buildProperties(GraphicElement2 element) {
        LineBox lineBox = (LineBox) TypeConverter.convert(element, LineBox.class);
        float offset = 0.0f;
        if (RenderSettings.getCurrent().getOptions().isEnabled() && lineBox != null) {
            ElementGroup group = (ElementGroup) TypeConverter.convert(lineBox.getElement(0, 0).getItem(), ElementGroup.class);
            if (group != null) {
                offset = group.getSpacing();
            }
        }
        PropertyMap props = new PropertyMap();
        props.setProperty(0, Float.valueOf(element.getBounds().getX()));
        props.setProperty(1, Float.valueOf(element.getBounds().getY() - offset));
        props.setProperty(7, Float.valueOf(element.getBounds().getHeight() + 3.0f));
        float lineHeight = MathHelper.scaleBy(element.getWeight(), element.getBounds().getWidth());
        float spacing = 1.0f;
        // Boxed applies to a line box at a new paragraph or to a line box with a single line. A
        // non-box element at a new paragraph gets spacing 0, and anything else keeps 1. For
        // example, lineHeight 100 and offsetX 4 give max(6, 15) = 15, which the cap cuts to 12, so
        // property 6 becomes 112.
        boolean boxed = lineBox != null && (this.state.isNewParagraph() || lineBox.getLineCount() == 1);
        if (boxed) {
            spacing = Math.max(element.getOffsetX() * TEXT_SPACING_FACTOR, lineHeight * 0.15f);
        } else if (this.state.isNewParagraph()) {
            spacing = 0.0f;
        }
        props.setProperty(6, Float.valueOf(lineHeight + Math.min(spacing, 12.0f)));
        return props;
    }

    // Runs the merge passes until one of them changes nothing or the pass limit is reached.
    public static void runPasses(NodeGroup group, com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 elements) {
        // changed is never reset inside the loop, so the early return fires only when the first
        // pass changes nothing. After any change, passes continue up to getLimit(), pruning empty
        // entries after each one.
        boolean changed = false;
        for (int i = 0; i < ElementMerger.getLimit(); i++) {
            // The single | operator runs all three merge steps on every pass, even when an earlier
            // step has already reported a change.
            changed = changed | ElementMerger.joinConnected(group, elements) | LineGrouper.mergeSplitLines(group, elements) | ElementMerger.connectGroups(group, elements);
            if (!changed) {
                return;
            }
            group.pruneEmpty();
        }
    }

    protected abstract boolean processNode(ContainerNode containerNode, com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2 elementList2);

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /**
     * Opens a nested text state with the font name (33) and, when it is non-zero, the size (34),
     * then makes that state the pending block. The previous pending block is returned so the
     * caller can restore it through setCurrentBlock.
     */
    public ContentNode createTextState(FontSpec font) {
        TextState textState = new TextState();
        textState.getGraphicsState().setProperty(33, (Object) font.getName());
        if (!FloatUtil.isEqual(font.getSize(), 0.0f)) {
            textState.getGraphicsState().setProperty(34, Float.valueOf(font.getSize()));
        }
        this.state.getPendingBlock().addChild(textState);
        ContentNode previous = this.state.getPendingBlock();
        this.state.setPendingBlock(textState);
        return previous;
    }

    public void setCurrentBlock(ContentNode block) {
        this.state.setPendingBlock(block);
    }

    /**
     * Wraps the picture in a cell under the pending block and records the picture's top as the
     * state's spacing.
     */
    protected void addTextElement(PictureElement picture) {
        PropertyMap props = buildProperties(picture);
        this.state.getPendingBlock().addChild(new Cell2(picture, false, true, picture.isSelected(), props));
        this.state.setSpacing(picture.getBounds().getTop());
    }
}
