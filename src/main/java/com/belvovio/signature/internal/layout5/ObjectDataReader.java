/*
 * Exposes one row of named values as a scalar merge data source. The constructor pairs each name
 * with its value by position and fills a lookup map under both the given name and its normalized
 * form. Lookups by name go through that map, and lookups by index go through the arrays. The
 * enumerator reports its end once its index is above 0, so only index 0 counts as a record.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.ref.Ref;

final class ObjectDataReader extends IndexedEnumerator implements MergeDataSource
{
	ObjectDataReader (String[] fieldNames, Object[] fieldValues)
	{
		// Names and values are matched by position, so unequal lengths are rejected before
		// anything is stored.
		if (fieldValues.length != fieldNames.length)
		{
			throw new IllegalArgumentException("Length of fieldValues must be same as length of fieldNames.");
		}

		this.normalizedNames = new String[fieldNames.length];
		this.valueMap = new ExtensionList<Object>(false);

		for (int i = 0; i < fieldNames.length; i++)
		{
			String fieldName = fieldNames[i];
			Object value = fieldValues[i];

			this.valueMap.set(fieldName, value);

			// The value is also reachable by the normalized name unless another field already uses it.
			String normalizedName = MergeUtil.normalizeName(fieldName);
			if (!StringUtil.matchesName(fieldName, normalizedName))
			{
				if (!this.valueMap.containsKey(normalizedName))
				{
					this.valueMap.set(normalizedName, value);
				}
			}

			this.normalizedNames[i] = normalizedName;
		}

		this.fieldNames = fieldNames;
		this.fieldValues = fieldValues;
	}

	@Override
	protected final boolean isAtEnd() {

		if (this.getIndex() > 0)
		{
			return true;
		}

		return false;
	}

	@Override
	public final String getTableName() {

		return "";
	}

	@Override
	public final boolean isScalar() {

		return true;
	}

	@Override
	public final int getFieldCount() throws Exception {

		this.isAtEnd();

		return this.fieldValues.length;
	}

	@Override
	public final int indexOfField(String fieldName) throws Exception {

		this.isAtEnd();

		int index;
		// Exact names are tried before normalized ones, so a field is found by its own name even
		// when another field's normalized name is the same text.
		if ((index = ArrayUtil.indexOf(this.fieldNames, fieldName)) != -1)
		{
			return index;
		}

		return ArrayUtil.indexOf(this.normalizedNames, fieldName);
	}

	@Override
	public final boolean getValueAt(int i, Ref<Object> value) throws Exception {

		this.isAtEnd();

		// When MergeUtil.hasValueAt rejects the index, the output is cleared to null and false is
		// returned instead of indexing the array.
		if (!MergeUtil.hasValueAt(this, i))
		{
			value.set(null);
			return false;
		}

		value.set(this.fieldValues[i]);
		return true;
	}

	@Override
	public final boolean getValue(String fieldName, Ref<Object> value) throws Exception {

		this.isAtEnd();

		// Lookup by name also finds the normalized aliases added in the constructor.
		if (this.valueMap.containsKey(fieldName))
		{
			value.set(this.valueMap.get(fieldName));
			return true;
		}

		value.set(null);
		return false;
	}

	@Override
	public final MergeDataSource getRelated(String relationName, boolean isForward) {

		return null;
	}

	private ExtensionList<Object> valueMap;
	private String[] fieldNames;
	private String[] normalizedNames;
	private Object[] fieldValues;
}
