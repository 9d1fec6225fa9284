/*
 * A cell group that can be iterated, with queries for nesting, header status, top and bottom
 * references, borders and whether it is last.
 */
package com.belvovio.signature.internal.layout5;

abstract interface CellCollection extends Iterable<Cell>
{
	boolean isNested();

	boolean isHeader();

	CellReference getTop();

	CellReference getBottom();

	FieldResult getBorders();

	boolean isLast();
}
