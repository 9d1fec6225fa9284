package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.mail.core.internal.util.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

/** 
 This class represents a Notes item.
*/
public final class MapiNote extends MapiMessageItemBase
{
	/** 
	 This is the message class of this item.
	*/
	private static final String messageClass = ResourceStrings.get(new byte[] {});

	/** 
	 This is the timestamp of this item.
	*/
	private DateTime timestamp = new DateTime();

	/** 
	 The color of this note.
	*/
	private int color;

	/** 
	 The width of this note.
	*/
	private int width;

	/** 
	 The left position of this note on the screen.
	*/
	private int left;

	/** 
	 The height of this note.
	*/
	private int height;

	/** 
	 The top position of this note on the screen.
	*/
	private int top;

	/** 
	 Initializes a new instance of the <see cref="MapiNote"/> class.
	*/
	public MapiNote()
	{
		DateTime.now().copyTo(timestamp);
		this.color = 3;
		setWidth(200);
		this.left = 166;
		setHeight(500);
		setTop(300);

		setProperty(MapiProperty.createInt(873267203L, 265849L));

        setProperty(MapiProperty.createInt(235339779L, 9L));

		//Set create date
		setProperty(MapiProperty.createDate(805765184L, DateTime.now().copyValue()));

		//Set modification date
		setProperty(MapiProperty.createDate(805830720L, DateTime.now().copyValue()));

		//Set class
        setMessageClass(messageClass, StringHelper.EMPTY, StringHelper.EMPTY);

        // record usage
        if (LicenseState.isEnabled())
        {
            Metered.recordUsage();
        }
	}

	/** 
	 Initializes a new instance of the <see cref="MapiNote"/> class from a given <see
	 cref="MapiMessage"/> that is then used to populate this items fields.
	 
	 @param message The resulting note is populated with this message's fields.
	 @exception InvalidOperationException The message class of the message does not match.
	*/
	MapiNote(MapiMessage message)
	{
		super((message == null) ? null : message.getPropertyCollection());

		ArgumentGuard.notNull(message, ResourceStrings.get(new byte[] {}));

		if (StringHelper.areEqual(message.getMessageClass(), ResourceStrings.get(new byte[] {})))
		{
			setBody(message.getBody());
			message.getClientSubmitTime().copyTo(this.timestamp);

            this.color = readInt(35584, message);
            this.width = readInt(35586, message);
            this.left = readInt(35587, message);
            this.height = readInt(35588, message);
            this.top = readInt(35589, message);
		}
		else
		{
			throw new InvalidOperationException(ResourceStrings.get(new byte[] {}));
		}
	}

	/** 
	 Sets the width of this note.
	 
	 @param value The width of the Notes item.
	*/
	public final void setWidth(int value)
	{
		if (value < 0)
		{
			throw new ArgumentOutOfRangeException(ResourceStrings.get(new byte[] {}), ResourceStrings.get(new byte[] {}));
		}

		this.width = value;
	}

	/** 
	 Sets the height of this note.
	 
	 @param value The height of the note.
	*/
	public final void setHeight(int value)
	{
		this.height = value;
	}

	/** 
	 Sets the top position of this note on the screen.
	 
	 @param value The top position of the note.
	*/
	public final void setTop(int value)
	{
		this.top = value;
	}

	/** 
	 Reads a integer property within a message.
	 
	 @param propertyId The property ID to read.
	 @param message The message to read the property from.
	 @return The value that was read.
	*/
	private int readInt(int propertyId, MapiMessage message)
	{
		int[] value = new int[1];
		message.tryGetInt(message.getNamedPropertyTag(propertyId), value);
		return value[0];
	}

	/** 
	 Builds this item's <see cref="MapiMessage"/> representation.
	*/
	@Override
	MapiMessage buildMessage()
	{
		MapiMessage msg = super.buildMessage();

        // Set important values
        msg.setDateProperty(3735616L, timestamp.copyValue());
        msg.setDateProperty(805765184L, timestamp.copyValue());
        msg.setDateProperty(805830720L, timestamp.copyValue());

        msg.setNamedIntProperty(color, 35584, PropertySetGuids.NOTE.duplicate());
        msg.setNamedIntProperty(width, 35586, PropertySetGuids.NOTE.duplicate());
        msg.setNamedIntProperty(left, 35587, PropertySetGuids.NOTE.duplicate());
        msg.setNamedIntProperty(height, 35588, PropertySetGuids.NOTE.duplicate());
        msg.setNamedIntProperty(top, 35589, PropertySetGuids.NOTE.duplicate());

		return msg;
	}
}
