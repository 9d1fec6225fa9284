/*
 * Lays out an equation table by stacking its children vertically. Construction sizes the
 * per-column arrays, seeds alignment codes and width floors from the owner's per-column
 * properties, and derives horizontal and vertical spacing from the font size. layoutText drives
 * the sequence: it lays out and then prepares every TableColumn child, translates each child down
 * below the previous one with offsetY between them, and sets the bounds. It then takes the
 * baseline offset from the first or last child. Callers of updateColumnExtents feed running
 * per-column extents, which getMaxWidth and getLeftExtent expose.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Used to layout a mathematical equation table or matrix.
 */
class MathTableLayout extends LayoutItem3 {
    /**
     * The number of columns in the table.
     */
    private int columnsCount;
    /**
     * Width floor per column, seeded with the owner's height for type-19 objects and only ever
     * raised by updateColumnExtents.
     */
    private float[] maxWidths;
    /**
     * Running maximum distance left of each column's alignment point; together with rightExtents
     * it only grows.
     */
    private float[] leftExtents;
    private float[] rightExtents;
    /**
     * Remapped horizontal alignment codes per column; these stay zero unless the math object is of
     * type 19.
     */
    private int[] alignments = null;
    private float offsetX;
    private float offsetY;

    /**
     * Initializes a new instance of the MathTableLayout class.
     *
     * @param context The document context.
     * @param owner   The OfficeMath owner.
     */
    MathTableLayout(DocumentContext3 context, OfficeMath owner) {
        // Casts the math object to OfficeMathProperties, which throws ClassCastException for any
        // other type.
        this(context, owner, ((OfficeMathProperties) owner.getMathObject()).getProperties().getCount());
    }

    /**
     * Initializes a new instance of the MathTableLayout class.
     *
     * @param context      The document context.
     * @param owner        The OfficeMath owner.
     * @param columnsCount The number of columns in the table.
     */
    MathTableLayout(DocumentContext3 context, OfficeMath owner, int columnsCount) {
        super(context, owner);
        this.columnsCount = columnsCount;
        // The arrays must exist before applyAlignments writes into them by property index, and
        // that index must stay below columnsCount.
        maxWidths = new float[this.columnsCount];
        rightExtents = new float[this.columnsCount];
        leftExtents = new float[this.columnsCount];
        alignments = new int[this.columnsCount];
        applyAlignments(owner);
        // Both spacings depend only on the owner and are computed once; the setters below can
        // replace them later.
        offsetX = computeOffsetX(owner);
        offsetY = computeOffsetY(owner);
    }

    private static float computeOffsetX(OfficeMath owner) {
        float offsetX;
        // The base is half the font size. For type 19 with a font size of 12, the base is 6:
        // offset 1 gives 9, offset 2 gives 12, offset 3 with depth 240 gives 6, and offset 4 with
        // depth 3 gives 9. Other offsets keep 6.
        offsetX = (float) (owner.getFont().getSize() / 2.0);
        if (owner.getMathObject().getMathObjectType() == 19) {
            OfficeMathProperties op = (OfficeMathProperties) owner.getMathObject();
            switch (op.getOffset()) {
                case 1:
                    offsetX *= 1.5F;
                    break;
                case 2:
                    offsetX *= 2;
                    break;
                case 3:
                    offsetX = (float) (op.getDepth() / 20.0) / 2;
                    break;
                case 4:
                    offsetX *= (float) op.getDepth() / 2;
                    break;
            }
        }
        return offsetX;
    }

    private void applyAlignments(OfficeMath owner) {
        if (owner.getMathObject().getMathObjectType() != 19)
            return;
        OfficeMathProperties op = (OfficeMathProperties) owner.getMathObject();

        for (int i = 0; i < op.getProperties().getCount(); i++) {
            int alignment;
            // Codes 1 and 2 swap, 3 stays 3, and anything else becomes 0.
            switch (op.getProperties().getItem(i).getHorizontalAlignment()) {
                case 1:
                    alignment = 2;
                    break;
                case 2:
                    alignment = 1;
                    break;
                case 3:
                    alignment = 3;
                    break;
                default:
                    alignment = 0;
                    break;
            }

            this.alignments[i] = alignment;
            // Seeding with the height gives each column a minimum width that the extents must
            // exceed to change.
            this.maxWidths[i] = op.getHeight();
        }
    }

