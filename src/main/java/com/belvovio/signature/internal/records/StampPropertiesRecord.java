/*
 * Writes a UCS table entry as an object record with type code 63. write emits the image data, data
 * count, name, hidden bit, a short, the locked bit, and then the origin and axis points through
 * isValid. The queued handle references follow. processReferences has to run first: it queues an
 * optional base UCS reference, an optional named-record reference that also clears visible3, and a
 * closing empty five-byte reference.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class StampPropertiesRecord extends AbstractItemListWriter
{
	/**
	 * The UCS source for both the field writes and the handle lookups.
	 */
	protected final UcsRecord stampSource;

	public StampPropertiesRecord(BitBuffer buffer, UcsRecord source, Document2 owner)
	{
		super(buffer, source, 63, owner);
		this.stampSource = source;
		// Starts true; processReferences sets it false when the UCS name resolves, and write
		// copies it into the reactors' primary flag.
		visible3 = true;
	}

	private boolean visible3;

	@Override public void write()
	{
		writeImage(getEntry().getImageData());
		getReactors().setCount(0);
		writeCount(getEntry().getDataCount());

		getReactors().setPrimaryFlag(visible3);
		writeText(getName());
		writeBit(isHidden());
		// A zero short that subclasses can drop by overriding writeShort3.
		writeShort3((short)0);
		writeBoolean(isLocked());
		// isValid writes the origin, the axes and any extra fields as a side effect and always
		// returns true, so writeItems always follows them.
		if (isValid())
		{
			writeItems();
		}
	}



	/**
	 * Calling this writes the points again, so it must not be used as a pure check.
	 */
	@Override public boolean isValid()
	{
		UcsRecord source = this.stampSource;
		writePoint3D(source.getOrigin());
		writePoint3D(source.getDirectionX());
		writePoint3D(source.getDirectionY());
		writeExtra();
		return true;
	}

	@Override public void processReferences(DwgObjectCollection items)
	{

		HandleRef itemId;

		if (!StringUtils.isNullOrEmpty(stampSource.getBaseUCSHandle()))
		{
			final long[] hdl = new long[] { ValueConverter.parseInt64(stampSource.getBaseUCSHandle(), 16) };
			// The base handle only counts if the collection maps it to a BaseHandleWriter; a null
			// result skips the reference.
			BaseHandleWriter basicItem = TypeUtils.safeCast(items.getByHandle(hdl[0]), BaseHandleWriter.class);
			// Matches on both the four-byte type code and the handle value.
			itemId = (HandleRef)getItems().find(new AnnotationFilter<HandleRef>(){ @Override public boolean matches(final HandleRef p0)
				{
					return
							(p0.getTypeCode() == ByteWidths.fourByte
									&& p0.getHandle() == hdl[0]);
				}
			});
			// Reference the base entry once, and only when it resolves to a known writer
			if (basicItem != null && itemId == null)
			{
				itemId = new HandleRef();
				itemId.setTypeCode(ByteWidths.fourByte);
				itemId.setOwnerIndex(countSignificantBytes(hdl[0]));
				itemId.setHandle(hdl[0]);
				getItems().addItem(itemId);
			}
		}
		if (!StringUtils.isNullOrEmpty(stampSource.getUcsName()))
		{
			// The name string is parsed as a hexadecimal handle, e.g. "3C" gives 60.
			long ucsHandle = ValueConverter.parseInt64(stampSource.getUcsName(), 16);
			NamedRecordWriter source3 = TypeUtils.safeCast(items.getByHandle(ucsHandle), NamedRecordWriter.class);
			if (source3 != null)
			{
				HandleRef itemId2 = new HandleRef();
				itemId2.setTypeCode(ByteWidths.threeByte);
				itemId2.setOwnerIndex(countSignificantBytes(ucsHandle));
				itemId2.setHandle(ucsHandle);
				getItems().addItem(itemId2);
				// A resolved named record makes write set the reactors' primary flag to false.
				visible3 = false;
			}
		}
		// Added on every call, after the optional references, as the final slot.
		itemId = new HandleRef();
		itemId.setTypeCode(ByteWidths.fiveByte);
		getItems().addItem(itemId);
	}

	/**
	 * Hook for the zero short written by write; StampPropertiesWriter overrides it to write
	 * nothing.
	 */
	protected void writeShort3(short p0)
	{

		writeShort(p0);
	}

	protected void writeBoolean(boolean p0)
	{

		writeBit(p0);
	}

	/**
	 * Hook called at the end of isValid; it writes nothing here, and StampPropertiesExtRecord
	 * fills it in.
	 */
	protected void writeExtra()
	{
	}

	@Override protected String getName()
	{
		return stampSource.getName();
	}

	@Override protected boolean isHidden()
	{
		return false;
	}

	@Override protected boolean isLocked()
	{
		return false;
	}


}
