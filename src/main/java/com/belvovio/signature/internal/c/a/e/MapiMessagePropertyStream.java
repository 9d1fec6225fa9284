/*
 * Serializes a message's properties into a memory stream. The stream starts with a fixed header
 * holding the recipient count, the next free attachment number and the attachment count. One entry
 * per property follows, made of the tag, a flag byte, three zero bytes and the padded data. The
 * constructor binds the message and its property collection, which createStream reads and may add
 * to.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/** 
 Represents a message properties stream that is used to store message properties.
*/
public class MapiMessagePropertyStream extends MapiPropertyStream
{
	private MapiMessageItemBase message;

	/** 
	 Initializes new instance of <see cref="MapiMessagePropertyStream"/> class.
	 
	 @param message Message item
	*/
	public MapiMessagePropertyStream(MapiMessageItemBase message)
	{
		this.message = message;
		this.properties = message.getPropertyCollection();
	}

	/** 
	 Creates memory stream.
	*/
	@Override
	protected MemoryStream createStream()
	{
		MemoryStream stream = new MemoryStream();
		stream.write(new byte[8], 0, 8);
		stream.write(EndianConverter.toBytes(message.getRecipients().size()), 0, 4);
		// Starts at the attachment count and rises to one above the highest stored attachment
		// number; for example, two attachments numbered 0 and 4 give 5.
		int nextAttachID = message.getAttachments().size();
		for (MapiAttachment attachment : message.getAttachments())
		{
			if (attachment.getPropertyCollection().hasProperty(237043715L))
			{
				int attachNum = attachment.getPropertyCollection().getProperty(237043715L).getInt() + 1;
				if (nextAttachID < attachNum)
				{
					nextAttachID = attachNum;
				}
			}
		}
		stream.write(EndianConverter.toBytes(nextAttachID), 0, 4);
		stream.write(EndianConverter.toBytes(message.getRecipients().size()), 0, 4);
		stream.write(EndianConverter.toBytes(message.getAttachments().size()), 0, 4);
		stream.write(new byte[8], 0, 8);

		if (message.getAttachments().size() > 0)
		{
			// The empty binary value is added to the message's own collection, so building the
			// stream changes it.
			if (properties.getProperty(236650507L) == null)
			{
				byte[] data = new byte[0];
				properties.putProperty(236650507L, MapiProperty.createBinary(236650507L, data));
			}
		}

		for (MapiProperty property : (IGenericCollection<MapiProperty>) properties.getValues())
		{
			byte[] data = getPropertyData(property);
			// Properties for which getPropertyData gives no data are left out of the stream.
			if (null == data)
			{
				continue;
			}
			stream.write(getTagBytes(property.getPropertyTag()), 0, 4);
			// The flag byte is 6 for signed properties and 2 for all others.
			stream.writeByte((byte)(property.isSigned() ? 6 : 2));
			stream.writeByte((byte)0);
			stream.writeByte((byte)0);
			stream.writeByte((byte)0);
			stream.write(data, 0, data.length);
			StreamUtil.writePadding(stream, 8 - data.length);
		}
		return stream;
	}
}
