/*
 * Writes the DXF CLASSES section, one CLASS entry per ObjectClassRecord taken from the drawing's
 * view-settings list. The section is omitted when that list is null or empty.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.core.api.export.drawing.dxf.ascii.output.DxfOutputWriter;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.core.api.formats.drawing.ItemList;
import com.belvovio.signature.internal.cad.entities.ObjectClassRecord;

import java.util.Iterator;

public class ClassesSectionWriter implements SectionWriter
{
	@Override
	public final void writeSection(Drawing d, DxfOutputWriter output)
	{
		ItemList classes = d.getViewSettings();
		if (classes != null && classes.size() > 0)
		{
			
			output.writeTag(0, "SECTION");
			output.writeTag(2, "CLASSES");
			Iterator iterator = classes.iterator();
			while (iterator.hasNext())
			{
				writeClass((ObjectClassRecord) iterator.next(), output);
			}
			
			output.writeTag(0, "ENDSEC");
		}
	}
	
	private void writeClass(ObjectClassRecord objectClass, DxfOutputWriter output)
	{
		output.writeTag(0, "CLASS");
		output.writeString(1, objectClass.getName());
		output.writeString(2, objectClass.getCppName());
		output.writeString(3, objectClass.getApplicationName());
		output.writeValue(90, objectClass.getProxyCapabilitiesFlag());
		// Integer.MIN_VALUE marks an absent count, and group 91 is then skipped entirely rather
		// than written as a value.
		if (objectClass.countForCustomClass != Integer.MIN_VALUE)
		{
			output.writeValue(91, objectClass.getCountForCustomClass());
		}
		// Both flags are written as 16-bit integers through ValueConverter, for groups 280 and
		// 281.
		output.writeValue(280, ValueConverter.booleanToInt16(Boolean.valueOf(objectClass.getWasProxy())));
		output.writeValue(281, ValueConverter.booleanToInt16(Boolean.valueOf(objectClass.isEntity())));
	}
}
