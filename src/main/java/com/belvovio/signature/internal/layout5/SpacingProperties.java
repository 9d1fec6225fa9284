/*
 * Mutable set of paragraph spacing and indentation values with getters and setters. The field
 * initializers define the defaults, and hasNonDefaultValues reports whether any field differs from
 * them. copy produces a field-by-field clone through Object.clone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class SpacingProperties implements Cloneable
{
	private int leftIndent = 0;
	private int rightIndent = 0;
	/**
	 * Some defaults are not zero or false: spacingRule and lineRule are 1, keepLines is true and
	 * lineSpacing is 1440. hasNonDefaultValues must be kept in step with any change here.
	 */
	private int spacingRule = 1;
	private boolean keepLines = true;
	private int alignment = 0;
	private int spaceBefore;
	private int spaceAfter;
	private int firstLineIndent;
	private int hangingIndent;
	private String styleName = "";
	private int lineRule = 1;
	private int outlineLevel;
	private int lineSpacingExtra;
	private boolean bidi;
	private int lineSpacing = 1440;
	private boolean contextualSpacing;
	
	final SpacingProperties copy() {
		// Shallow copy; styleName is shared, which does no harm because strings are immutable.
		return (SpacingProperties)memberwiseClone();
	}
	
	final boolean hasNonDefaultValues() {
		{
			{
				// Returns false only when every field still equals its initializer; for example,
				// setting keepLines to false alone makes it return true.
				if (this.leftIndent == 0 && this.rightIndent == 0 && this.spacingRule == 1 && keepLines && this.alignment == 0 && this.spaceBefore == 0 && this.spaceAfter == 0 && this.firstLineIndent == 0 && this.hangingIndent == 0 && "".equals(this.styleName) && this.lineRule == 1 && this.outlineLevel == 0 && this.lineSpacingExtra == 0 && !bidi && this.lineSpacing == 1440 && !contextualSpacing)
					return false;
				return true;
			}
		}
	}
	
	final int getLeftIndent() {
		return leftIndent;
	}
	
	final void setLeftIndent(int value) {
		leftIndent = value;
	}
	
	final int getRightIndent() {
		return rightIndent;
	}
	
	final void setRightIndent(int value) {
		rightIndent = value;
	}
	
	final int getSpacingRule() {
		return spacingRule;
	}
	
	final void setSpacingRule(int value) {
		spacingRule = value;
	}
	
	final boolean isKeepLines() {
		return keepLines;
	}
	
	final void setKeepLines(boolean value) {
		keepLines = value;
	}
	
	final int getSpaceBefore() {
		return spaceBefore;
	}
	
	final void setSpaceBefore(int value) {
		spaceBefore = value;
	}
	
	final int getSpaceAfter() {
		return spaceAfter;
	}
	
	final void setSpaceAfter(int value) {
		spaceAfter = value;
	}
	
	final int getAlignment() {
		return alignment;
	}
	
	final void setAlignment(int value) {
		// -1 is rejected here and in setLineRule; every other value, including other negatives, is
		// stored unchecked.
		if (value == -1)
			throw new IllegalArgumentException("This enum value is not allowed.");
		alignment = value;
	}
	
	final int getFirstLineIndent() {
		return firstLineIndent;
	}
	
	final void setFirstLineIndent(int value) {
		firstLineIndent = value;
	}
	
	final int getHangingIndent() {
		return hangingIndent;
	}
	
	final void setHangingIndent(int value) {
		hangingIndent = value;
	}
	
	final String getStyleName() {
		return styleName;
	}
	
	final void setStyleName(String value) {
		// Values without text are ignored, so this setter cannot restore the empty default.
		if (StringUtil2.hasText(value))
			styleName = value;
	}
	
	final int getLineRule() {
		return lineRule;
	}
	
	final void setLineRule(int value) {
		if (value == -1)
			throw new IllegalArgumentException("This enum value is not allowed.");
		lineRule = value;
	}
	
	final int getOutlineLevel() {
		return outlineLevel;
	}
	
	final void setOutlineLevel(int value) {
		outlineLevel = value;
	}
	
	final int getLineSpacingExtra() {
		return lineSpacingExtra;
	}
	
	final void setLineSpacingExtra(int value) {
		lineSpacingExtra = value;
	}
	
	final boolean isBidi() {
		return bidi;
	}
	
	final void setBidi(boolean value) {
		bidi = value;
	}
	
	final int getLineSpacing() {
		return lineSpacing;
	}
	
	final void setLineSpacing(int value) {
		lineSpacing = value;
	}
	
	final boolean isContextualSpacing() {
		return contextualSpacing;
	}
	
	final void setContextualSpacing(boolean value) {
		contextualSpacing = value;
	}
	
	private Object memberwiseClone()
	{
		try {
			// The class implements Cloneable, so Object.clone does not throw here; the catch
			// exists only for the checked exception.
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
