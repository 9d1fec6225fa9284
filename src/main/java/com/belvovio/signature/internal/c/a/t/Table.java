package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ar;

public class Table {
    //region Fields
	private int uid;
	private boolean showInMenu;

    /**
     Gets the name of the table.
     */
    private String name;

    /**
     Whether the header row height is adjusted.
     */
    private boolean adjustHeaderRowHeight;

    /**
     Gets the table type.
     */
	private int tableType;
	private int dateFormat;
	private int rowHeight;

    /**
     Whether the “Add New Column” header is shown.
     */
	private boolean showAddNewColumn;
	private int index;

    /**
     Gets the table fields (columns).
     */
	private TableFieldCollection tableFields;

    /**
     Returns the reference to the parent Project instance.
     */
	private Project parentProject;

    /**
     Whether the first column is locked.
     */
    private boolean lockFirstColumn;

    //endregion Fields

    //region Constructor

    /**
     Initializes an empty instance of the Table class.
     */
    public Table() {
	this(-1, 0);
}

    /**
     Initializes a new instance of the Table class.

     @param uid   The unique identifier of the table.
     @param index The position in the project tables.
     */
    Table(int uid, int index) {
		this.uid = uid;
		this.index = index;

        setLockFirstColumn(true);
        setTableFields(new TableFieldCollection(this));
	}

    //endregion Constructor

    /**
     Checks if two tables are equal.

     @param obj Object to compare with this instance.
     */
    @Override
    public boolean equals(Object obj) {
        // Null or not a table: not equal.
        Table t = com.belvovio.signature.internal.c.a.t.private_.ih.d.a(obj, Table.class);
        if (t == null)
            return false;

        // Tables are equal when their uids match.
        return (ar.b(t.uid, uid));
    }

    //region Getters & Setters

    /**
     Gets whether the header row height is adjusted.
     */
	public final boolean getAdjustHeaderRowHeight() {
		return adjustHeaderRowHeight;
	}

    /**
     Sets whether the header row height is adjusted.
     */
	public final void setAdjustHeaderRowHeight(boolean value) {
		adjustHeaderRowHeight = value;
	}

    /**
     Gets the date format.
     */
	public final int getDateFormat() {
		return dateFormat;
	}

    /**
     Sets the date format.
     */
	public final void setDateFormat(int value) {
		dateFormat = value;
	}

	/**
	 Gets the position of the table in the project tables.
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 Gets the lock first column.
	 */
	public final boolean getLockFirstColumn() {
		return lockFirstColumn;
	}
    /**
     Sets the lock first column.
     */
    public final void setLockFirstColumn(boolean value) {
        lockFirstColumn = value;
    }
	/**
	 Gets the name of the table.
	 */
	public final String getName() {
		return name;
	}
	/**
	 Sets the name of the table.
	 */
	public final void setName(String value) {
		name = value;
	}
	/**
	 Gets the parent project.
	 */
	public final Project getParentProject() {
		return parentProject;
	}
	/**
	 Sets the parent project.
	 */
	final void setParentProject(Project value) {
		parentProject = value;
	}
	/**
	 Gets the row height.
	 */
	public final int getRowHeight() {
		return rowHeight;
	}

    /**
     Sets the row height.
     */
	public final void setRowHeight(int value) {
		rowHeight = value;
	}
	/**
	 Gets whether the “Add New Column” header is shown.
	 */
	public final boolean getShowAddNewColumn() {
		return showAddNewColumn;
	}
	/**
	 Sets whether the “Add New Column” header is shown.
	 */
	public final void setShowAddNewColumn(boolean value) {
		showAddNewColumn = value;
	}
	/**
	 Gets whether the table is shown in the menu.
	 */
	public final boolean getShowInMenu() {
		return showInMenu;
	}
	/**
	 Sets whether the table is shown in the menu.
	 */
	public final void setShowInMenu(boolean value) {
		showInMenu = value;
	}
	/**
	 Gets the table fields (columns).
	 */
	public final TableFieldCollection getTableFields() {
		return tableFields;
	}
    /**
     * Sets reference to the TableFieldCollection instance
     */
    private void setTableFields(TableFieldCollection value) {
        tableFields = value;
    }
	/**
	 Gets the table type.
	 */
	public final int getTableType() {
		return tableType;
	}
	/**
	 Sets the table type.
	 */
	final void setTableType(int value) {
		tableType = value;
	}
	/**
	 Gets the unique identifier of the table.
	 */
	public final int getUid() {
		return uid;
	}

	//endregion
    @Override
    public int hashCode()
    {
        int hash = 17;
        hash = hash * 31 + uid;
        hash = hash * 31 + getIndex();
        return hash;
    }
}
