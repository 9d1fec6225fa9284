/*
 * Describes a merge source that can be enumerated. Values are looked up by field index or by name
 * through a Ref out-parameter with a boolean result, and nested tables are opened by name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.document.layout.ref.Ref;

interface MergeDataSource extends Enumerator
{
	String getTableName() throws Exception;

	boolean hasRows() throws Exception;

	int getFieldCount() throws Exception;

	int getFieldIndex(String name) throws Exception;

	boolean getValueAt(int index, Ref<Object> value) throws Exception;

	boolean getValue(String name, Ref<Object> value) throws Exception;

	MergeDataSource openTable(String tableName, boolean editable) throws Exception;
}
