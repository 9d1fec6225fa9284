/*
 * Holds the text, style names and display settings of a formatted text element, mostly as plain
 * get/set pairs with no checks. Only setAlignment and getFont do more: one records that an
 * alignment was set explicitly, the other builds the font lazily from the worksheets passed to
 * setWorksheets.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.HashMap;

/**
 * Defaults: padding 8, position 6, angle -1.0, and visible, autoText and autoFont true; every
 * other boolean starts false.
 */
class TextFormat {
	String text;
	private String linkedSource = null;
	String styleName = null;
	String parentStyleName = null;
	private boolean autoSize = false;
	private boolean wrapText = false;
	private boolean shrinkToFit = false;
	private String format = null;
	private int alignment = 0;
	private double width;
	private String dataStyleName = null;
	private int position = 6;
	private String title;
	private WorksheetCollection worksheets;
	/**
	 * Package code can also assign font directly, which getFont then returns unchanged.
	 */
	Font font;
	private boolean shadow = false;
	private boolean visible = true;
	private int orientation;
	private double angle = -1.0d;
	boolean autoText = true;
	boolean autoFont = true;
	HashMap properties = new HashMap();
	String styleId;
	/**
	 * Becomes true on the first setAlignment call and is never reset here, which tells an explicit
	 * alignment of 0 apart from the default 0.
	 */
	boolean alignmentSet = false;
	private boolean deleted;
	private double height;
	private int padding = 8;
	private String sourceFormat;
	private boolean sourceLinked;
	private boolean overlay;
	private String backgroundName;

	boolean getAutoSize() {
		return this.autoSize;
	}

	void setAutoSize(boolean value) {
		this.autoSize = value;
	}

	boolean getWrapText() {
		return this.wrapText;
	}

	void setWrapText(boolean value) {
		this.wrapText = value;
	}

	boolean getShrinkToFit() {
		return this.shrinkToFit;
	}

	void setShrinkToFit(boolean value) {
		this.shrinkToFit = value;
	}

	String getFormat() {
		return this.format;
	}

	void setFormat(String value) {
		this.format = value;
	}

	int getAlignment() {
		return this.alignment;
	}

	void setAlignment(int value) {
		this.alignment = value;
		this.alignmentSet = true;
	}

	String getDataStyleName() {
		return this.dataStyleName;
	}

	void setDataStyleName(String value) {
		this.dataStyleName = value;
	}

	String getLinkedSource() {
		return this.linkedSource;
	}

	void setLinkedSource(String value) {
		this.linkedSource = value;
	}

	int getPosition() {
		return this.position;
	}

	void setPosition(int value) {
		this.position = value;
	}

	String getTitle() {
		return this.title;
	}

	void setTitle(String value) {
		this.title = value;
	}

	void setWorksheets(WorksheetCollection worksheets) {
		this.worksheets = worksheets;
	}

	Font getFont() {
		// The font is built on first read with the worksheets current at that moment; a later
		// setWorksheets does not reach an existing font, and without any call the font gets null.
		if (this.font == null) {
			this.font = new Font(this.worksheets, Integer.valueOf(1), false);
		}
		return this.font;
	}

	boolean getShadow() {
		return this.shadow;
	}

	void setShadow(boolean value) {
		this.shadow = value;
	}

	boolean getVisible() {
		return this.visible;
	}

	void setVisible(boolean value) {
		this.visible = value;
	}

	int getOrientation() {
		return this.orientation;
	}

	void setOrientation(int value) {
		this.orientation = value;
	}

	double getAngle() {
		return this.angle;
	}

	void setAngle(double value) {
		this.angle = value;
	}

	boolean isDeleted() {
		return this.deleted;
	}

	void setDeleted(boolean value) {
		this.deleted = value;
	}

	double getWidth() {
		return this.width;
	}

	void setWidth(double value) {
		this.width = value;
	}

	double getHeight() {
		return this.height;
	}

	void setHeight(double value) {
		this.height = value;
	}

	int getPadding() {
		return this.padding;
	}

	void setPadding(int value) {
		this.padding = value;
	}

	String getSourceFormat() {
		return this.sourceFormat;
	}

	void setSourceFormat(String value) {
		this.sourceFormat = value;
	}

	boolean isSourceLinked() {
		return this.sourceLinked;
	}

	void setSourceLinked(boolean value) {
		this.sourceLinked = value;
	}

	boolean isOverlay() {
		return this.overlay;
	}

	void setOverlay(boolean value) {
		this.overlay = value;
	}

	String getBackgroundName() {
		return this.backgroundName;
	}

	void setBackgroundName(String value) {
		this.backgroundName = value;
	}
}
