/*
 * A plain mutable settings holder extending AbstractChartElement. It covers identity and text
 * fields (id, name, description, title, caption, hyperlink, tooltip), a color mode, stroke width,
 * rotation, state flags, position and size, z-order and five markup elements. Every accessor reads
 * or writes its field directly, with no validation or linkage between fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AutoFilter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SortState2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableGrid;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorksheetTable;

class ShapeOptions extends AbstractChartElement {
	/**
	 * shapeId starts at 0 and the string fields start null.
	 */
	private long shapeId;
	private String name;
	private String description;
	private String title;
	/**
	 * The color mode defaults to WorksheetTable.WORKSHEET_TYPE until set.
	 */
	private int colorMode = WorksheetTable.WORKSHEET_TYPE;
	/**
	 * Stroke width starts at 1 and rotation at 0; neither setter checks range, so negative values
	 * are stored as given.
	 */
	private long strokeWidth = 1;
	private boolean locked = false;
	private boolean flipped = false;
	private long rotation = 0;
	/**
	 * Only visible starts true; locked, flipped and selected start false.
	 */
	private boolean visible = true;
	private boolean selected = false;
	/**
	 * Left, top, right, bottom, width, height and zOrder all start at the long literal
	 * 0xffffffffL, which is 4294967295 rather than -1.
	 */
	private long left = 0xffffffffl;
	private long top = 0xffffffffl;
	private long right = 0xffffffffl;
	private long bottom = 0xffffffffl;
	private long width = 0xffffffffl;
	private long height = 0xffffffffl;
	private String caption;
	private String hyperlink;
	private String tooltip;
	private long zOrder = 0xffffffffl;
	/**
	 * The markup element fields stay null until set. Their names differ from their types:
	 * fillSettings holds an AutoFilter, lineSettings a SortState2, shadow a TableGrid, textBody a
	 * TableStyleElement and effects an ExtensionList2.
	 */
	private AutoFilter fillSettings;
	private SortState2 lineSettings;

	private TableGrid shadow;

	private TableStyleElement textBody;

	private ExtensionList2 effects;

	public final long getShapeId() {
		return this.shapeId;
	}

	public final void setShapeId(long value) {
		this.shapeId = value;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String value) {
		this.name = value;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String value) {
		this.description = value;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String value) {
		this.title = value;
	}

	public final int getColorMode() {
		return this.colorMode;
	}

	public final void setColorMode(int value) {
		this.colorMode = value;
	}

	public final long getStrokeWidth() {
		return this.strokeWidth;
	}

	public final void setStrokeWidth(long value) {
		this.strokeWidth = value;
	}

	public final boolean isLocked() {
		return this.locked;
	}

	public final void setLocked(boolean value) {
		this.locked = value;
	}

	public final boolean isFlipped() {
		return this.flipped;
	}

	public final void setFlipped(boolean value) {
		this.flipped = value;
	}

	public final long getRotation() {
		return this.rotation;
	}

	public final void setRotation(long value) {
		this.rotation = value;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean value) {
		this.visible = value;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean value) {
		this.selected = value;
	}

	public final long getLeft() {
		return this.left;
	}

	/**
	 * Edges and size are independent fields: setting left or right does not change width, and
	 * setting width moves no edge.
	 */
	public final void setLeft(long value) {
		this.left = value;
	}

	public final long getTop() {
		return this.top;
	}

	public final void setTop(long value) {
		this.top = value;
	}

	public final long getRight() {
		return this.right;
	}

	public final void setRight(long value) {
		this.right = value;
	}

	public final long getBottom() {
		return this.bottom;
	}

	public final void setBottom(long value) {
		this.bottom = value;
	}

	public final long getWidth() {
		return this.width;
	}

	public final void setWidth(long value) {
		this.width = value;
	}

	public final long getHeight() {
		return this.height;
	}

	public final void setHeight(long value) {
		this.height = value;
	}

	public final String getCaption() {
		return this.caption;
	}

	public final void setCaption(String value) {
		this.caption = value;
	}

	public final String getHyperlink() {
		return this.hyperlink;
	}

	public final void setHyperlink(String value) {
		this.hyperlink = value;
	}

	public final String getTooltip() {
		return this.tooltip;
	}

	public final void setTooltip(String value) {
		this.tooltip = value;
	}

	public final long getZOrder() {
		return this.zOrder;
	}

	public final void setZOrder(long value) {
		this.zOrder = value;
	}

	public final AutoFilter getFillSettings() {
		return this.fillSettings;
	}

	public final void setFillSettings(AutoFilter value) {
		this.fillSettings = value;
	}

	public final SortState2 getLineSettings() {
		return this.lineSettings;
	}

	public final void setLineSettings(SortState2 value) {
		this.lineSettings = value;
	}

	public final void setShadow(TableGrid value) {
		this.shadow = value;
	}

	public final TableStyleElement getTextBody() {
		return this.textBody;
	}

	public final void setTextBody(TableStyleElement value) {
		this.textBody = value;
	}

	public final ExtensionList2 getEffects() {
		return this.effects;
	}

	public final void setEffects(ExtensionList2 value) {
		this.effects = value;
	}
}
