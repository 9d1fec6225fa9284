/*
 * Writes a section from the drawing's shape settings. Each StyledEntity's style string becomes a
 * tag, followed by every property value of each of its named entries, written as group-coded
 * strings. Values with identifier 310 are split into chunks. Iterators that implement Disposable
 * are disposed in finally blocks.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.core.api.export.drawing.dxf.ascii.output.DxfOutputWriter;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.cad.entities.StyledEntity;

import java.util.Iterator;

public class EntitiesSectionWriter implements SectionWriter
{
	@Override
	public final void writeSection(Drawing d, DxfOutputWriter output)
	{
		if (d.getShapeSettings() != null && d.getShapeSettings().size() > 0)
		{
			
			output.writeTag(0, "SECTION");
			boolean isFirst = true;
			for (StyledEntity shape : (Iterable<StyledEntity>) d.getShapeSettings())
			{
				// The first shape's style string names the section under group 2; every later one
				// opens its own entry under group 0.
				if (isFirst)
				{
					output.writeTag(2, shape.getEntityStyle().toString());
					isFirst = false;
				}
				else
				{
					output.writeTag(0, shape.getEntityStyle().toString());
				}
				if (shape.getStyle().getEntries().size() > 0)
				{
					
					Iterator entryIterator = shape.getStyle().getEntries().createIterator();
					try
					{
						while (entryIterator.hasNext())
						{
							NamedEntry pd = (NamedEntry) entryIterator.next();
							
							Iterator valueIterator = pd.getEntries().createIterator();
							try
							{
								while (valueIterator.hasNext())
								{
									PropertyValue v = (PropertyValue) valueIterator.next();
									if (v.getIdentifier() == 310)
									{
										int startIndex = 0;
										final int chunkSize = 254; // since we have group code 310
										// The bound is only a ceiling, and the empty-chunk break
										// ends the loop. For a 600-character value the chunks are
										// 254, 254 and 92, then an empty one stops it.
										for (int i = 0; i < v.getValue().length(); i++)
										{
											String s = StringUtils.substring(v.getValue(), startIndex, chunkSize > (v.getValue().length() - startIndex) ? v.getValue().length() - startIndex : chunkSize);
											if (s.length() == 0)
											{
												break;
											}
											output.writeString(v.getIdentifier(), s);
											startIndex += s.length();
										}
									}
									else
									{
										output.writeString(v.getIdentifier(), v.getValue());
									}
								}
							}
							finally
							{
								// Disposal happens even when a write throws, so an iterator is not
								// left open.
								if (TypeUtils.isInstanceOf(valueIterator, Disposable.class))
								{
									((Disposable) valueIterator).dispose();
								}
							}
						}
					}
					finally
					{
						if (TypeUtils.isInstanceOf(entryIterator, Disposable.class))
						{
							((Disposable) entryIterator).dispose();
						}
					}
				}
			}
			
			// ENDSEC is written only when the section was opened, since both sit inside the same
			// non-empty check.
			output.writeTag(0, "ENDSEC");
		}
	}
}
