/*
 * Base for layout boxes that form a singly linked chain through getNextSibling, where most
 * measurement queries walk forward along that chain and delegate to the first sibling that
 * qualifies. A box keeps its owner handler, start and end indices, and start and end break flags,
 * and updateBreaks copies the indices and flags from its first and last children. getProperty
 * sends keys 3 to 6 to those sibling walks, or passes the whole query on to the sibling owned by
 * another handler. Several defaults throw NotSupportedException2, so subclasses that reach them
 * must override them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.FontSizeSink;
import com.belvovio.signature.internal.c.a.pd.internal.layout17.InlineLayout;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.html.rendering.RenderItem;

public abstract class LayoutBox3 implements FontSizeSink, LayoutBox2 {
    protected boolean started = false;
    /**
     * Set by the owner constructor only when isStarted reports true; getContentIpd and
     * getPositionOffset consider only forced siblings.
     */
    protected boolean forced = false;
    protected ContentHandlerBase owner;
    protected int startIndex = 0;
    protected int endIndex = 0;
    protected boolean startBreak;
    protected boolean endBreak;

    public LayoutBox3() {
        this.owner = null;
    }

    public LayoutBox3(ContentHandlerBase ce) {
        this.owner = ce;
        // setEndValue throws by default, so any subclass that uses this constructor must override
        // it or construction fails.
        setEndValue(ce.getChildCount());
        // Field initializers have already run, so the started field is false here, and forced is
        // set only when a subclass overrides isStarted.
        if(isStarted()) {
            setForced(true);
        }

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getProperty(int key, ContentHandlerBase ce) {
        // For this box's own owner, keys 3 to 6 map to the four sibling queries and any other key
        // yields 0.
        if(ce == this.owner) {
            switch(key) {
                case 3: return this.getStartOffset();
                case 4: return this.getContentSize();
                case 5: return this.getContentIpd();
                case 6: return this.getPositionOffset();
                default: return 0;
            }
        } else {
            LayoutBox2 rb;
            // Finds the first sibling owned by ce and lets it answer, which may chain further; if
            // none matches the result is 0.
            for(rb = this.getNextSibling(); rb != null && ce != rb.getOwner(); rb = rb.getNextSibling()) {
                ;
            }

            return rb != null?rb.getProperty(key, ce):0;
        }
    }

    protected void updateBreaks() {
        GenericList children = this.getChildren();
        // Calls setStartValue and setEndValue in both branches, so a subclass that calls this must
        // override both; with no children both are set to 0 and the break flags keep their old
        // values.
        if(children.size() != 0) {
            this.startBreak = ((LayoutBox2) children.get_Item(0)).isStartBreak();
            this.endBreak = ((LayoutBox2) children.get_Item(children.size() - 1)).isEndBreak();
            this.setStartValue(((LayoutBox2) children.get_Item(0)).getStartIndex());
            this.setEndValue(((LayoutBox2) children.get_Item(children.size() - 1)).getEndIndex());
        } else {
            this.setStartValue(0);
            this.setEndValue(0);
        }

    }

    protected int getContentIpd() {
        // Returns the content width of the first sibling that is forced and not hidden, or 0 when
        // none is.
        for(LayoutBox2 rb = this.getNextSibling(); rb != null; rb = rb.getNextSibling()) {
            if(rb.isForced() && !rb.isHidden()) {
                return rb.getContentAreaIpd();
            }
        }

        return 0;
    }

    protected int getInitialCount() {
        return 1;
    }

    protected int getPositionOffset() {
        LayoutBox2 rb = this.getNextSibling();

        // count starts at getInitialCount, which is 1 here, so the first forced, visible sibling
        // that is not an InlineBlock returns its line height even if it is -1; with a count of 2,
        // a first height of -1 is skipped and the next qualifying sibling answers.
        for(int count = this.getInitialCount(); rb != null; rb = rb.getNextSibling()) {
            if(!TypeConverter.isInstanceOf(rb, InlineBlock.class)) {
                if(rb.isForced() && !rb.isHidden()) {
                    int lh = rb.getLineHeight();
                    if(lh != -1 || --count == 0) {
                        return lh;
                    }
                }
            }
        }

        return 0;
    }

    public Renderable findLeadingBlock() {
        // Returns the first sibling that is a BlockContainerBox with an enabled layout
        // environment, or null.
        for(LayoutBox2 rb = this.getNextSibling(); rb != null; rb = rb.getNextSibling()) {
            BlockContainerBox rl = (BlockContainerBox) TypeConverter.castTo(rb, BlockContainerBox.class);
            if(rl != null && rl.getLayoutEnvironment().isEnabled()) {
                return rl;
            }
        }

        return null;
    }

    public Renderable findBreakTarget(boolean precedingFloats) {
        // Checks each sibling in turn against the tests below and stops at the first test that
        // matches; siblings that are not Renderable or have no positioning are skipped.
        for(LayoutBox2 rb = this.getNextSibling(); rb != null; rb = rb.getNextSibling()) {
            Renderable boxLayout = (Renderable)TypeConverter.castTo(rb, Renderable.class);
            if(boxLayout != null) {
                Positioning posn = boxLayout.getPositioning();
                if(posn != null) {
                    // Position types 1, 110 and 215 return the sibling itself before any block
                    // test.
                    if(posn.positionType == 1 || posn.positionType == 110 || posn.positionType == 215) {
                        return boxLayout;
                    }

                    BlockContainerBox rl = (BlockContainerBox)TypeConverter.castTo(rb, BlockContainerBox.class);
                    if(rl != null && rl.getLayoutEnvironment().isEnabled()) {
                        // An enabled block container is returned itself when precedingFloats is
                        // set; otherwise the sibling two links after it is returned, cast to
                        // Renderable, or null when the container has no next sibling.
                        return (Renderable)(precedingFloats?rl:(rl.getNextSibling() == null?null:TypeConverter.castTo(rl.getNextSibling().getNextSibling(), Renderable.class)));
                    }

                    if(rl != null && posn.positionType == 136) {
                        // Type 136 matches only when this box is an InlineLayout with display type
                        // 1 whose four sides all have style 9.
                        InlineLayout fl = (InlineLayout)TypeConverter.castTo(this, InlineLayout.class);
                        if(fl != null && fl.getStyles().displayType == 1 && fl.getStyles().top.getStyle() == 9 && fl.getStyles().right.getStyle() == 9 && fl.getStyles().bottom.getStyle() == 9 && fl.getStyles().left.getStyle() == 9) {
                            return rl;
                        }
                    }

                    // A floating sibling is returned directly only when this box is a PageLayout.
                    if(TypeConverter.isInstanceOf(boxLayout, FloatingBoxLayout.class) && TypeConverter.isInstanceOf(this, PageLayout.class)) {
                        return boxLayout;
                    }

                    // When the following sibling is a FloatLayout, this sibling's block-container
                    // cast is returned.
                    if(TypeConverter.isInstanceOf(rb.getNextSibling(), FloatLayout.class)) {
                        return rl;
                    }
                }
            }
        }

        return null;
    }

    protected int getStartOffset() {
        // Only the immediate sibling is asked; at the end of the chain the result is 0.
        LayoutBox2 rb = this.getNextSibling();
        return rb != null?rb.getContentAreaIpd():0;
    }

    protected int getStartValue() {
        LayoutBox2 rb = this.getNextSibling();
        return rb != null?rb.getLineHeight():0;
    }

    public int getContentSize() {
        // Returns the content width of the first started sibling, or 0.
        for(LayoutBox2 rb = this.getNextSibling(); rb != null; rb = rb.getNextSibling()) {
            if(rb.isStarted()) {
                return rb.getContentAreaIpd();
            }
        }

        return 0;
    }

    protected int getEndOffset() {
        for(LayoutBox2 rb = this.getNextSibling(); rb != null; rb = rb.getNextSibling()) {
            if(rb.isStarted()) {
                // A started block container counts only with display type 1, 51 or 215, and a
                // started FloatLayout always counts; other started siblings are passed over.
                if(TypeConverter.isInstanceOf(rb, BlockContainerBox.class)) {
                    int displayType = TypeConverter.castTo(rb, BlockContainerBox.class).getLayoutEnvironment().getComputedStyle().displayType;
                    if(displayType == 1 || displayType == 51 || displayType == 215) {
                        return rb.getLineHeight();
                    }
                } else if(TypeConverter.isInstanceOf(rb, FloatLayout.class)) {
                    return rb.getLineHeight();
                }
            }
        }

        return 0;
    }

    @Override
    public abstract LayoutBox2 getNextSibling();

    @Override
    public abstract void setNextSibling(LayoutBox2 leavesLayouter);

    @Override
    public abstract void reset();

    @Override
    public abstract LineLayout getBorder();

    @Override
    public abstract boolean isRelative();

    @Override
    public abstract void setRelative(boolean isRelative);

    @Override
    public abstract BoxNode applyAdjustment(BoxNode adjustment);

    @Override
    public abstract void setAdjustment(BoxNode marker);

    @Override
    public abstract <T> void layoutChildren(BoxIterator<T> children, LayoutContext context);

    @Override
    public abstract boolean canAccept(int childType);

    @Override
    public abstract GenericList<LayoutBox2> getChildren();

    @Override
    public abstract void addChild(LayoutBox2 layoutBox);

    @Override
    public abstract void setChildren(GenericList<LayoutBox2> children);

    @Override
    public abstract GenericList<RenderItem> splitContent(LayoutContext context, int availableWidth);

    @Override
    public abstract GenericList<RenderItem> mergeContent(GenericList<RenderItem> items, int availableWidth);

    @Override
    public int getStartIndex() {
        return this.startIndex;
    }

    @Override
    public int getEndIndex() {
        return this.endIndex;
    }

    @Override
    public boolean isStartBreak() {
        return this.startBreak;
    }

    @Override
    public boolean isEndBreak() {
        return this.endBreak;
    }

    public void setStartValue(int val) {
        // The default throws; it is reached from the owner constructor and from updateBreaks.
        throw new NotSupportedException2("Not implemented");
    }

    public void setEndValue(int val) {
        throw new NotSupportedException2("Not implemented");
    }

    @Override
    public int getContentAreaIpd() {
        // Reached from getStartOffset, getContentIpd and getContentSize on siblings, so any box
        // that can be such a sibling must override it.
        throw new NotSupportedException2("getContentAreaIPD() called when it should have been overridden");
    }

    @Override
    public int getLineHeight() {
        return 0;
    }

    @Override
    public boolean isStarted() {
        return this.started;
    }

    protected void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public boolean isForced() {
        return this.forced;
    }

    protected void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public ContentHandlerBase getOwner() {
        return this.owner;
    }

    @Override
    public boolean isAtStart() {
        // Delegates along the chain; the last box in the chain reports false.
        LayoutBox2 next = this.getNextSibling();
        return next == null? false : next.isAtStart();
    }

    @Override
    public boolean isAtEnd() {
        LayoutBox2 next = this.getNextSibling();
        return next == null? false : next.isAtEnd();
    }

    @Override
    public abstract Position2 process(Position2 position);

    @Override
    public void finish() {
        // finish and layoutFloat throw unless a subclass overrides them.
        throw new NotSupportedException2("Not implemented");
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public GenericList<RenderItem> layoutFloat(LayoutContext context, int areaIdx, GenericCollection<LayoutBox2> boxes, Position2 start, LayoutBox2 layoutBox) {
        throw new NotSupportedException2("Not implemented");
    }
}
