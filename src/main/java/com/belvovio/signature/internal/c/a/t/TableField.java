package com.belvovio.signature.internal.c.a.t;

public class TableField {
    //region Fields

    /**
     Gets the field represented by this column.
     */
	private int field;
	private String title;
	private int alignTitle;
	private int alignData;

    /**
     Gets the width of the column in characters.
     */
    private int width;

    /**
     Gets a value indicating whether or not text in table cells wraps.
     */
	private boolean wrapText;;

    /**
     Gets a value indicating whether or not header text wraps.
     */
    private boolean wrapHeader;

    //endregion Fields

    //region Constructor

    /**
     Initializes an empty instance of the TableField class.
     */
    public TableField(){
        setWidth(6);
    }

    //endregion Constructor

    //region Getters & Setters

    /**
     Gets the alignment of text in columns in the body rows.
     */
	public final int getAlignData() {
		return alignData;
	}
    /**
     Sets the alignment of text in columns in the body rows.
     */
	public final void setAlignData(int value) {
		alignData = value;
	}
    /**
     Gets the alignment of text in columns in the title row.
     */
	public final int getAlignTitle() {
		return alignTitle;
	}
    /**
     Sets the alignment of text in columns in the title row.
     */
	public final void setAlignTitle(int value) {
		alignTitle = value;
	}
    /**
     Gets the field represented by this column.
     */
	public final int getField() {
		return field;
	}
    /**
     Sets the field represented by this column.
     */
	public final void setField(int value) {
		field = value;
	}
    /**
     Gets the title text used for the column header.
     */
	public final String getTitle() {
		return title;
	}
	/**
	 Sets the title text used for the column header.
	 */
	public final void setTitle(String value) {
		title = value;
	}
    /**
     Gets the width of the column in characters.
     */
	public final int getWidth() {
		return width;
	}
	/**
	 Sets the width of the column in characters.
	 */
	public final void setWidth(int value) {
		width = value;
	}
    /**
     Gets a value indicating whether or not header text wraps.
     */
	public final boolean getWrapHeader() {
		return wrapHeader;
	}
    /**
     Sets a value indicating whether or not header text wraps.
     */
	public final void setWrapHeader(boolean value) {
		wrapHeader = value;
	}
    /**
     Gets a value indicating whether or not text in table cells wraps.
     */
	public final boolean getWrapText() {
		return wrapText;
	}

    /**
     Sets a value indicating whether or not text in table cells wraps.
     */
	public final void setWrapText(boolean value) {
		wrapText = value;
	}
	//endregion
}
