/*
 * Bundles a count with an array of CellArea values and holds no logic.
 */
package com.belvovio.signature.internal.shapes4;

class CellAreaHolder2
{
	int count;
	CellArea[] areas;
}
