/*
 * Acts as a block container that always reports itself as floating and is placed at the point
 * (indent, top) that callers set through setIndent2 and setTop. initialize reads the
 * border/padding and background specs from the formatting object and registers the box with its
 * grandparent when that is a FloatingBoxLayout. resetLayoutState adds the top margin, the before
 * border width and the background's before and after lengths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.borders.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PageLayout extends BlockContainerBox {
    private Background2 layoutSpec;
    private CommonBordersAndPadding style;
    private int top;
    private int indent;

    public PageLayout(FoBlockContainer foContainer) {
        super(foContainer);
    }

    @Override
    public void initialize() {
        // style and layoutSpec are set only here, so resetLayoutState and hasClipping depend on
        // initialize having run first.
        this.style = this.getFormattingObject().getBorderAndPadding();
        this.layoutSpec = this.getFormattingObject().getBackground();
        final FloatingBoxLayout fl = TypeConverter.tryCast(this.getParent().getParent(), FloatingBoxLayout.class);
        if (fl != null) {
            fl.setFloatBox(this);
        }
        super.initialize();
    }

    @Override
    protected Point2 createPoint() {
        return new Point2(this.indent, this.top);
    }

    @Override
    public boolean isFloating() {
        return true;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(final int value) {
        this.top = value;
    }

    /**
     * Returns the indent from setIndent2, which createPoint uses as x.
     */
    public int isTableCell() {
        return this.indent;
    }

    public void setIndent2(final int value) {
        this.indent = value;
    }

    public Background2 hasClipping() {
        return this.layoutSpec;
    }

    public int resetLayoutState() {
        // For example, top margin 10, before width 2, before 4 and after 6 give 22.
        return this.getMargins().top + this.style.getBeforeWidth(false, this) + this.layoutSpec.before.getLength() + this.layoutSpec.after.getLength();
    }
}
