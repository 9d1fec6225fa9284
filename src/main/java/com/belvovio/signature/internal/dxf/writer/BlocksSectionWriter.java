/*
 * Writes the DXF BLOCKS section from a drawing's block table, one BLOCK/ENDBLK pair per named
 * record. The record's entities go between the two, through the output's entity writer. For the
 * paper-space and model-space records, any entity whose handle matches one in the drawing's entity
 * array is left out. Nothing is written when the block table is null or empty.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.cad.core.api.export.drawing.dxf.ascii.output.DxfOutputWriter;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.e.c.property.ObjectMap;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class BlocksSectionWriter implements SectionWriter
{
	@Override
	public final void writeSection(Drawing d, DxfOutputWriter output)
	{
		ObjectMap blockTable = d.getBlockTable();
		// A null or empty table skips the whole section, so no empty SECTION/ENDSEC pair is
		// written.
		if (blockTable != null && blockTable.size() > 0)
		{
			
			output.writeTag(0, "SECTION");
			output.writeTag(2, "BLOCKS");
			Iterator iterator = blockTable.getValueCollection().getIterator();
			while (iterator.hasNext())
			{
				// Every record receives the same full drawing entity array; it is used only by the
				// paper/model-space filter.
				writeBlock((EntityRecord) iterator.next(), d.getEntities(), output);
			}
			
			output.writeTag(0, "ENDSEC");
		}
	}
	
	private void writeBlock(EntityRecord rec, CadEntity[] entites, DxfOutputWriter output)
	{
		// A null or empty name writes nothing for this record, not even BLOCK or ENDBLK.
		if (StringUtils.isNullOrEmpty(rec.getName()))
		{
			return; // skip nameless
		}
		output.writeTag(0, "BLOCK");
		output.writeString(5, rec.getBlockHandle());
		output.writeValue(330, rec.getSoftOwner());
		output.writeTag(100, "AcDbEntity");
		// Group 67 is emitted with "1" only when the flag is set; otherwise it is omitted.
		if (rec.getBlockModelSegregated())
		{
			output.writeString(67, "1");
		}
		output.writeString(8, rec.getLayerName());
		output.writeValue(6, rec.getAttribute6());
		output.writeValue(48, rec.getBlockAttribute48());
		output.writeValue(62, rec.getBlockAttribute62());
		output.writeValue(420, rec.getBlockAttribute420());
		output.writeValue(370, rec.getBlockAttribute370());
		output.writeTag(100, "AcDbBlockBegin");
		output.writeString(2, rec.getName());
		output.writeValue(70, rec.getFlags());
		output.writeValue(71, rec.getAttribute71());
		output.writePoint(10, 20, 30, rec.getBasePoint());
		// The name appears twice, under group 2 and again under group 3.
		output.writeTag(3, rec.getName());
		output.writeString(1, rec.getXRefPathName());
		output.writeValue(4, rec.getDescription());
		output.writePlacement(rec.getPlacement());
		// write entites
		Collection2<CadEntity> toExport = filterBlockEntities(rec, entites);
		// The entities must come after the block header and before ENDBLK, which closes the block.
		output.entityWriter.writeEntities(toExport, output);
		output.writeTag(0, "ENDBLK");
		output.writeString(5, rec.getEndBlockHandle());
		output.writeValue(330, rec.getSoftOwner());
		output.writeTag(100, "AcDbEntity");
		if (rec.getEndBlockModelSegregated())
		{
			output.writeString(67, "1");
		}
		output.writeString(8, rec.getEndBlockLayerName());
		output.writeValue(6, rec.getEndBlockAttribute6());
		output.writeValue(48, rec.getEndBlockAttribute48());
		output.writeValue(62, rec.getEndBlockAttribute62());
		output.writeValue(420, rec.getEndBlockAttribute420());
		output.writeValue(370, rec.getEndBlockAttribute370());
		output.writeTag(100, "AcDbBlockEnd");
	}
	
	private Collection2<CadEntity> filterBlockEntities(EntityRecord rec, CadEntity[] entites)
	{
		// The name is lowercased before comparing, so "*Model_Space" and "*PAPER_SPACE" also take
		// the filtered path.
		if (StringUtils.isEqual(StringUtils.toLowerCase(rec.getName()), "*paper_space") || StringUtils.isEqual(StringUtils.toLowerCase(rec.getName()), "*model_space"))
		{
			// skip entities whose handle is already among the drawing's entities
			ItemList2<CadEntity> list = new ItemList2<CadEntity>();
			for (CadEntity e : rec.getEntityArray())
			{
				boolean canAdd = true;
				for (CadEntity filterEntity : entites)
				{
					// Each block entity is checked against every drawing entity, and the first
					// handle match excludes it.
					if (StringUtils.areEqual(e.getHandle(), filterEntity.getHandle()))
					{
						canAdd = false;
						break;
					}
				}
				if (canAdd)
				{
					list.addItem(e);
				}
			}
			return list;
		}
		else
		{
			// Every other block exports all of its entities without filtering.
			return SystemArray.fromArray(rec.getEntityArray());
		}
	}
}
