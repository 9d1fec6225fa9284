/*
 * CellMergeState pairs a table cell with its own merge attributes, column and row span, and
 * vertical-merge value. Spans and vertical merge start at 1. Three factories build instances:
 * create for a plain cell, createMerged for a cell that takes over the source's borders and is
 * marked as horizontally merged, and createEmpty for placeholder storage that has no cell.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Represents a table cell's merge attributes. Instances of this type are
 * also used for "empty" merge storage, which has no cell.
 */
final class CellMergeState
{

    private CellAttributes rowProps;
    private Cell cell;

	private int columnSpan;
    private int rowSpan;

	private int verticalMerge;

	/**
	 * Every factory goes through here, so every new instance has columnSpan, rowSpan and
	 * verticalMerge equal to 1.
	 */
	private CellMergeState(CellAttributes rowProps, Cell cell) {
		this.columnSpan = 1;
		this.rowSpan = 1;
		this.verticalMerge = 1;
		this.rowProps = rowProps;
		this.cell = cell;
    }


    final CellAttributes getRowProps()
    {
        return rowProps;
    }


	final Cell getCell()
    {
        return cell;
    }


    /**
     * True for instances from createEmpty, and also for create or createMerged when they are
     * called with a null cell.
     */
    final boolean isEmpty()
    {
        return (cell == null);
    }


	/**
	 * Stores attributes.copy() rather than the caller's object; a null attributes argument throws
	 * NullPointerException.
	 */
	static CellMergeState create(CellAttributes attributes, Cell cell) {
        return new CellMergeState((CellAttributes)attributes.copy(), cell);
    }


	/**
	 * Starts from create, then sets horizontal merge to 2 on the stored attributes and copies all
	 * six borders from source: left, top, bottom, right, inside horizontal and inside vertical.
	 */
	static CellMergeState createMerged(CellAttributes source, Cell cell) {
		CellMergeState result = create(source, cell);

        CellAttributes mergedProps = result.rowProps;

		mergedProps.setHorizontalMerge(2);
        mergedProps.setLeftBorder(source.getLeftBorder());
        mergedProps.setTopBorder(source.getTopBorder());
        mergedProps.setBottomBorder(source.getBottomBorder());
        mergedProps.setRightBorder(source.getRightBorder());
        mergedProps.setInsideHBorder(source.getInsideHBorder());
        mergedProps.setInsideVBorder(source.getInsideVBorder());

        return result;
    }


	static CellMergeState createEmpty() {
        return new CellMergeState(new CellAttributes(), null);
    }


    final int getColumnSpan() {
        return columnSpan;
    }


	final void setColumnSpan(int value) {
		columnSpan = value;
	}


    final int getRowSpan() {
        return rowSpan;
    }


	final void setRowSpan(int value) {
		rowSpan = value;
	}

	final int getVerticalMerge() {
		return verticalMerge;
	}


	final void setVerticalMerge(int value) {
		verticalMerge = value;
	}


}
