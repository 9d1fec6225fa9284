/*
 * Holds a text slice by start index and length, with text, label and default styles.
 */
package com.belvovio.signature.internal.shapes4;

class StyledRun {
	String text;
	Style style;
	String label;
	Style labelStyle;
	int startIndex;
	int length;
	Style defaultStyle;
}
