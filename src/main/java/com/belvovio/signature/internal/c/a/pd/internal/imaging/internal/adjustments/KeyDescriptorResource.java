/*
 * Writes a resource block that pairs a name and a descriptor key with a list of key shapes taken
 * from ShapeOriginInfo objects. getLength predicts the payload size from the name length, the
 * key's own length and 76 bytes per key. writeTo emits the header, the flags, a fixed version, the
 * name, the key and a one-item descriptor list. setNameAndKey and setKeys must both be called
 * first, because both methods read name, key and keys.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.ShapeOriginInfo;

public final class KeyDescriptorResource extends SignatureRecord
{
	public static final int TYPE_ID = 0x766F676B;
	public static final String KEY_DESCRIPTOR_LIST = "keyDescriptorList";
	private DescriptorString key;
	private String name;
	private int flags;
	private ShapeOriginInfo[] keys;

	@Override
	public int getSignature()
	{
		return 0x3842494D; // "8BIM"
	}

	@Override
	public int getId()
	{
		return TYPE_ID;
	}

	@Override
	public int getPayloadSize()
	{
		return 6;
	}

	public final int getFlags()
	{
		return this.flags;
	}

	public final void setFlags(int value)
	{
		this.flags = value;
	}

	@Override
	public int getLength()
	{
		// The fixed parts sum to 4 + 4 + 4 + 4 + 29 = 45 bytes; for example, name "Ab" with a key
		// length of 10 and one key gives 45 + 4 + 10 + 76 = 135 before alignment.
		int len = 4; // flags
		len += 4; // version

		len += 4 + this.name.length() * 2; // name and terminator
		len += this.key.getLength();
		len += 4; // item count.

		len += 29; // key descriptor list header

		int nItem = this.getKeys().length;
		len += nItem * 76;

		// The raw sum is returned through BlockAligner.align rather than as is.
		return BlockAligner.align(len);
	}

	public final ShapeOriginInfo[] getKeys()
	{
		return this.keys;
	}

	public final void setKeys(ShapeOriginInfo[] keys)
	{
		this.keys = keys;
	}

	@Override
	public void writeTo(ImageStream stream, int photoshopVersion)
	{
		this.writeEntry(stream);
		// Taken right after writeEntry, pos marks the payload start that BlockAligner.patchLength
		// receives once everything below is written.
		long pos = stream.getPosition();

		stream.write(ByteConverter.toBytes(this.getFlags()));
		// The version field is always written as 16, whatever photoshopVersion is.
		stream.write(ByteConverter.toBytes(16));
		BinaryIo.writeUtf16String(stream, this.name);

		this.key.writeTo(stream);

		stream.write(ByteConverter.toBytes(1)); // one item.

		// Each key becomes one descriptor item, in array order, and all of them go into the single
		// list counted above.
		ObjectList<DescriptorItem> items = new ObjectList<DescriptorItem>();
		for (ShapeOriginInfo item : this.getKeys())
		{
			items.addItem(this.toKeyDescriptor(item));
		}

		ListValue keyDescriptor = new ListValue(new DescriptorString(KEY_DESCRIPTOR_LIST));

		keyDescriptor.setItems(items.toArray(new DescriptorItem[0]));
		keyDescriptor.writeTo(stream);

		// save size.
		BlockAligner.patchLength(stream, pos);
	}

	/**
	 * Set name and key
	 *
	 * @param name The name.
	 * @param key  The descriptor key.
	 */
	public final void setNameAndKey(String name, DescriptorString key)
	{
		this.name = name;
		this.key = key;
	}

	/**
	 * Each entry is an object descriptor with class id VlLs, this resource's key and name, and two
	 * fields: the shape's invalidated flag and its origin index.
	 */
	private ObjectValue toKeyDescriptor(ShapeOriginInfo shape)
	{
		final BooleanValue invalidated = new BooleanValue(new DescriptorString("keyShapeInvalidated"));
		invalidated.setValue(shape.isInvalidated());

		final IntegerValue keyOriginIndex = new IntegerValue(new DescriptorString("keyOriginIndex"));
		keyOriginIndex.setValue(shape.getOriginIndex());
		DescriptorItem[] keys = new DescriptorItem[] {invalidated, keyOriginIndex};

		return new ObjectValue(new DescriptorString("VlLs"), this.key, this.name, keys);
	}
}
