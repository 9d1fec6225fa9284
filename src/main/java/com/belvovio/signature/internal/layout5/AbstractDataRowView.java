/*
 * Exposes the current row of a data table as a merge data source, reading values by ordinal or
 * field name and opening views of related rows. Subclasses supply the row through getCurrentRow,
 * and every read goes through getRow5, which calls isAtEnd before fetching that row. Name lookups
 * try the table's own column collection first and fall back to a lazily built array of normalized
 * column names. Child views come from a data relation between this table and the named table, or
 * else from the named table as a whole.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.net.System.Data.DataColumnCollection;
import com.belvovio.signature.internal.layout5.net.System.Data.DataRelation;
import com.belvovio.signature.internal.layout5.net.System.Data.DataRow;
import com.belvovio.signature.internal.layout5.net.System.Data.DataSet;
import com.belvovio.signature.internal.layout5.net.System.Data.DataTable;
import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.Iterator;

abstract class AbstractDataRowView extends IndexedEnumerator implements MergeDataSource
{
	// Fields
	private java.lang.String[] columnNames;
	private java.lang.String tableName;

	// Constructors and Destructors
	protected AbstractDataRowView(java.lang.String tableName)
	{
		this.tableName = tableName;
	}

	// Properties
@Override
final public java.lang.String  getTableName()
	{
		return this.tableName;
	}
@Override
final public boolean  isTableAware()
	{
		return true;
	}

	// Methods
@Override
final public boolean  tryGetValueAt(int ordinal, Ref<Object> value) throws Exception
	{
		// Ordinals outside 0 to fieldCount minus 1 return false and set value to null rather than
		// throwing; for example, ordinal 3 on a three-column table fails.
		if ((ordinal >= 0) && (ordinal < this.getFieldCount()))
		{
			value.set(this.getRow5().get(ordinal));
			return true;
		}
		value.set(null);
		return false;
	}

@Override
final public boolean  getValue(java.lang.String field, Ref<Object> value) throws Exception
	{
		return TableUtil.tryGetValue(this, field, value);
	}

@Override
final public int  getColumnOrdinal(java.lang.String field) throws Exception
	{
		int index;
		// The exact lookup in the column collection wins; only when it returns -1 is the name
		// searched among the normalized names.
		if ((index = this.getRow5().getTable().getColumns().indexOf(field)) != -1)
			return index;
		this.ensureColumnNames();
		return ArrayUtil.indexOf(this.columnNames, field);
	}

@Override
final public int  getFieldCount() throws Exception
	{
		return this.getRow5().getTable().getColumns().getCount();
	}

@Override
final public MergeDataSource  getChildView(java.lang.String tableName, boolean relationOnly) throws Exception
	{
		DataTable parentTable;
		DataRow row = this.getRow5();
		DataSet dataSet;
		// Returns null when the table belongs to no data set, because relations and sibling tables
		// are reached only through it.
		if ((dataSet = (parentTable = row.getTable()).getDataSet()) == null)
			return null;
		DataRelation relation;
		if ((relation = findRelation(dataSet, parentTable.getTableName(), tableName)) != null)
			return new ChildRowIterator(row, relation);
		DataTable table;
		// When relationOnly is set, a missing relation ends the search here; otherwise the named
		// table is enumerated in full, with no filtering by this row.
		if (relationOnly || ((table = dataSet.getTables().get(tableName)) == null))
			return null;
		return new TableRowEnumerator(table);
	}

	// Implementation
protected abstract DataRow  getCurrentRow() throws Exception;

private DataRow  getRow5() throws Exception
	{
		this.isAtEnd(); // Called for its side effect; the result is ignored.
		return this.getCurrentRow();
	}

/**
 * Returns the first relation whose parent and child table names both match under
 * StringUtil2.sameName, or null when none does.
 */
private static DataRelation  findRelation(DataSet dataSet, java.lang.String parentTable, java.lang.String childTable)
	{
		DataRelation relation;
		for (Iterator<DataRelation> iterator = dataSet.getRelations().iterator(); iterator.hasNext(); )
		{
			relation = iterator.next();
			if (StringUtil2.sameName(relation.getParentTable().getTableName(), parentTable) && StringUtil2.sameName(relation.getChildTable().getTableName(), childTable))
				return relation;
		}
		return null;
	}

/**
 * Fills columnNames once, on the first name lookup that misses the column collection, and then
 * reuses it; the field stays null until that happens.
 */
private void  ensureColumnNames() throws Exception
	{
		if (this.columnNames != null)
			return;
		DataColumnCollection columns = this.getRow5().getTable().getColumns();
		this.columnNames = new java.lang.String[columns.getCount()];
		for (int i = 0; i < columns.getCount(); i++)
			this.columnNames[i] = TableUtil.normalizeName(columns.get(i).getColumnName());
	}
}
