/*
 * Extends the viewport entry writer with render mode, UCS settings, a lighting tail, a footer and
 * a fixed set of reference handles. processReferences appends entries in a set order: an optional
 * parent handle, then a zero fiveByte entry, then the background, visual style, shade, UCS and UCS
 * base handles. Each of the last five becomes 0 when its hex string is null or empty. write wraps
 * the inherited body between writeHeader and finishWrite, and writeItems calls advance before
 * writing the handles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;

public class ShapeDetailRecord extends ShapeBaseRecord
{
	/**
	 * Initializes a new instance of the {@link ShapeDetailRecord} class.
	 * 
	 * @param stream  The {@link BitBuffer} to write.
	 * @param source   The source {@link Viewport} entry.
	 * @param drawing The {@link Document2} that owns this entry to write.
	 */
	public ShapeDetailRecord(BitBuffer stream, Viewport source, Document2 drawing)
	{
		super(stream, source, drawing);
		setSource(source);
		visible = true;
	}

	/**
	 * Writes the record between its header and its finishing step.
	 */
	@Override
	public void write()
	{
		// The header must precede the inherited body and finishWrite must follow it; reordering
		// these calls changes the record's framing.
		writeHeader();
		super.write();
		finishWrite();
	}

	@Override
	public void processReferences(DwgObjectCollection list)
	{
		// A parent link is added only when the string is present and the handle resolves to a
		// LinkListRecord.
		if (!StringUtils.isNullOrEmpty(getSource().getParentHandle()))
		{
			// The handle is held in a one-element array so the anonymous filter can read it.
			final long[] handle = new long[] { ValueConverter.parseInt64(getSource().getParentHandle(), 16) };
			LinkListRecord tile = TypeUtils.tryCast(list.getByHandle(handle[0]), LinkListRecord.class);

			if (tile != null)
			{
				// The lookup stops the parent entry from being added twice, unlike the entries
				// below, which are appended on every call.
				HandleRef shape = getItems().find(new AnnotationFilter<HandleRef>()
				{
					@Override
					public boolean accept(HandleRef item)
					{
						return item.getTypeCode() == ByteWidths.fourByte && item.getHandle() == handle[0];
					}
				});
				if (shape == null)
				{
					shape = new HandleRef();
					shape.setTypeCode(ByteWidths.fourByte);
					shape.setOwnerIndex(countSignificantBytes(handle[0]));
					shape.setHandle(handle[0]);
					getItems().addItem(shape);
				}
			}
		}
		// This zero fiveByte entry with owner index 0 is always appended, whatever the source
		// holds.
		HandleRef shape = new HandleRef();
		shape.setTypeCode(ByteWidths.fiveByte);
		shape.setOwnerIndex(0);
		shape.setHandle(0);
		getItems().addItem(shape);

		long handle;

		// A missing background handle still yields an entry with handle 0, so the entry's position
		// in the list never shifts.
		if (!StringUtils.isNullOrEmpty(getSource().getBackgroundHandle()))
			handle = ValueConverter.parseInt64(getSource().getBackgroundHandle(), 16);
		else
			handle = 0;
		shape = new HandleRef();
		shape.setTypeCode(ByteWidths.fourByte);
		shape.setOwnerIndex(countSignificantBytes(handle));
		shape.setHandle(handle);
		getItems().addItem(shape);

		if (!StringUtils.isNullOrEmpty(getSource().getVisualStyleHandle()))
			handle = ValueConverter.parseInt64(getSource().getVisualStyleHandle(), 16);
		else
			handle = 0;
		shape = new HandleRef();
		shape.setTypeCode(ByteWidths.fiveByte);
		shape.setOwnerIndex(countSignificantBytes(handle));
		shape.setHandle(handle);
		getItems().addItem(shape);

		if (!StringUtils.isNullOrEmpty(getSource().getShadeHandle()))
			handle = ValueConverter.parseInt64(getSource().getShadeHandle(), 16);
		else
			handle = 0;
		shape = new HandleRef();
		// The shade entry is typed threeByte, unlike the fourByte and fiveByte entries around it.
		shape.setTypeCode(ByteWidths.threeByte);
		shape.setOwnerIndex(countSignificantBytes(handle));
		shape.setHandle(handle);
		getItems().addItem(shape);

		if (!StringUtils.isNullOrEmpty(getSource().getUcsHandle()))
			handle = ValueConverter.parseInt64(getSource().getUcsHandle(), 16);
		else
			handle = 0;
		shape = new HandleRef();
		shape.setTypeCode(ByteWidths.fiveByte);
		shape.setOwnerIndex(countSignificantBytes(handle));
		shape.setHandle(handle);
		getItems().addItem(shape);

		if (!StringUtils.isNullOrEmpty(getSource().getUcsBaseHandle()))
			handle = ValueConverter.parseInt64(getSource().getUcsBaseHandle(), 16);
		else
			handle = 0;
		shape = new HandleRef();
		shape.setTypeCode(ByteWidths.fiveByte);
		shape.setOwnerIndex(countSignificantBytes(handle));
		shape.setHandle(handle);
		getItems().addItem(shape);
	}

	/**
	 * Writes the specified string value to the record tail.
	 * 
	 * @param text The string value to write.
	 */
	@Override
	public void writeText(String text)
	{
		writeStringTo(text);
	}

	/**
	 * Advances and then writes each item handle.
	 */
	@Override
	protected void writeItems()
	{
		// advance must come before the handles are written, which is why this override calls the
		// inherited writeItems second.
		advance();
		super.writeItems();
	}

	/**
	 * The empty body drops every short value that inherited code routes through writeShort from
	 * this record's output.
	 */
	@Override
	protected void writeShort(short value)
	{
	}

	@Override
	protected void writeTail()
	{
		// isValid calls this between writeExtra and the lower-left corner: a default-lights bit, a
		// light-type byte, brightness, contrast and then the ambient colour index narrowed to int.
		writeBit(getSource().getDefaultLights());
		writeByte((byte) getSource().getDefaultLightType());
		writeDouble(getSource().getTableBrightness());
		writeDouble(getSource().getTableContrast());
		writeColorIndex((int) getSource().getAmbientColor1());
	}

	@Override
	protected void writeFooter()
	{
		// This footer is the last step of isValid and runs after the UCS settings written by
		// writeOptions.
		writeInt(getSource().getFlags());
		writeInt(getSource().getMajorGridLines());
	}
}
