/*
 * A block container box that reports itself to the state of its nearest layout ancestor when
 * layout starts. When layout ends it pushes its float offset and block index into the float state,
 * marks that state reset and reserves the space that resetLayoutState returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BlockContainerBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;

public class InlineLayout extends BlockContainerBox {
    private boolean fixed = false;

    public InlineLayout(FoBlockContainer element) {
        super(element);
    }
    public boolean isFixed() {
        return this.fixed;
    }

    public void setFixed(boolean value) {
        this.fixed = value;
    }

    @Override
    protected void onLayoutStart() {
        findLayoutAncestor(this).getState().onChildStart(this);
    }

    @Override
    protected void onLayoutEnd() {
        getFloatState().addFloatOffset(getFloatOffset(), true, true);
        getFloatState().addBlockIndex(getBlockIndex(), true, true);
        getFloatState().setReset(true);
        getFloatState().reserveSpace(resetLayoutState());
    }

    @Override
    protected void onLayoutComplete() {}

    /**
     * A computed width that is not type 9 uses the content area height; otherwise the size is the
     * indent plus the state's computed height, which is skipped when hasOverflow is set. Spacing
     * is added in both cases, e.g. height 40 with top 5 and bottom 3 gives 48.
     */
    public int resetLayoutState() {
        int size;
        if (this.getComputedWidth().getType() != 9) {
            size = getContentArea().getHeight();
        } else {
            size = this.getIndent() + (this.hasOverflow ? 0 : this.getState().computeHeight((LayoutBox2)this));
        }
        return size + this.topSpacing + this.bottomSpacing;
    }

}
