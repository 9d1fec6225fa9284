/*
 * Container of type 1044 that holds TextSettingsRecord children of type 1045; addNewChild appends
 * one reset to its defaults, with version and instance set to 0.
 */
package com.belvovio.signature.internal.ppt.records;

public class ListRecordContainer extends ContainerRecord4
{
	ListRecordContainer()
	{
		getHeader().setRecordType((int)1044);
	}

	final void addNewChild()
	{
		TextSettingsRecord child = new TextSettingsRecord();
		child.resetDefaults();
		child.getHeader().setVersion((byte)0);
		child.getHeader().setInstance((short)0);
		getChildren().addItem(child);
	}

	public final TextSettingsRecord getRecord1045()
	{
		// A direct cast, so a child of type 1045 that belongs to another class throws
		// ClassCastException.
		return (TextSettingsRecord)findChild((int)1045);
	}

	@Override
	protected int[] getChildOrder()
	{
		return recordTypes;
	}

	private static final int[] recordTypes = new int[] {1045, 2147483647};
}
