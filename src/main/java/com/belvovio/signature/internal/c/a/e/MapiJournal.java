/*
 * Holds a journal entry's description, log type, start and end times, duration, type code and four
 * boolean flags, and moves them between a MapiMessage and itself. The message constructor checks
 * the message class, reads each value from a named property, derives a missing duration from the
 * two times and copies every attachment. asMapiMessage writes the same values back onto the
 * message built by the base class and copies the attachments again. readFlags packs the four
 * booleans into one int and writeFlags unpacks it, so both must keep the same bit for each
 * property tag.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.mail.core.internal.text.StringHelper;
import com.belvovio.signature.internal.vendor.mail.core.internal.conversion.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.TimeSpan;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

import java.util.Iterator;

/**
 * Represents a journal MAPI entry.
 */
public final class MapiJournal extends MapiMessageItemBase
{
	private static final String messageClass = StringDecoder.decode(new byte[] {});
	private DateTime endTime;
	private TimeSpan duration;
	private String logType;
	private DateTime startTime;
	private String description;
	private int flags;
	private int typeCode;

	/**
	 * Initializes a new instance of the {@link MapiJournal} class.
	 */
	public MapiJournal()
	{
		this.startTime = new DateTime();
		this.endTime = new DateTime();
		this.duration = new TimeSpan();
		// Seeds fixed integer properties and two date properties set to the current time before
		// the item is initialized with the class string and two empty strings.
		this.addProperty(MapiProperty.createInt((long)0x340D0003L, 0x40E79L));
		this.addProperty(MapiProperty.createInt((long)0xE070003L, 9L));
		this.addProperty(MapiProperty.createDate((long)0x30070040L, DateTime.getNow().copy()));
		this.addProperty(MapiProperty.createDate((long)0x30080040L, DateTime.getNow().copy()));
		this.initializeItem(messageClass, StringHelper.EMPTY, StringHelper.EMPTY);

		if (Licensing.isLicensed())
		{
			Metered.recordUsage();
		}
	}

	MapiJournal(MapiMessage message)
	{
		// Java requires the super call first, so a null message reaches the base as a null
		// property collection and is checked only on the next line.
		super(message == null ? null : message.getPropertyCollection());
		{
			ArgumentGuard.checkNotNull(message, StringDecoder.decode(new byte[] {}));
			this.startTime = new DateTime();
			this.endTime = new DateTime();
			this.duration = new TimeSpan();
			this.setNamedPropertyMapping(message.getNamedPropertyMapping());
			// The message class must either start with or equal the expected string, both compared
			// with mode 5; otherwise an ArgumentException is thrown.
			if (!(StringHelper.startsWith(message.getMessageClass(), StringDecoder.decode(new byte[] {}), (short)5))
				&& !(StringHelper.equals(message.getMessageClass(), StringDecoder.decode(new byte[] {}), (short)5)))
			{
				throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
			}
			this.setDescription(message.getStringValue(message.getNamedPropertyTag(0x8712)));
			this.setLogType(message.getStringValue(message.getNamedPropertyTag(0x8700)));
			// The one-element array is seeded with the field, so if the lookup leaves the slot
			// unchanged the default time stays, and copyTo then writes the result back into the
			// field object.
			DateTime[] timeArray1 = new DateTime[] { this.startTime };
			message.tryGetDateTime(message.getNamedPropertyTag(0x8706), timeArray1);
			timeArray1[0].copyTo(this.startTime);
			DateTime[] timeArray2 = new DateTime[] { this.endTime };
			message.tryGetDateTime(message.getNamedPropertyTag(0x8708), timeArray2);
			timeArray2[0].copyTo(this.endTime);
			int[] numArray1 = new int[1];
			message.tryGetInt32(message.getNamedPropertyTag(0x8707), numArray1);
			int num1 = numArray1[0];
			// Without a stored duration, it is derived from the start and end times
			TimeSpan time2 = (num1 > 0) ? TimeSpan.fromMinutes(num1) : this.getEndTime().subtract(this.getStartTime().copy());
			// A stored duration of zero or less counts as missing; for example, start 10:00 and
			// end 10:45 with no duration give 45 minutes.
			time2.copyTo(this.duration);
			int[] numArray2 = new int[1];
			message.tryGetInt32(message.getNamedPropertyTag(0x870C), numArray2);
			// The array starts at 0, so the type code stays 0 if the lookup does not set it.
			this.typeCode = numArray2[0];
			this.flags = this.readFlags(message);
			// Each attachment is copied, so the journal does not hold the source message's
			// attachment objects.
			Iterator iterator1 = message.getAttachments().iterator();
			while (iterator1.hasNext())
			{
				MapiAttachment current = (MapiAttachment)iterator1.next();
				MapiAttachment attachment2 = current.copy();
				this.attachments.addItem(attachment2);
			}
		}
	}