    /**
     * Computes the vertical spacing between rows from the math object's justification and limit position.
     */
    private static float computeOffsetY(OfficeMath owner) {
        int justification;
        float limitPosition;
        // Type 1 always uses justification 1, and unlisted types fall through to zeros, which
        // yields no spacing.
        switch (owner.getMathObject().getMathObjectType()) {
            case 1:
                justification = 1;
                limitPosition = 0;
                break;

            case 9:
                MathObjectProperties ctrlPrs = (MathObjectProperties) owner.getMathObject();
                justification = ctrlPrs.getJustification();
                limitPosition = ctrlPrs.getLimitPosition();
                break;

            case 10:
                MathObjectPlaceholder node = (MathObjectPlaceholder) owner.getMathObject();
                // Only mathFlags values 0 and 2 select justification 1.
                justification = (node.getMathFlags() == 0 || node.getMathFlags() == 2)
                        ? 1
                        : 0;
                limitPosition = 0;

                break;

            case 19:
                OfficeMathProperties fnPrs = (OfficeMathProperties) owner.getMathObject();
                justification = fnPrs.getWidth();
                limitPosition = fnPrs.getRowSpacing();
                break;

            default:
                justification = 0;
                limitPosition = 0;
                break;
        }

        float deltaY;
        float baseToMean = (float) (owner.getFont().getSize() / 2.0);
        // With a font size of 12, baseToMean is 6. Justification 1 gives 3 and justification 2
        // gives 6. Justification 4 with limitPosition 4 gives 6, with 2 gives 0, and with 0 gives
        // -6, which pulls rows closer together.
        switch (justification) {
            case 1:
                deltaY = baseToMean * 0.5f;
                break;
            case 2:
                deltaY = baseToMean;
                break;
            case 3:
                deltaY = (float) (limitPosition / 20.0) / 2;
                break;
            case 4:
                // A NaN limitPosition is only guarded here; case 3 passes NaN through.
                if (MathUtils.isNaN(limitPosition))
                    deltaY = 0;
                else
                    deltaY = baseToMean * (limitPosition / 2f - 1);
                break;
            default:
                deltaY = 0;
                break;
        }
        return deltaY;
    }


    @Override
    protected void layoutText() throws Exception {
        // layout must run first so that each child's bounds are final before the stacking below
        // reads them.
        this.layout();

        float width = getBounds().getWidth();
        float height = getBounds().getHeight();

        // stack the rows vertically, separated by the row offset
        for (int i = 0; i < this.getChildren().size(); i++) {
            LayoutItem3 child = (LayoutItem3) this.getChildren().get(i);
            this.getTransform().copyFrom(child.getTransform());
            if (child.getTransform().getMatrix() == null)
                child.getTransform().setMatrix(new Transform3());

            // No gap goes before the first child. Starting from height 0 with children 10 and 12
            // high and offsetY 3, they land at 0 and 13, and the final height is 25.
            float dY = height + (i > 0 ? this.offsetY : 0);
            child.getTransform().getMatrix().translate(0, dY, 1);

            height = dY + child.getBounds().getHeight();
            // Width takes each child's width in turn, so the bounds use the last child's width.
            width = child.getBounds().getWidth();
        }

        setBounds(new RectF(getBounds().getX(), getBounds().getY(), width, height));
        this.finishLayout();

        // This has to follow setBounds because case 1 reads the new total height.
        applyTabAlignment();
    }

    private void applyTabAlignment() {
        if (this.getOfficeMath().getMathObject().getMathObjectType() == 19
                || this.getOfficeMath().getMathObject().getMathObjectType() == 9) {
            // The property is unboxed, so a null value throws NullPointerException.
            int limitPosition = (Integer) this.getOfficeMath().getMathObject().getProperty(15230);
            switch (limitPosition) {
                case 0:
                    // Both branches require at least one child; with no children, get throws
                    // IndexOutOfBoundsException.
                    setOffset(this.getChildren().get(0).getOffset());
                    break;
                case 1:
                    LayoutItem3 lastRow = (LayoutItem3) this.getChildren().get(this.getChildren().size() - 1);
                    // This is the total height minus the last child's distance below its own
                    // offset. For example, height 25 with a last child 12 high and offset 9 gives
                    // 25 - 3 = 22.
                    setOffset(this.getBounds().getHeight() - (lastRow.getBounds().getHeight() - lastRow.getOffset()));
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    void layout() throws Exception {
        layoutChildren();
        // Every child must be a TableColumn, and every child is laid out before any is prepared.
        for (LayoutItem3 table_child : this.getChildren()) {
            ((TableColumn) table_child).prepare();
        }
    }


    void layoutChildren() throws Exception {
        for (LayoutItem3 info : this.getChildren()) {
            ((TableColumn) info).layout();
        }
    }

    final void updateColumnExtents(float width, float offset, int columnIndex) {
        // A NaN offset treats the content as centred. A width of 8 then contributes 4 to each
        // side.
        if (Float.isNaN(offset)) {
            leftExtents[columnIndex] = Math.max(leftExtents[columnIndex], width / 2f);
            rightExtents[columnIndex] = Math.max(rightExtents[columnIndex], width / 2f);
        } else {
            leftExtents[columnIndex] = Math.max(leftExtents[columnIndex], offset);
            rightExtents[columnIndex] = Math.max(rightExtents[columnIndex], width - offset);
        }

        // The left and right maxima can come from different calls. Width 10 with offset 8 gives 8
        // and 2; a later width 10 with offset 2 raises the right side to 8, so maxWidth becomes
        // 16.
        maxWidths[columnIndex] = Math.max(maxWidths[columnIndex], leftExtents[columnIndex] + rightExtents[columnIndex]);
    }

    final float getMaxWidth(int column) {
        return maxWidths[column];
    }

    final float getLeftExtent(int column) {
        return leftExtents[column];
    }

    @Override
    final boolean isCollapsible() {
        return false;
    }

    final float getOffsetX() {
        return offsetX;
    }

    final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    final float getOffsetY() {
        return offsetY;
    }

    final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    final int getColumnsCount() {
        return columnsCount;
    }

    /**
     * Returns the backing array itself, so any changes a caller makes are shared with this layout.
     */
    final int[] getAlignments() {
        return alignments;
    }
}
