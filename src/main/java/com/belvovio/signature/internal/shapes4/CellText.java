/*
 * Plain holder grouping a text string, its CellArea and a separate display string.
 */
package com.belvovio.signature.internal.shapes4;

class CellText {
	String text;
	CellArea area;
	String displayText;
}
