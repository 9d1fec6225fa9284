/*
 * Copies values between a FileEntryInfo and a TimedElement in both directions: loadInkProperties
 * fills the entry from the element, and saveInkProperties writes the entry back. Both map id to
 * name, time to size, timestamp reference to path and time value to bounds. The scale travels as
 * text formatted in the invariant culture.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.TimedElement;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class InkSerializer
{
	public static void loadInkProperties(Ink ink, FileEntryInfo fileEntry, TimedElement timeElement)
	{
		// A missing element leaves the entry untouched.
		if (timeElement == null)
		{
			return;
		}

		fileEntry.setName(timeElement.getId());
		fileEntry.setSize(timeElement.getTime());
		fileEntry.setPath(timeElement.getTimestampRef());
		fileEntry.copyBoundsTo(timeElement.getTimeValue().getBounds());
		if (!StringHelper.isNullOrEmpty(timeElement.getTimeOffset()))
		{
			fileEntry.setScale(DoubleUtils.parse(timeElement.getTimeOffset(), CultureInfo2.getInvariantCulture()));
		}
	}

	public static void saveInkProperties(FileEntryInfo fileEntry, TimedElement timeElement)
	{
		timeElement.setId(fileEntry.getName());
		timeElement.setTime(fileEntry.getSize());
		timeElement.setTimestampRef(fileEntry.getPath());
		timeElement.setTimeValue(fileEntry.getBounds().getBounds());
		// A zero scale is not written. This matches the load side, which skips a null or empty
		// offset and so leaves the scale as it was.
		if (fileEntry.getScale() != 0)
		{
			timeElement.setTimeOffset(DoubleUtils.format(fileEntry.getScale(), CultureInfo2.getInvariantCulture()));
		}
	}
}
