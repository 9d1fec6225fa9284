/*
 * Turns cell, row, column and range references into CellRange4 objects on a grid chosen by name.
 * Each visit resolves the target grid with resolveGrid, then passes first row, first column, last
 * row and last column. The lowest index is 1, and Integer.MAX_VALUE serves as an open upper bound
 * for whole rows or columns. A range whose two ends are of different kinds yields null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PairVisitor implements ElementVisitor {
	private CellGrid base;

	public PairVisitor(CellGrid context) {
		base = context;
	}

	@Override
	public final ShapeCollection2 visit(CellAddress item) {
		CellGrid owner = resolveGrid(item);
		// A single cell becomes a one-cell range, so row 3, column 2 gives the bounds 3, 2, 3, 2.
		return new CellRange4(owner, item.getRow().getIndex(), item.getColumn().getIndex(),
				item.getRow().getIndex(), item.getColumn().getIndex());

	}

	@Override
	public final ShapeCollection2 visit(RowReference item) {
		CellGrid owner = resolveGrid(item);

		// Row 5 becomes rows 5 to 5 across columns 1 to Integer.MAX_VALUE.
		return new CellRange4(owner, item.getIndex(), 1, item.getIndex(),
				Integer.MAX_VALUE);

	}

	@Override
	public final ShapeCollection2 visit(ColumnReference item) {
		CellGrid owner = resolveGrid(item);

		return new CellRange4(owner, 1, item.getIndex(), Integer.MAX_VALUE,
				item.getIndex());

	}

	@Override
	public final ShapeCollection2 visit(CellRange2 range) {
		// Both ends must be the same kind; a cell paired with a row, for example, gives null.
		if (TypeHelper.isInstance(range.getFirst(), CellAddress.class)
				&& TypeHelper.isInstance(range.getSecond(), CellAddress.class))
			return visitCells((CellAddress) range.getFirst(), (CellAddress) range.getSecond());
		if (TypeHelper.isInstance(range.getFirst(), RowReference.class)
				&& TypeHelper.isInstance(range.getSecond(), RowReference.class))
			return visitRows((RowReference) range.getFirst(), (RowReference) range.getSecond());
		if (TypeHelper.isInstance(range.getFirst(), ColumnReference.class)
				&& TypeHelper.isInstance(range.getSecond(), ColumnReference.class))
			return visitColumns((ColumnReference) range.getFirst(), (ColumnReference) range.getSecond());
		else
			return null;
	}

	private ShapeCollection2 visitCells(CellAddress first, CellAddress second) {
		// The grid comes from the first address only, and any name on the second address is not
		// consulted.
		CellGrid owner = resolveGrid(first);
		return new CellRange4(owner, first.getRow().getIndex(), first.getColumn().getIndex(),
				second.getRow().getIndex(), second.getColumn().getIndex());
	}

	private ShapeCollection2 visitRows(RowReference first, RowReference second) {
		CellGrid owner = resolveGrid(first);
		return new CellRange4(owner, first.getIndex(), 1, second.getIndex(),
				Integer.MAX_VALUE);
	}

	private ShapeCollection2 visitColumns(ColumnReference first, ColumnReference second) {
		// Column ranges return null when the first end has a name that differs from the second
		// end's name; a null first name skips this test.
		if (first.getName() != null && !(StringHelper.isEqual(first.getName(), second
				.getName())))
			return null;
		else {
			CellGrid owner = resolveGrid(first);

			return new CellRange4(owner, 1, first.getIndex(), Integer.MAX_VALUE,
					second.getIndex());
		}
	}

	private CellGrid resolveGrid(ShapeContext2 item) {
	    CellGrid grid = base;
		// The base grid is kept when the item has no name or the same name as the base. Any other
		// name is looked up from the base grid's root, and the result is used as returned.
		if (item.getName() != null && !(StringHelper.isEqual(item.getName(), base.getName())))
			grid = base.getRoot().resolveItem(item.getName());
		return grid;
	}
}
