/*
 * Serializes render settings as an object record with type code 115. write emits the image data,
 * the data count, a fixed run of ints, strings, bits and doubles, and then every queued handle
 * reference. processReferences has to run before write, or no references are written. It queues
 * the settings' own handle, adding it a second time when the data count is positive.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.lib.core.imaging.rendering.RapidRenderSettings;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class FieldItemsRecord extends DwgObject
{
	private final RapidRenderSettings settings;

	public FieldItemsRecord(BitBuffer buffer, RapidRenderSettings source, Document2 owner) {
		super(115, owner);
		assignStream(buffer);
		settings = source;
		// Starts empty; processReferences appends to it and writeItems reads it in insertion
		// order.
		setItems(new ItemList2<HandleRef>());
	}

	@Override
	public void write()
	{
		writeImage(settings.getImageData());
		// Reactor state is set around the data count: count zero, primary flag on, secondary flag
		// off.
		getReactors().setCount(0);

		writeInt(settings.getDataCount());

		getReactors().setPrimaryFlag(true);

		getReactors().setSecondaryFlag(false);

		// The order below is the record layout, so dropping or reordering a write shifts every
		// later field.
		writeInt(settings.getColorDepth());
		writeText(settings.getDescription());
		writeBit(settings.isSmoothing());
		writeBit(settings.isDithering());
		writeBit(settings.isTransparent());
		writeBit(settings.isAntialiased());
		writeText(settings.getFontName());
		writeText(settings.getFontPath());
		writeInt(settings.getDpi());
		writeInt(settings.getQuality());
		writeInt(settings.getBitsPerComponent());
		writeInt(settings.getMaxWidth());
		writeInt(settings.getMaxHeight());
		writeInt(settings.getRotation());
		writeInt(settings.getCompression());
		writeDouble(settings.getScale());
		writeDouble(settings.getMargin());
		writeBit(settings.isGrayscale());

		writeItems();
	}

	@Override
	public void processReferences(DwgObjectCollection items)
	{
		long[] hdl;
		// A null or empty handle string queues nothing, and writeItems then writes no references.
		if (!StringUtils.isNullOrEmpty(settings.getHandleValue()))
		{
			// Parsed as hexadecimal into a long, e.g. "2F" gives 47, and tagged with a four-byte
			// type code.
			hdl = new long[] { ValueConverter.parseInt64(settings.getHandleValue(), 16) };
			HandleRef itemId = new HandleRef();
			itemId.setTypeCode(ByteWidths.fourByte);
			itemId.setOwnerIndex(countSignificantBytes(hdl[0]));
			itemId.setHandle(hdl[0]);
			getItems().addItem(itemId);
			// The same HandleRef instance is added again when the data count is above zero, so
			// that handle is written twice.
			if (settings.getDataCount() > 0)
			{
				getItems().addItem(itemId);
			}
		}
	}

	private ItemList2<HandleRef> getItems()
	{
		return items;
	}

	private void setItems(ItemList2<HandleRef> value)
	{
		items = value;
	}

	private ItemList2<HandleRef> items;

	@Override
	protected void writeItems()
	{
		// Writes each queued reference in list order; the iterator is disposed in finally even if
		// a write throws.
		Iterator ie = getItems().getIterator();
		try
		{
			while (ie.hasNext())
			{
				writeObject(((HandleRef)ie.next()));
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(ie, Disposable.class))
			{
				((Disposable)ie).dispose();
			}
		}
	}
}
