package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.util.TypeCheck;

import java.awt.Color;

public class GroupCriterion {
	private boolean ascending;
	private com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue cellColorData = new com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue();
	private int field;
	private FontDescriptor font;
	private com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue fontColorData = new com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue();
	private Object groupInterval;
	private int groupOn;
	private int index;
	private Group parentGroup;
	private int pattern;
	private Object startAt;
	private final com.belvovio.signature.internal.c.a.t.private_.ms.System.UniqueId hashSource = com.belvovio.signature.internal.c.a.t.private_.ms.System.UniqueId.newId()
			.copy();

	/**
	 * {@inheritDoc}
	 *
	 * @param obj
	 *            The {@code Object} to compare with the current {@code Object}.
	 * @return true if the specified {@code Object} is equal to the current
	 *         {@code Object}; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj) {
		GroupCriterion item = TypeCheck.asType(obj, GroupCriterion.class);
		return ((item != null))
				&& EnumHelper.areEqual(Field.class,
						item.getField(),
						Field.class, this.getField());
	}

	/**
	 * Returns True if the criteria should be evaluated in ascending order.
	 *
	 * @return True if the criteria should be evaluated in ascending order.
	 */
	/**
	 * Sets whether the criteria should be evaluated in ascending order.
	 *
	 *
	 *            True if the criteria should be evaluated in ascending order.
	 */
	public final boolean getAscending() {
		return ascending;
	}

	public final void setAscending(boolean value) {
		ascending = value;
	}

	/**
	 * Returns the cell color for the group defined with the criterion.
	 * 
	 * @return the cell color for the group defined with the criterion.
	 */
	/**
	 * Sets the cell color for the group defined with the criterion.
	 * @param value
	 *            the cell color for the group defined with the criterion.
	 */
	public final Color getCellColor() {
		return com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.toColor(this.getCellColorData());
	}

	public final void setCellColor(Color value) {
		setCellColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.fromColor(value));
	}

	com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue getCellColorData() {
		return cellColorData.copy();
	}

	void setCellColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue value) {
		cellColorData = value.copy();
	}

	/**
	 * Gets a field ID that specifies the field on which the criterion is based.
	 * 
	 * @return a field ID that specifies the field on which the criterion is based.
	 */
	/**
	 * Sets a field ID that specifies the field on which the criterion is based.
	 * 
	 * @param value
	 *            a field ID that specifies the field on which the criterion is based.
	 */
	public final int getField() {
		return field;
	}

	public final void setField(int value) {
		field = value;
	}

	/**
	 * Represents the text font.
	 * 
	 */
	/**
	 * Represents the text font.
	 * 
	 * @param value
	 *            Represents the text font.
	 */
	public final FontDescriptor getFont() {
		return font;
	}

	public final void setFont(FontDescriptor value) {
		font = value;
	}

	/**
	 * Returns the text color for the group defined with the criterion.
	 * 
	 * @return the text color for the group defined with the criterion.
	 */
	/**
	 * Sets the text color for the group defined with the criterion.
	 * @param value
	 *            the text color for the group defined with the criterion.
	 */
	public final Color getFontColor() {
		return com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.toColor(this.getFontColorData());
	}

	public final void setFontColor(Color value) {
		setFontColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue.fromColor(value));
	}

	com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue getFontColorData() {
		return fontColorData.copy();
	}

	void setFontColorData(com.belvovio.signature.internal.c.a.t.private_.drawing.ColorValue value) {
		fontColorData = value.copy();
	}

	/**
	 * Specifies an interval value for the group.
	 * 
	 * @return an interval value for the group.
	 */
	/**
	 * Sets an interval value for the group.
	 * 
	 * @param value
	 *            an interval value for the group.
	 */
	public final Object getGroupInterval() {
		return groupInterval;
	}

	public final void setGroupInterval(Object value) {
		groupInterval = value;
	}

	public final int getGroupOn() {
		return groupOn;
	}

	public final void setGroupOn(int value) {
		groupOn = value;
	}

	public final int getIndex() {
		return index;
	}

	final void setIndex(int value) {
		index = value;
	}

	public final Group getParentGroup() {
		return parentGroup;
	}

	final void setParentGroup(Group value) {
		parentGroup = value;
	}

	/**
	 * Gets the text and background pattern for the group.
	 */
	/**
	 * Sets the text and background pattern for the group.
	 */
	public final int getPattern() {
		return pattern;
	}

	public final void setPattern(int value) {
		pattern = value;
	}

	public final Object getStartAt() {
		return startAt;
	}

	public final void setStartAt(Object value) {
		startAt = value;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return {@code Integer} value that represents the hash code for the current {@code Object}.
	 */
	@Override
	public int hashCode() {
		return hashSource.hashCode();
	}
}
