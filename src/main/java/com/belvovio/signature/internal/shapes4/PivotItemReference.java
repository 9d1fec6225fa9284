/*
 * Holds one named item reference on a pivot field: the field's base index, a collection of item
 * keys, and a PivotArea whose single filter selects the field. Labels are built by looking up a
 * key's first index in the cache field's item list and quoting the text when a name check asks for
 * it. findOrAddItemIndex works the other way. It matches a name that may be bracketed or quoted,
 * ignoring case, and appends a new key when no existing key points at the matched cache item.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.cells.engine.core.runtime.lang.ArrayCopy;
import com.belvovio.signature.internal.cells.engine.core.runtime.lang.StringBuilderUtil;
import com.belvovio.signature.internal.cells.engine.core.runtime.lang.collections.ListUtil;

class PivotItemReference
{
	StyleInfo cache;
	String name;
	ShapeItemCollection items;
	PivotArea area;
	byte[] cacheData;

	private int baseIndex;

	private String customName;
	String caption;
	int sortIndex = -1;

	int getBaseIndex()
	{
		return baseIndex;
	}

	void setBaseIndex(int value)
	{
		baseIndex = value;
	}

	/**
	 * Source keys are appended to this object's own collection, so existing keys remain. Caption
	 * and cache are not copied.
	 */
	void copyFrom(PivotItemReference source)
	{
		setBaseIndex(source.getBaseIndex());
		name = source.name;
		customName = source.customName;
		if (source.cacheData != null)
		{
			cacheData = (byte[])ArrayCopy.copy(source.cacheData);
		}

		if (source.items != null)
		{
			for (int i = 0, count = source.items.getCount(); i < count; i++)
			{
                // Each source key is rebuilt through copyFrom rather than shared.
                PivotItemKey item = new PivotItemKey();
				item.copyFrom(source.items.getItem(i));
				items.addItem(item);
			}
		}

		sortIndex = source.sortIndex;

		if (source.area != null)
		{
			area = new PivotArea(null);
			area.copyFrom(source.area);
		}
	}

	void initFromField(int fieldIndex, String value)
	{
        TextRecordEncoder encoder = new TextRecordEncoder(cache.owner.worksheets.getWorkbook(), 0, false);
		// The base index is set before setItem and encode, so the encoder sees this item with its
		// new field index.
		setBaseIndex(fieldIndex);
		encoder.setItem(this);
		cacheData = encoder.encode(value, true);
		customName = value;
	}

	String getItemLabel(int itemIndex, int defaultLabel)
	{
        ItemSet set = (ItemSet)cache.cacheFields.get(getBaseIndex());
        PivotItemKey item = items.getItem(itemIndex);
		// Only the key's first index is used, and its low 16 bits pick the cache item. For
		// example, index 0x10003 selects item 3.
		Object obj = ((RenderState)set.items.get(item.getIndexes().get(0).index & 65535)).value;
		String text;
		if (obj == null)
		{
			// A null cache value shows as the blank label, which the constructors take from the
			// workbook's empty-data name.
			text = blankLabel;
		}
		else
		{
			text = StringBuilderUtil.toText(obj);
		}

		if (SheetNameHelper.needsQuoting(text))
		{
			text = '\'' + text + '\'';
		}

		// With defaultLabel 1 the result takes the form Field[Item], for example Region[East] when
		// neither part needs quoting.
		if (defaultLabel == 1)
		{
			String fieldName = set.name;
			if (SheetNameHelper.needsQuoting(fieldName))
			{
				fieldName = '\'' + fieldName + '\'';
			}

			return fieldName + "[" + text + "]";
		}

		return text;
	}

	/**
	 * Writes the same Field[Item] or Item shape as getItemLabel, but appends straight into the
	 * builder and uses ReferenceNameHelper for the quoting test.
	 */
	void appendItemLabel(StringBuilder stringBuilder, int itemIndex, boolean fullLabel)
	{
        ItemSet set = (ItemSet)cache.cacheFields.get(getBaseIndex());
        PivotItemKey item = items.getItem(itemIndex);
        RenderState renderState = (RenderState)set.items.get(item.getIndexes().get(0).index & 65535);
		String text;
		if (fullLabel)
		{
			text = set.name;
			if (ReferenceNameHelper.needsQuoting(text))
			{
				stringBuilder.append('\'');
				stringBuilder.append(text);
				stringBuilder.append('\'');
			}
			else
			{
				stringBuilder.append(text);
			}

			stringBuilder.append('[');
		}

		if (renderState.value == null)
		{
			text = blankLabel;
		}
		else
		{
			text = StringBuilderUtil.toText(renderState.value);
		}

		if (ReferenceNameHelper.needsQuoting(text))
		{
			stringBuilder.append('\'');
			stringBuilder.append(text);
			stringBuilder.append('\'');
		}
		else
		{
			stringBuilder.append(text);
		}

		if (fullLabel)
		{
			stringBuilder.append(']');
		}
	}

	int findOrAddItemIndex(String itemName)
	{
		// Matching ignores case because both this name and each cache text are upper-cased before
		// comparison. An empty name throws at the charAt call.
		String text = itemName.toUpperCase();
		// A trailing ] marks the Field[Item] form, and only the text between the last [ and the
		// final ] is kept. For example, REGION[EAST] becomes EAST.
		if (text.charAt(text.length() - 1) == ']')
		{
			int index = text.lastIndexOf('[');
			if (index != -1)
			{
				text = text.substring(index + 1, index + 1 + (text.length() - 2 - index));
			}
		}

		// A leading quote is assumed to pair with the last character, and both are dropped, so
		// 'EAST' becomes EAST.
		if (text.charAt(0) == '\'')
		{
			text = text.substring(1, 1 + (text.length() - 2));
		}

        StyleInfo cache = this.cache;
        ShapeItemCollection items = this.items;
		int index2 = -1;
        ItemSet set = (ItemSet)cache.cacheFields.get(getBaseIndex());
		// Returns -1 when the base index has no cache field or when no cache item text matches.
		if (set != null)
		{
			ArrayList list = set.items;
			for (int i = 0; i < list.size(); i++)
			{
				String text2;
				if (((RenderState)list.get(i)).value != null)
				{
					text2 = StringBuilderUtil.toText(((RenderState)list.get(i)).value).toUpperCase();
				}
				else
				{
					text2 = blankLabel.toUpperCase();
				}

				// The first matching cache item wins, and later items with the same text are never
				// reached.
				if (text2.equals(text))
				{
					for (int j = 0; j < items.getCount(); j++)
					{
                        PivotItemKey item = items.getItem(j);
						for (int k = 0; k < item.getIndexes().getCount(); k++)
						{
							// Any of a key's indexes can match cache position i, not just the
							// first.
							if ((item.getIndexes().get(k).index & 65535) == i)
							{
								index2 = j;
								break;
							}
						}

						if (index2 != -1)
						{
							break;
						}
					}

					// No key refers to the matched cache item yet, so one is appended and its
					// position, the old count, is returned.
					if (index2 == -1)
					{
						index2 = items.getCount();
						items.addItem(new PivotItemKey(getBaseIndex(), i));
					}

					return index2;
				}
			}
		}

		return index2;
	}

	void setCustomName(String value)
	{
		customName = value;
	}

	String getCustomName()
	{
		return customName;
	}

	/**
	 * Holds "(blank)" until a constructor replaces it with the workbook's empty-data name.
	 */
	private String blankLabel = "(blank)";

	 PivotItemReference(StyleInfo cache, PivotField targetField, String name, String distPivotAreaField, int filterType, int itemIndex)
	{
		this.cache = cache;
        
        items = new ShapeItemCollection();
		setBaseIndex(targetField.getBaseIndex());
		area = new PivotArea(null);
		area.fieldPosition = (byte)targetField.getPosition();
        
        PivotAreaFilter filter = new PivotAreaFilter();
		area.filters.addFilter(filter);
		// Filter type 2 gives selection type 2 and type 1 gives 0. Any other value leaves the
		// filter's default.
		if (filterType == 2)
		{
			filter.selectionType = 2;
		}
		else if (filterType == 1)
		{
			filter.selectionType = 0;
		}

		// Bit 1024 is OR-ed onto the base index, so base index 3 gives 1027.
		filter.fieldIndex = getBaseIndex() | 1024;
		filter.setFlags(1);
		filter.itemIndexes = new ArrayList();
        
		ListUtil.add(filter.itemIndexes, itemIndex);
		this.name = name;
		blankLabel = defaultLabel();
	}

	PivotItemReference(StyleInfo source)
	{
		cache = source;
		area = new PivotArea(null);
		items = new ShapeItemCollection();
        
        PivotAreaFilter filter = new PivotAreaFilter();
		area.filters.addFilter(filter);
		// Nothing has set the base index yet, so it is still 0 and the field index is 1024.
		filter.fieldIndex = getBaseIndex() | 1024;
		filter.setFlags(1);
		blankLabel = defaultLabel();
	}

	private String defaultLabel()
	{
		return cache.owner.worksheets.getWorkbook().getSettings().getGlobalizationSettings().getEmptyDataName();
	}

}
