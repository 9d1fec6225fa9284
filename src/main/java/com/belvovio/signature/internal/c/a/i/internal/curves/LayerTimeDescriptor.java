/*
 * Stores a layer timestamp as a custom descriptor with one double item, "layerTime", holding
 * seconds since the Unix epoch. There are two modes. Raw bytes passed to the byte-array
 * constructor are written back as they are, or, with no raw bytes, the name, tag and the items
 * listed in keys are serialized. getLength and writeRecord make the same choice. Any date change
 * discards the raw bytes and switches the record to item mode.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public class LayerTimeDescriptor extends PsdHeader
{
	/**
	 * This value is written as the first int of a body that is built from the items.
	 */
	private final static int headerLength = 16;
	public final static int typeId = (int)0x63757374; // cust

	private final static String layerTimeKey = "layerTime";
	/**
	 * Only keys listed here are counted by getLength and written by writeRecord. putItem can store
	 * other keys, but they never reach the stream.
	 */
	private final String[] keys = new String[] {layerTimeKey};
	private final Dictionary<String, ImageResourceBlock> items = new Dictionary<String, ImageResourceBlock>(1);

	private String name;
	private ClassId nameTag;
	private byte[] rawData;

	public LayerTimeDescriptor()
	{
		this.init();
	}

	public LayerTimeDescriptor(byte[] rawData)
	{
		this.init();
		// rawData is assigned after init because init calls setDateTime, which clears rawData; in
		// the other order the bytes would be lost.
		this.rawData = rawData;
	}

	public final Date getDate()
	{
		return DateTime2.toDate(this.getDateTime());
	}

	public final DateTime2 getDateTime()
	{
		// The cast throws if putItem has replaced the layerTime entry with an item that is not a
		// DoubleItem.
		double value = ((DoubleItem)this.items.get_Item(layerTimeKey)).getValue();
		// the layer time is stored as seconds since the Unix epoch
		return new DateTime2(1970,1,1,0,0,0, 1L).addSeconds(value);
	}

	public final void setDate(Date value)
	{
		this.setDateTime(DateTime2.fromDate(value));
	}

	public final void setDateTime(DateTime2 value)
	{
		// For example, one minute after the epoch gives 60.0.
		double secondsValue = DateTime2.subtract(value, new DateTime2(1970,1,1,0,0,0, 1L)).getTotalSeconds();
		((DoubleItem)this.items.get_Item(layerTimeKey)).setValue(secondsValue);
		// A date change invalidates the raw bytes, so the next getLength and writeRecord use the
		// items.
		if (this.rawData != null) this.rawData = null;
	}

	@Override
	public int getId()
	{
		return typeId;
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getLength()
	{
		// rawData counts as its own size. Otherwise the length is 6 plus two per name character,
		// plus the tag size and 4, plus 2 and the data size for each non-null item of keys,
		// rounded up to a multiple of 4 (37 becomes 40).
		if (this.rawData != null)
			return PsdAlignment.alignToFour(this.rawData.length);
		// For example, the default name "\0" gives 6 + 2 = 8 before the tag and the items are
		// added.
		int len = 6 + this.name.length() * 2;
		len += this.nameTag.size() + 4;
		Iterator iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair desc = (KeyValuePair)iterator.next();
				if (desc.getValue() != null && Arrays.asList(this.keys).contains(desc.getKey()))
					len += 2 + (int)((ImageResourceBlock)desc.getValue()).getDataSize();
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable.
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		return PsdAlignment.alignToFour(len);
	}

	@Override
	public int getVersion2()
	{
		return 6;
	}

	@Override
	public void writeRecord(StreamContainer stream, int data)
	{
		// The header is written here rather than through writeHeader: the signature, then typeId,
		// then the length.
		byte[] sig = BitConverter2.intToBytes(943868237);
		byte[] tag = BitConverter2.intToBytes(typeId);
		stream.write(sig);
		stream.write(tag);
		// The declared length comes from getLength, which counts rawData when it is written.
		stream.write(BitConverter2.longToBytesCopy((long)this.getLength()));
		// The position is taken after the length field, so padding covers only the body.
		long position = stream.getPosition();
		// Raw bytes are written as they are; either way the body is padded from position.
		if (this.rawData != null)
			stream.write(this.rawData);
		else
		{
			stream.write(BitConverter2.intToBytes(headerLength));
			PsdStreamUtils.writeUnicodeString(stream, this.name);
			this.nameTag.writeTo(stream);
			// The count written is keys.length, which is 1, and each key's item follows with its
			// key.
			stream.write(BitConverter2.intToBytes(this.keys.length));
			for (String key : this.keys)
			{
				this.items.get_Item(key).writeWithKey(stream);
			}
		}
		PsdAlignment.writePadding(stream, position);
	}

	public final void putItem(ImageResourceBlock item)
	{
		String key = item.getKey().toAsciiString();
		// A second item with the same key replaces the first.
		this.items.set_Item(key, item);
	}

	public final Object getItem(String key)
	{
		return this.items.get_Item(key);
	}

	public final void setNameAndKey(String name, ClassId key)
	{
		this.name = name;
		// Name and tag are changed without clearing rawData, so they take effect only when no raw
		// bytes are held.
		this.nameTag = key;
	}

	private void init()
	{
		this.name = "\0";
		this.nameTag = new ClassId("metadata");
		this.initItems();
		// initItems must run first because setDateTime reads the layerTime item it creates; the
		// item starts at the current time.
		this.setDateTime(DateTime2.now());
	}

	private void initItems()
	{
		for (String key : this.keys)
		{
			this.items.addItem(key, new DoubleItem(new ClassId(key)));
		}
	}
}