	public final void setLogType(String value)
	{
		this.logType = value;
	}

	public final void setDescription(String value)
	{
		this.description = value;
	}

	DateTime getStartTime()
	{
		return this.startTime;
	}

	DateTime getEndTime()
	{
		return this.endTime;
	}

	@Override
	MapiMessage asMapiMessage()
	{
		MapiMessage message = super.asMapiMessage();
		this.setStringProperty(this.description, 0x8712, message);
		this.setStringProperty(this.logType, 0x8700, message);
		// Unset times are written as the lowest file time
		DateTime start = DateTime.areEqual(this.startTime, DateTime.MIN_VALUE) ? new DateTime(1601, 1, 1, 0, 0, 0, 1L) : this.startTime.copy();
		DateTime end = DateTime.areEqual(this.endTime, DateTime.MIN_VALUE) ? new DateTime(1601, 1, 1, 0, 0, 0, 1L) : this.endTime.copy();
		// Each time is written under two tags, one with the default flags and one with the named
		// flags, so both must be kept in step when changed.
		message.setNamedDateTime(start.copy(), 0x8706, PropertyFlags.defaultFlags.getValue());
		message.setNamedDateTime(start.copy(), (long)0x8516, PropertyFlags.namedFlags.getValue());
		message.setNamedDateTime(end.copy(), 0x8708, PropertyFlags.defaultFlags.getValue());
		message.setNamedDateTime(end.copy(), (long)0x8517, PropertyFlags.namedFlags.getValue());
		// The duration is written as its total minutes, the same unit the message constructor
		// reads back.
		message.setNamedProperty(TypeCast.convert(Double.valueOf(this.duration.getTotalMinutes()), 14), 0x8707, PropertyFlags.defaultFlags.getValue());
		message.setNamedProperty(this.typeCode, 0x870C, PropertyFlags.defaultFlags.getValue());
		this.writeFlags(message);
		// Attachments are copied again, so the returned message does not share them with this
		// journal.
		Iterator iterator1 = this.attachments.iterator();
		while (iterator1.hasNext())
		{
			MapiAttachment current = (MapiAttachment)iterator1.next();
			MapiAttachment attachment2 = current.copy();
			message.getAttachments().addItem(attachment2);
		}
		return message;
	}

	private void setStringProperty(String str, int tag, MapiMessage message)
	{
		message.setNamedProperty(str, tag, PropertyFlags.defaultFlags.getValue());
	}

	/**
	 * A missing boolean counts as false; for example, only 0x870F and 0x8711 set to true give 2 |
	 * 8 = 10.
	 */
	private int readFlags(MapiMessage message)
	{
		int num = 0;
		if (TypeCast.valueOrDefault(message.getBooleanValue(message.getNamedPropertyTag(0x870F)), Boolean.valueOf(false)).booleanValue())
		{
			num = (num | 2) | 0;
		}
		if (TypeCast.valueOrDefault(message.getBooleanValue(message.getNamedPropertyTag(0x8710)), Boolean.valueOf(false)).booleanValue())
		{
			num = (num | 4) | 0;
		}
		if (TypeCast.valueOrDefault(message.getBooleanValue(message.getNamedPropertyTag(0x870E)), Boolean.valueOf(false)).booleanValue())
		{
			num = (num | 1) | 0;
		}
		if (TypeCast.valueOrDefault(message.getBooleanValue(message.getNamedPropertyTag(0x8711)), Boolean.valueOf(false)).booleanValue())
		{
			num = (num | 8) | 0;
		}
		return num;
	}

	/**
	 * Every flag is written even when clear, as an eight-byte raw value of 1 or 0 with type 11;
	 * flags 10 write 0, 1, 0, 1 for 0x870E, 0x870F, 0x8710 and 0x8711.
	 */
	private void writeFlags(MapiMessage message)
	{
		message.setNamedRawProperty(11, ((this.flags & 1) == 1) ? BitConverter.getBytesInt64(1L) : BitConverter.getBytesInt64(0L), 0x870EL, PropertyFlags.defaultFlags.getValue());
		message.setNamedRawProperty(11, ((this.flags & 2) == 2) ? BitConverter.getBytesInt64(1L) : BitConverter.getBytesInt64(0L), 0x870FL, PropertyFlags.defaultFlags.getValue());
		message.setNamedRawProperty(11, ((this.flags & 4) == 4) ? BitConverter.getBytesInt64(1L) : BitConverter.getBytesInt64(0L), 0x8710L, PropertyFlags.defaultFlags.getValue());
		message.setNamedRawProperty(11, ((this.flags & 8) == 8) ? BitConverter.getBytesInt64(1L) : BitConverter.getBytesInt64(0L), 0x8711L, PropertyFlags.defaultFlags.getValue());
	}
}
