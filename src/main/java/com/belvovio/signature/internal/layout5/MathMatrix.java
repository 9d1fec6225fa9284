/*
 * Lays out a math matrix as columns, each a TableColumn whose first child holds the content;
 * addElement wraps anything else, so the casts elsewhere hold. Before text layout, a single-column
 * matrix of object type 9 splits its cells at "&" text nodes. If any cell splits, its content is
 * replaced by a nested matrix sized to the largest number of pieces. After child layout,
 * centerContent spreads spare matrixWidth over the two columns.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

class MathMatrix extends MathTableLayout {
    private float matrixWidth;
    private float[] columnOffsets;

    MathMatrix(DocumentContext3 context, OfficeMath mathObject) {
        this(context, mathObject, 1);
    }

    /**
     * Only rebuildColumns passes a column count other than 1.
     */
    private MathMatrix(DocumentContext3 context, OfficeMath mathObject, int maxColumnCount) {
        super(context, mathObject, maxColumnCount);
        this.matrixWidth = 0.0F;
        this.columnOffsets = new float[]{0.0F, 0.0F};
    }

    @Override
    final void layoutChildren() throws Exception {
        // Centering runs after the base layout so the column widths it reads are already measured.
        super.layoutChildren();
        this.centerContent();
    }

    @Override
    protected final void layoutText() throws Exception {
        if (this.isSingleColumn()) {
            // The split must happen before the base text layout, because it changes which items
            // get laid out.
            this.alignRows();
        }

        super.layoutText();
    }

    @Override
    void addChild(LayoutItem3 item) {
        this.addElement(item, 0);
    }

    final void addElement(LayoutItem3 element, int colIndex) {
        TableColumn column;
        // A TableColumn is used as it is, and anything else gets a new column around it; either
        // way colIndex becomes the column's default alignment.
        if ((column = ObjectUtil.safeCast(element, TableColumn.class)) == null) {
            column = new TableColumn(this.getContext(), this, element.getModelNode());
            column.addChild(element);
        }

        column.setDefaultAlignment(colIndex);
        super.addChild(column);
    }

    final LayoutItem3 getFirstElement() {
        TableColumn column = (TableColumn) this.getChildren().get(0);
        return (LayoutItem3) column.getChildren().get(0);
    }

    final LayoutItem3 getLastElement() {
        TableColumn column = (TableColumn) this.getChildren().get(this.getChildren().size() - 1);
        return (LayoutItem3) column.getChildren().get(0);
    }

    private void alignRows() {
        if (this.getModelNode().getMathProperties().getMathObjectType() != 9) return;
        // Split every cell at "&" markers; more than one part means the matrix needs more columns
        Object[] rowGroups = new Object[this.getChildren().size()];
        int maxRowCount = 1;
        for (int i = 0; i < this.getChildren().size(); i++) {
            rowGroups[i] = this.splitByAmpersand((TableColumn) this.getChildren().get(i));
            maxRowCount = Math.max(((ArrayList) rowGroups[i]).size(), maxRowCount);
        }
        // No cell contained "&", so the layout is kept and each cell's content children are
        // re-parented onto the cell's first child.
        if (maxRowCount == 1) {
            for (LayoutItem3 col : this.getChildren()) {
                LayoutItem3 target = (LayoutItem3) col.getChildren().get(0);
                for (LayoutItem3 e : target.getChildren()) {
                    e.setParent(target);
                }
            }
            return;
        }
        this.rebuildColumns(maxRowCount, rowGroups);
    }

    private ArrayList<LayoutItem3> splitByAmpersand(TableColumn column) {
        LayoutItem3 parent = (LayoutItem3) column.getChildren().get(0);
        ArrayList<LayoutItem3> result = new ArrayList<LayoutItem3>();
        LayoutItem3 current = new LayoutItem3(this.getContext(), parent.getModelNode());
        for (LayoutItem3 child : parent.getChildren()) {
            MathTextNode textNode;
            // Example: children [a, &, b] give the pieces [a] and [b]; a trailing "&", as in [a,
            // &], adds an empty piece after [a].
            if ((textNode = ObjectUtil.safeCast(child, MathTextNode.class)) != null && "&".equals(textNode.getText())) {
                ListUtil.add(result, current);
                current = new LayoutItem3(this.getContext(), parent.getModelNode());
                continue;
            }
            current.addChild(child);
        }
        ListUtil.add(result, current);
        return result;
    }

    private void rebuildColumns(int newColumnCount, Object[] rowGroups) {
        MathMatrix newMatrix = new MathMatrix(this.getContext(), getModelNode(), newColumnCount);
        newMatrix.setColumnGap(0.0F);
        for (int i = 0; i < this.getChildren().size(); i++) {
            TableColumn oldColumn = (TableColumn) this.getChildren().get(i);
            ColumnLayout newColumn = new ColumnLayout(this.getContext(), newMatrix, oldColumn.getModelNode());
            // A default alignment of 0 is replaced by 3 for the pieces in the nested matrix.
            int align = oldColumn.getDefaultAlignment() == 0 ? 3 : oldColumn.getDefaultAlignment();
            for (LayoutItem3 item : (ArrayList<LayoutItem3>) rowGroups[i]) {
                newColumn.addChild(item);
            }
            newMatrix.addElement(newColumn, align);
        }
        // The old columns are dropped and replaced by one wrapper column holding the nested
        // matrix, added through super.addChild so its default alignment is not reset.
        this.getChildren().clear();
        TableColumn wrapper;
        (wrapper = new TableColumn(this.getContext(), this, getModelNode())).addChild(newMatrix);
        super.addChild(wrapper);
    }

    private void centerContent() {
        // Skipped for a single column or when matrixWidth is below the summed column offsets.
        // Example: matrixWidth 100 with widths 30 and 50 gives half 10, so column 0 is widened to
        // 40 and column 1 to 60.
        if (this.isSingleColumn() || this.matrixWidth < this.getTotalColumnWidth()) return;
        float left = this.getMaxWidth(0);
        float right = this.getMaxWidth(1);
        float half = (this.matrixWidth - left - right) / 2.0F;
        if (half > 0.0F) {
            this.updateColumnExtents(left + half, Float.NaN, 0);
            this.updateColumnExtents(right + half, Float.NaN, 1);
        }

    }

    final float getMatrixWidth() {
        return this.matrixWidth;
    }

    final void setMatrixWidth(float value) {
        this.matrixWidth = value;
    }

    final float[] getColumnOffsets() {
        return this.columnOffsets;
    }

    final float getTotalColumnWidth() {
        return this.columnOffsets[0] + this.columnOffsets[1];
    }

    final boolean isSingleColumn() {
        return this.getColumnsCount() == 1;
    }
}
