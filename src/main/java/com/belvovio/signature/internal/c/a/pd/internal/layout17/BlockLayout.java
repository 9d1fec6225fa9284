/*
 * Wraps an FoInlineBlock in the inline layout of its inline and marks it as a table row when its
 * content has type 149, which hasTableRow then reports. applyParams writes the list flag, glyph
 * code 235 and node content into the context through ContentStreamWriter before the inherited
 * parameters are applied. The other overrides delegate to the superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.ActionBase;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ElementBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInline;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInlineBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.FlowElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.RenderItem;

public class BlockLayout extends FoInlineLayout  implements FlowElement {
    private FoInlineBlock source;
    private boolean isTableRow = false;
    private int rowIndex;

    public BlockLayout(FoInlineBlock source) {
        super((FoInline)source.getInline());
        this.source = source;
        // The null check keeps a block without content from counting as a row, so isTableRow stays
        // false in that case.
        if (this.source.getContent() != null && this.source.getContent().getType() == 149)
            this.isTableRow = true;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void applyParams(ActionBase context) {
        ElementBase element = ((ElementBase)context);
        // These three writes run before super.applyParams, so the block's own data goes into the
        // context ahead of what the inherited layout adds.
        ContentStreamWriter.writeListFlag(context, this.source.getContent());
        ContentStreamWriter.writeGlyphCode(context, 235);
        ContentStreamWriter.writeNodeContent(context, this.source.getNode());
        super.applyParams(element);
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends only on the computed width having type 9, not on whether the block has
        // any content.
        return getComputedWidth().getType() == 9;
    }

    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext context, int keepTogetherHint) {
        return super.layoutContent(context, keepTogetherHint);
    }

    @Override
    public boolean hasTableRow() {
        return this.isTableRow;
    }

}
