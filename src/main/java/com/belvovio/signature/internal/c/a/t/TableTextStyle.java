package com.belvovio.signature.internal.c.a.t;

public class TableTextStyle extends TextStyle {
	//region Fields

	/**
	 Gets or sets the field.
	 */
	private int field;

	/**
	 Gets or sets the row uid.
	 */
	private int rowUid;

	//endregion Fields

	// region Properties

	/**
	 Gets the field.
	 */
	public final int getField() {
		return field;
	}

	/**
	 Sets the field.
	 */
	public final void setField(int value) {
		field = value;
	}

	/**
	 Gets the item type.
	 */
	@Override
	public int getItemType() {
		return 21;
	}

	/**
	 Gets the row uid.
	 */
	public final int getRowUid() {
		return rowUid;
	}

	/**
	 Sets the row uid.
	 */
	final void setRowUid(int value) {
		rowUid = value;
	}

	// endregion Properties

	//region Constructor

	public TableTextStyle(int rowUid) {
		setRowUid(rowUid);
		setBackgroundPattern(1);
	}

	public TableTextStyle(int rowUid, float size, int style) {
		super(size, style);
		setRowUid(rowUid);
		setBackgroundPattern(1);
	}

	public TableTextStyle(int rowUid, int style) {
		super(style);
		setRowUid(rowUid);
		setBackgroundPattern(1);
	}

    public TableTextStyle(int rowUid, FontDescriptor f) {
        super(f);
        setRowUid(rowUid);
        setBackgroundPattern(1);
    }

	//endregion Constructor

	//region Methods

	/**
	 Copies this style using the given font.

	 @param f The font of the new style.
	 @return The new instance of the TableTextStyle.
	 */
        final TableTextStyle copyWithFont2(final FontDescriptor f) {
        final TableTextStyle result = new TableTextStyle(getRowUid(), f);
        result.setField(getField());
        result.b(d().S());
        result.a(b().S());
        result.setBackgroundPattern(getBackgroundPattern());

        return result;
    }

	//endregion
}
