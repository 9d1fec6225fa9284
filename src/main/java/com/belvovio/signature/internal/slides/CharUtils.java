/*
 * Copies tag data between a container record and a custom-data object. Reading restores the sheets
 * and tags from the record. Writing puts tags into the parent record, and only when there are tags
 * to write.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ppt.records.ContainerRecord;

class CharUtils
{
	static void readCustomData(ICustomData customDataSource, ContainerRecord sheetTagRecord)
	{
		if (sheetTagRecord == null)
			return;

		// Throws ClassCastException if the source is not a CustomData.
		CustomData customData = (CustomData) customDataSource;
		customData.getState().setSheets(sheetTagRecord.getSheets());
		TagCollectionConverter.readTags(customData.getTags(), sheetTagRecord);
	}

	static void writeCustomData(ICustomData customData, ContainerRecord parentSheetRecord)
	{
		if (customData == null || customData.getTags() == null || customData.getTags().size() == 0)
			return;

		// Tags exist but there is no record to hold them, so the call is rejected.
		if (parentSheetRecord == null)
			throw new InvalidOperationException();

		TagCollectionConverter.writeTags(customData.getTags(), parentSheetRecord);
	}
}
