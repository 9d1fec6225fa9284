/*
 * Document-level container record that finds child records by type number and keeps most results
 * in fields, so later calls return the same object without searching again. The palette or
 * document-info lookup and the color scheme lookup create and insert a new child when none is
 * found and the record is modified. The other getters return null on a miss, and because the
 * caches test for null, a miss is searched again on the next call. Named string atoms are found by
 * their header instance value and are updated, removed or added through setNamedString.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentContainer4 extends ContainerRecord4 implements LongValueHolder
{

	/**
	 * Linear scan that returns the first NamedStringAtom child whose header instance equals the
	 * given value, or null when none matches.
	 */
	protected NamedStringAtom findNamedString(short instance)
	{
		for (int i = 0; i < getChildren().size(); i++)
		{
			if (TypeHelper.isInstance(getChildren().get_Item(i), NamedStringAtom.class) && (((Record) getChildren().get_Item(i)).getRecordHeader().getInstance() == (int) instance))
			{
				return (NamedStringAtom) getChildren().get_Item(i);
			}
		}
		return null;
	}

	protected void setNamedString(short instance, String value)
	{

		NamedStringAtom obj = findNamedString(instance);
		if (obj != null)
		{
			// For a non-null string the length test is always true, so any non-null value,
			// including "", renames the existing atom in place; only null removes it.
			if ((value != null) && (value.length() >= 0))
			{
				obj.setName(value);
			}
			else
			{
				getChildren().removeItem(obj);
			}
		}
		else
		{
			// With no existing atom, a new one is inserted even when value is null.
			insertChild(new NamedStringAtom(value, instance));
		}
	} //NamedStringAtom

	private SizedRecord paletteHolder;
	/**
	 * Both kinds share one cache field, so the flag passed on the first successful call decides
	 * what every later call returns, whatever flag those calls pass.
	 */
	protected SizedRecord getPaletteHolder(boolean isDocInfo)
	{

		if (paletteHolder != null)
		{
			return paletteHolder;
		}

		if (!isDocInfo)
		{
			paletteHolder = TypeHelper.castTo(findChild(TypeHelper.castToInt32(Integer.valueOf(1007), 9)), PaletteAtom.class);
		}
		else
		{
			paletteHolder = TypeHelper.castTo(findChild(TypeHelper.castToInt32(Integer.valueOf(1009), 9)), PptDocumentInfoHolder.class);
		}

		if ((paletteHolder == null) && isModified())
		{
			if (!isDocInfo)
			{
				paletteHolder = new PaletteAtom();
			}
			else
			{
				paletteHolder = new PptDocumentInfoHolder();
			}
			// Index 0 places the new record ahead of all existing children.
			getChildren().insertItem(0, paletteHolder);
		}

		return paletteHolder;
	} //SizedRecord

	private DrawingContainerRecord drawingContainer = null;
	public DrawingContainerRecord getDrawingContainer()
	{
		if (drawingContainer != null)
		{
			return drawingContainer;
		}

		drawingContainer = (DrawingContainerRecord) findChild(TypeHelper.castToInt32(Integer.valueOf(1036), 9));

		return drawingContainer;
	} //DrawingContainerRecord

	private ColorSchemeAtom colorScheme = null;
	public ColorSchemeAtom getColorScheme()
	{

		if (colorScheme != null)
		{
			return colorScheme;
		}

		colorScheme = (ColorSchemeAtom) findChildByTypeAndVersion(TypeHelper.castToInt32(Integer.valueOf(2032), 9), (short) 1);

		// A new atom is created only for a modified record; otherwise null is returned and the
		// next call searches again.
		if (colorScheme == null && isModified())
		{
			colorScheme = new ColorSchemeAtom();
			insertChild(colorScheme);
		}
		return colorScheme;
	} //ColorScheme

	private PptStorageRoot storageRoot = null;
	public PptStorageRoot getStorageRoot()
	{
		if (storageRoot != null)
		{
			return storageRoot;
		}

		storageRoot = TypeHelper.castTo(findChild(TypeHelper.castToInt32(Integer.valueOf(5000), 9)), PptStorageRoot.class);
		return storageRoot;
	} //PptStorageRoot

	/**
	 * Not cached: each call searches the children again.
	 */
	public ClientTextBoxRecord getClientTextBox()
	{
		return (ClientTextBoxRecord) findChild(TypeHelper.castToInt32(Integer.valueOf(1038), 9));
	} //ClientTextBoxRecord

	private CStringRecord stringRecord = null;
	public CStringRecord getStringRecord()
	{
		if (stringRecord != null)
		{
			return stringRecord;
		}
		stringRecord = (CStringRecord) findChild(TypeHelper.castToInt32(Integer.valueOf(1039), 9));

		return stringRecord;
	} //CStringRecord

	private long value;
	@Override
	public long getValue()
	{
		return value;
	}
	@Override
	public void setValue(long value)
	{
		this.value = value;
	}
}
