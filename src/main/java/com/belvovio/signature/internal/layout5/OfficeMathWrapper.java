/*
 * Presents an OfficeMath node as an inline, top-level shape for layout code that works through
 * ShapeWrapper2. The math layout is computed once through MathLayoutVisitor on the first call to
 * getContext and is then cached. The position comes from that cached layout, while height and
 * width are read back from layoutPosition after applyLayout runs. The image, link, text and wrap
 * queries return constants.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class OfficeMathWrapper extends ShapeWrapper2 {
    private OfficeMath officeMath;
    /**
     * Null until getContext first runs. It is never cleared afterwards, so later edits to the math
     * node are not reflected.
     */
    private LayoutItem3 context;

    OfficeMathWrapper(OfficeMath officeMath) {
        this.officeMath = officeMath;
    }

    @Override
    final void setPendingLayout(ShapeLayoutItem pendingLayout) {
        this.pendingLayout = pendingLayout;
    }

    @Override
    protected final long getLayoutOffset() throws Exception {
        // The X and Y of the cached layout are packed into one long by BitConverter2.combine; this
        // call builds the layout if it does not exist yet.
        return com.belvovio.signature.internal.document.layout.internal.BitConverter2.combine(getContext().getLayoutInfo().getX(), getContext().getLayoutInfo().getY());
    }

    final int getAlignment() {
        boolean inlineOnly;
        ParagraphProps mathCtx = ObjectUtil.cast(officeMath.zzYG8(), ParagraphProps.class);
        Paragraph para = (Paragraph) officeMath.getAncestor(8);
        // Inline-only means the enclosing paragraph (ancestor type 8) sits directly inside a node
        // of type 28 and either zzWcG() or zzXS4() holds. In that case the paragraph's own
        // alignment is used.
        inlineOnly = para != null &&
                para.getParentNode().getNodeType() == 28 &&
                (para.zzWcG() || para.zzXS4());

        int align = 1;
        // Otherwise the math justification maps 1 to 10, 4 to 2, 2 to 1 and anything else to 0.
        // Without math paragraph properties, the result stays 1.
        if (mathCtx != null && !inlineOnly) {
            switch (mathCtx.getJustification()) {
                case 1: {
                    align = 10;
                    break;
                }
                case 4: {
                    align = 2;
                    break;
                }
                case 2: {
                    align = 1;
                    break;
                }
                default: {
                    align = 0;
                    break;
                }
            }
        } else if (inlineOnly) {
            align = para.getParagraphFormat().getAlignment();
        }
        return align;
    }

    private static LayoutItem3 createContext(OfficeMath officeMath) throws Exception {
        MathLayoutVisitor mathVisitor = new MathLayoutVisitor();
        LayoutItem3 context = mathVisitor.layoutMath(officeMath);
        return context;
    }

    @Override
    final double getHeight() throws Exception {
        // applyLayout has to run first so that layoutPosition holds the current size.
        applyLayout();
        // The height is stored as float bits in the high 32 bits of the layout position.
        return Float.intBitsToFloat((int) (layoutPosition >>> 32));
    }

    @Override
    final double getWidth() throws Exception {
        applyLayout();
        int finx;
        // The width is stored as float bits in the low 32 bits of the layout position.
        return Float.intBitsToFloat(finx = (int) layoutPosition);
    }

    @Override
    final Node getNode() {
        return officeMath;
    }

    @Override
    final boolean isInline() {
        return true;
    }

    @Override
    final boolean isImage() {
        return false;
    }

    @Override
    final boolean isTopLevel() {
        return true;
    }

    @Override
    final boolean hasImage() {
        return false;
    }

    @Override
    final boolean getHidden() {
        return false;
    }

    @Override
    final String getHRef() {
        return "";
    }

    @Override
    final String getAltText() {
        return "";
    }

    @Override
    final String getScreenTip() {
        return null;
    }

    @Override
    final boolean hasChildNodes() {
        return false;
    }

    @Override
    final boolean isWordArt() {
        return false;
    }

    @Override
    final boolean isMathShape() {
        return false;
    }

    @Override
    final boolean hasChart() {
        return false;
    }

    @Override
    final boolean hasSmartArt() {
        return false;
    }

    @Override
    final int getWrapType() {
        return 0;
    }

    final LayoutItem3 getContext() throws Exception {
        if (context == null) {
            context = createContext(officeMath);
        }
        return context;
    }
}
