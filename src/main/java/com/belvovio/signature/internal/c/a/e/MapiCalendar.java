/*
 * Maps one calendar item between a tagged property collection and two output forms: a
 * property-based message and an iCalendar-style component. The copying constructor reads
 * organizer, times, time zones, reminder, response flags, recurrence, attendees, global id,
 * sequence and attachments from an existing item into fields. toMapiMessage writes those fields
 * back as tagged properties, with writeOrganizer and writeRecurrence doing parts of the work.
 * toICalendar builds a main event through buildMainEvent and, when the pattern has exceptions, one
 * extra event per exception. writeContent picks between the two outputs by a format code.
 * getRecurrence creates a recurrence lazily and attaches a change listener, and dispose detaches
 * it.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.core.UriReference;
import com.belvovio.signature.internal.c.a.e.CodeConversion;
import com.belvovio.signature.internal.c.a.e.internal.core.Guid;
import com.belvovio.signature.internal.c.a.e.TypeConverter;
import com.belvovio.signature.internal.c.a.e.internal.util.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.EventArgs;
import com.belvovio.signature.internal.c.a.e.system.EventHandler;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.util.Iterator;

/**
 * Represents the MAPI calendar item.
 * 
 */
public final class MapiCalendar extends MapiMessageItemBase
{
	/**
	 * Set only when the source item has an organizer address or display name and left null
	 * otherwise; writeOrganizer and buildMainEvent both skip it when null.
	 */
	private MapiElectronicAddress organizer;
	/**
	 * Message class that the public constructor passes to setCalendarFields.
	 */
	private static final String messageClass = ResourceStrings.get(new byte[]{});
	private int busyStatus;
	private String location;
	private int importance;
	private int sensitivity;
	/**
	 * Start and end are mutable DateTime objects that are mostly updated in place through copyTo.
	 * The copying constructor can still replace them through specifyKind when no time zone blob is
	 * present.
	 */
	private DateTime startTime = new DateTime();
	private MapiCalendarTimeZone startTimeZone;
	private DateTime endTime = new DateTime();
	private MapiCalendarTimeZone endTimeZone;
	private String userText;
	private boolean allDay;
	private int responseFlags;
	/**
	 * Null until a recurring source item is read or getRecurrence creates one; every writer checks
	 * it, and its pattern, for null first.
	 */
	private MapiCalendarEventRecurrence recurrence;
	private MapiCalendarAttendees attendees;
	/**
	 * Raw bytes of the global id. toMapiMessage writes them under two tags, and getGlobalId turns
	 * them into the string used as the event UID.
	 */
	private byte[] globalId;
	private final DateTime dateStamp = new DateTime();
	private int sequence;
	/**
	 * Read only by toICalendar, where it chooses between two values for lookup key 4.
	 */
	private boolean isMeeting;
	private boolean reminderEnabled;
	/**
	 * Reminder lead time in minutes; buildMainEvent splits it into days, hours and minutes.
	 */
	private int reminderDelta;
	private String reminderSound;

	/**
	 * Maps the normalized message class to an index from 0 to 4 for the switch in toICalendar; any
	 * other result takes the default branch.
	 */
	private static final FormatLookup formatLookup = new FormatLookup(ResourceStrings.get(new byte[]{}),
			ResourceStrings.get(new byte[]{}),
			ResourceStrings.get(new byte[]{}),
			ResourceStrings.get(new byte[]{}),
			ResourceStrings.get(new byte[]{}));

	/**
	 * Creates an empty calendar item with fixed ids, the calendar message class, empty strings and
	 * a zero response-flags property under 33303.
	 */
	public MapiCalendar()
	{
		this.initializeIds(873267203L, 265849L);
		this.setCalendarFields(messageClass, StringHelper.EMPTY, StringHelper.EMPTY);
		this.setPropertyValue(0L, 33303, PropertyFlags.appointmentFlags.getFlags());
		if (MeteredGate.isEnabled())
		{
			Metered.recordUsage();
		}
	}

	MapiCalendar(MapiMessage message)
	{
		// Same as the two-argument form with message class validation turned on.
		this(message, true);
	}

	MapiCalendar(MapiMessageItemBase item, boolean validateMessageClass)
	{
		// Java requires the super call first, so a null item reaches the base as a null
		// collection, and checkNotNull right after reports it.
		super((item == null ? null : item.getPropertyCollection()));
		ArgumentChecker.checkNotNull(item, ResourceStrings.get(new byte[]{}));

		this.codePage = item.getCodePage();
		// When validation is requested, the item's message class must pass at least one of the
		// four prefix or class tests, or an ArgumentException is thrown.
		if (validateMessageClass && (!StringHelper.startsWithClass(item.getMessageClass(), ResourceStrings.get(new byte[]{}), (short)5) && !StringHelper.isClassOf(item.getMessageClass(), ResourceStrings.get(new byte[]{}), (short)5) && !StringHelper.isClassOf(item.getMessageClass(), ResourceStrings.get(new byte[]{}), (short)5) && !StringHelper.startsWithClass(item.getMessageClass(), ResourceStrings.get(new byte[]{}), (short)5)))
		{
			throw new ArgumentException(ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{}));
		}

		this.copyRecipients(item.getRecipientCollection());

		// The address takes priority; a display name with no address still yields an organizer,
		// just without an email.
		String address = item.getStringAuto(203358238L);
		String name = item.getStringAuto(203030558L);
		if (!StringHelper.isNullOrEmpty(address))
		{
			this.organizer = new MapiElectronicAddress(address);
			this.organizer.setDisplayName(name);
		}
		else if (!StringHelper.isNullOrEmpty(name))
		{
			this.organizer = new MapiElectronicAddress();
			this.organizer.setDisplayName(name);
		}

		// A one-element array serves as an out parameter and is reused for several tryGetInt
		// calls; each field is assigned only when its call returns true.
		int[] value = {0};
		if (item.tryGetInt(item.getTag(33285), value))
		{
			this.busyStatus = value[0];
		}

		this.location = item.getStringAuto(item.getTag(33288));
		// Importance is seeded with the current field value, and the array's content is copied
		// back whether or not the lookup succeeded.
		int[] importanceValue = {this.importance};
		item.tryGetInt(item.getTag(33281), importanceValue);
		this.importance = importanceValue[0];

		if (item.tryGetInt(item.getTag(33287), value))
		{
			this.sensitivity = value[0];
		}

		long startTag = item.getTag(33293);
		// Only a resolved tag above 1 is read directly. Otherwise the start is rebuilt from two
		// int halves under tags 13 and 14.
		if (startTag > 1L)
		{
			DateTime[] dt = {this.startTime};
			item.tryGetDateTime(startTag, dt);
			dt[0].copyTo(this.startTime);
		}
		else
		{
			// Fall back to the date split into lower and higher parts
			long lowerTag = item.getTag(13);
			if (lowerTag > 1L)
			{
				MapiProperty lsProperty = item.getPropertyCollection().get(lowerTag);
				// A missing half counts as 0 when the two parts are combined.
				int lowerDate = (lsProperty != null) ? lsProperty.getInt() : 0;

				MapiProperty hsProperty = item.getPropertyCollection().get(item.getTag(14));
				int higherDate = (hsProperty != null) ? hsProperty.getInt() : 0;
				BinaryHelper.fromParts(lowerDate, higherDate).copyTo(this.startTime);
			}
		}

		// The end time mirrors the start logic, with tags 15 and 16 as the split fallback.
		long endTag = item.getTag(33294);
		if (endTag > 1L)
		{
			DateTime[] dt = {this.endTime};
			item.tryGetDateTime(endTag, dt);
			dt[0].copyTo(this.endTime);
		}
		else
		{
			long lowerTag = item.getTag(15);
			if (lowerTag > 1L)
			{
				MapiProperty lsProperty = item.getPropertyCollection().get(lowerTag);
				int lowerDate = (lsProperty != null) ? lsProperty.getInt() : 0;

				MapiProperty hsProperty = item.getPropertyCollection().get(item.getTag(16));
				int higherDate = (hsProperty != null) ? hsProperty.getInt() : 0;
				BinaryHelper.fromParts(lowerDate, higherDate).copyTo(this.endTime);
			}
		}

		this.userText = item.getStringValue(item.findStringTag(ResourceStrings.get(new byte[]{})));
		Boolean allDayValue = item.getBooleanValue(item.getTag(33301));
		// A missing boolean property is read as false.
		this.allDay = allDayValue == null ? false : allDayValue;

		Boolean reminderValue = item.getBooleanValue(item.getTag(34051));
		this.reminderEnabled = reminderValue == null ? false : reminderValue;
		int[] deltaValue = {this.reminderDelta};
		item.tryGetInt(item.getTag(34049), deltaValue);
		this.reminderDelta = deltaValue[0];
		// This one stored value is replaced by a 15-minute lead time.
		if (this.reminderDelta == 1525252321)
		{
			this.reminderDelta = 15;
		}

		this.reminderSound = item.getStringAuto(item.getTag(34079));

		if (item.tryGetInt(item.getTag(33303), value))
		{
			this.responseFlags = value[0];
		}

		Boolean recurVal = item.getBooleanValue(item.getTag(33315));
		recurVal = recurVal == null ? false : recurVal;

		// A recurrence object is built from the item only when the recurring flag under 33315 is
		// true.
		if (recurVal.booleanValue())
		{
			this.recurrence = new MapiCalendarEventRecurrence(item);
			if (this.recurrence.getPattern() != null)
			{
				// When a read time compares lower than DateTime.MIN_VALUE, the pattern's start or
				// end is used in its place.
				if (DateTime.lessThan(this.getStartTime(), DateTime.MIN_VALUE))
				{
					this.setStartTime(this.recurrence.getPattern().getStartTime().normalize());
				}
				if (DateTime.lessThan(this.getEndTime(), DateTime.MIN_VALUE))
				{
					this.setEndTime(this.recurrence.getPattern().getEndTime().normalize());
				}
			}
		}

		// Attendees are always built from the item, even when it has no recipients.
		this.attendees = new MapiCalendarAttendees(item);

		this.globalId = item.getBinary(item.getTag(3));

		DateTime[] stamp = {this.dateStamp};
		item.tryGetDateTime(item.getTag(26), stamp);
		stamp[0].copyTo(this.dateStamp);

		// With a time zone blob the zone is parsed. Without one, the start time's kind is set to
		// 2, which replaces the field object instead of copying into it.
		byte[] startZone = item.getBinary(item.getTag(33374));
		if (startZone != null)
		{
			this.startTimeZone = MapiCalendarTimeZone.parse(startZone);
		}
		else
		{
			this.startTime = DateTime.specifyKind(this.startTime, 2L);
		}

		byte[] endZone = item.getBinary(item.getTag(33375));
		if (endZone != null)
		{
			this.endTimeZone = MapiCalendarTimeZone.parse(endZone);
		}
		else
		{
			this.endTime = DateTime.specifyKind(this.endTime, 2L);
		}

		if (item.tryGetInt(item.getTag(21), value))
		{
			this.sequence = value[0];
		}

		// Attachment items are copied into this item's own list; toMapiMessage adds them back to
		// the output message.
		for (MapiAttachment attachment : item.getAttachments())
		{
			this.attachments.add(attachment.getAttachmentItem());
		}

	}

	/**
	 * Only sets the ids. No calendar fields and no message class are set here.
	 */
	MapiCalendar(long messageTag)
	{
		this.initializeIds(873267203L, messageTag);
	}

	/**
	 * Only getRecurrence calls this, so a recurrence built by the copying constructor gets no
	 * listener from this method.
	 */
	private void attachRecurrenceListener()
	{
		if (this.recurrence != null)
		{
			this.recurrence.recurrenceChanged.add(new EventHandler()
			{
				@Override
				public void handle(Object sender, EventArgs args)
				{
					MapiCalendar.this.onRecurrenceChanged(sender, args);
				}
			});
		}
	}

	/**
	 * Rejects a recurrence whose period is shorter than one occurrence. Example: 09:00 to 11:00
	 * gives 120 minutes, so a pattern period of 60 throws InvalidOperationException.
	 */
	private void onRecurrenceChanged(Object sender, EventArgs e)
	{
		if (this.recurrence != null && this.recurrence.getPattern() != null && this.getDurationMinutes() > this.recurrence.getPattern().getPeriod())
		{
			throw new InvalidOperationException(ResourceStrings.get(new byte[]{}));
		}
	}

	/**
	 * Called by dispose before the base class releases its resources.
	 */
	private void detachRecurrenceListener()
	{
		if (this.recurrence != null)
		{
			this.recurrence.recurrenceChanged.remove(new EventHandler()
			{
				@Override
				public void handle(Object sender, EventArgs args)
				{
					MapiCalendar.this.onRecurrenceChanged(sender, args);
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	MapiMessage toMapiMessage()
	{
		// Starts from the base conversion and then layers the calendar properties on top; later
		// setters overwrite the same tags.
		MapiMessage message = super.toMapiMessage();
		boolean shouldWriteUnicodeStrings = message.isUnicode();

		for (MapiAttachment attachment : this.attachments)
		{
			message.getAttachments().add(attachment.getAttachmentItem());
		}

		// Message flags start at 1, and 0x10 is OR-ed in when attachments exist, giving 0x11.
		long messageFlags = 1L;
		if (message.getAttachments().size() != 0)
		{
			message.setLong(236650507L, 1L);
			messageFlags |= 0x10L;
		}

		message.setFlags(messageFlags);
		message.setString(235143198L, "");

		this.writeOrganizer(message);

		// Existing recipients are cleared and replaced with the attendees. The response-requested
		// property is written as 1 or 0 only when attendees are present.
		message.getRecipients().clear();
		if (this.attendees != null && this.attendees.getRecipients() != null)
		{
			for (MapiRecipient recipient : this.attendees.getRecipients())
			{
				message.getRecipients().add(recipient);
			}

			message.setLong(6488075L, (this.attendees.isResponseRequested() ? 1 : 0));
		}

		message.setPropertyValue(this.busyStatus, 33285, PropertyFlags.appointmentFlags.getFlags());

		if (!StringHelper.isNullOrEmpty(this.location))
		{
			message.setStringProperty(this.location, 33288, PropertyFlags.appointmentFlags.getFlags());
		}

		message.setPropertyValue(this.importance, 33281, PropertyFlags.appointmentFlags.getFlags());
		message.setPropertyValue(this.sensitivity, 33287, PropertyFlags.appointmentFlags.getFlags());

		// Times are written only when later than DateTime.MIN_VALUE. specifyKind keeps the
		// original kind on the normalized copy.
		if (DateTime.greaterThan(this.startTime, DateTime.MIN_VALUE))
		{
			message.setDateTimeProperty(DateTime.specifyKind(this.startTime.normalize(), this.startTime.getKind()).normalize(), 33293, PropertyFlags.appointmentFlags.getFlags());
		}
		if (DateTime.greaterThan(this.endTime, DateTime.MIN_VALUE))
		{
			message.setDateTimeProperty(DateTime.specifyKind(this.endTime.normalize(), this.endTime.getKind()).normalize(), 33294, PropertyFlags.appointmentFlags.getFlags());
		}

		message.setBooleanProperty(this.isAllDay(), 33301, PropertyFlags.appointmentFlags.getFlags());

		message.setBooleanProperty(this.reminderEnabled, 34051, PropertyFlags.commonFlags.getFlags());
		message.setPropertyValue(this.reminderDelta, 34049, PropertyFlags.commonFlags.getFlags());
		// A non-empty sound file name also sets the two reminder-sound booleans and stores the
		// name as type 31 text in the Unicode encoding.
		if (!StringHelper.isNullOrEmpty(this.reminderSound))
		{
			message.setBooleanProperty(true, 34078, PropertyFlags.commonFlags.getFlags());
			message.setBooleanProperty(true, 34076, PropertyFlags.commonFlags.getFlags());
			message.setTypedProperty(31, TextEncoding.getUnicode().encode(this.reminderSound), 34079L, PropertyFlags.commonFlags.getFlags());
		}

		int[] responseFlags = {0};
		// A response-flags value already on the base message replaces the field before it is
		// written. All-day items always get 0 here.
		if (message.tryGetInt(message.getTag(33303), responseFlags))
		{
			this.responseFlags = responseFlags[0];
		}

		message.setPropertyValue(this.isAllDay() ? 0L : this.responseFlags, 33303, PropertyFlags.appointmentFlags.getFlags());

		byte[] logId = this.globalId;
		// A missing global id is written as an empty byte array, so both id tags are always
		// present.
		if (logId == null)
		{
			logId = BinaryHelper.emptyBytes();
		}
		message.setBinaryProperty(logId, 35, PropertyFlags.bodyFlags.getFlags());
		message.setBinaryProperty(logId, 3, PropertyFlags.bodyFlags.getFlags());

		if (DateTime.greaterThan(this.dateStamp, DateTime.MIN_VALUE))
		{
			message.setDateTimeProperty(this.dateStamp.normalize(), 26, PropertyFlags.bodyFlags.getFlags());
		}

		message.setPropertyValue(this.sequence, 21, PropertyFlags.sequenceFlags.getFlags());

		// The recurrence is written after the plain times, so its properties sit alongside the
		// single-occurrence values.
		this.writeRecurrence(message);

		if (this.getStartTimeZone() != null)
		{
			message.setBinaryProperty(this.getStartTimeZone().toBytes(), 33374, PropertyFlags.appointmentFlags.getFlags());
		}

		if (this.getEndTimeZone() != null)
		{
			message.setBinaryProperty(this.getEndTimeZone().toBytes(), 33375, PropertyFlags.appointmentFlags.getFlags());
		}

		return message;
	}

	/**
	 * Writes nothing without a pattern. Otherwise it sets the recurring flag, then the pattern
	 * text, the binary pattern, each exception, the first time zone info and the recurrence time
	 * zone, in that order.
	 */
	private void writeRecurrence(MapiMessage message)
	{
		boolean recurEnabled = this.recurrence != null && this.recurrence.getPattern() != null;
		if (!recurEnabled)
		{
			return;
		}

		message.setBooleanProperty(true, 33315, PropertyFlags.commonFlags.getFlags());

		RecurrenceRule2 rule = this.recurrence.getPattern().toRecurrenceRule();
		// The pattern is turned into a rule, formatted into text and parsed again; the pattern
		// string is stored only when parsing gives a non-empty result.
		RecurrenceRule recRule = RecurrenceRule.parse(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{rule}));
		if (recRule != null && !StringHelper.isNullOrEmpty(recRule.toPatternString()))
		{
			message.setStringProperty(recRule.toPatternString(), 33330, PropertyFlags.appointmentFlags.getFlags());
		}

		MapiCalendarRecurrencePattern pattern = this.recurrence.getPattern();
		// The item's own times are the defaults, and the pattern's bounds replace them when they
		// are later than DateTime.MIN_VALUE.
		DateTime startTime = this.getStartTime().normalize();
		if (DateTime.greaterThan(pattern.getStartTime(), DateTime.MIN_VALUE))
		{
			pattern.getStartTime().copyTo(startTime);
		}
		DateTime endTime = this.getEndTime().normalize();
		if (DateTime.greaterThan(pattern.getEndTime(), DateTime.MIN_VALUE))
		{
			pattern.getEndTime().copyTo(endTime);
		}

		// The recurrence's own time zone wins; otherwise the start time zone is used, which may
		// also be null.
		MapiCalendarTimeZone tz = this.recurrence.getTimeZone();
		if (tz == null)
		{
			tz = this.getStartTimeZone();
		}

		// The serializer gets the pattern bounds, the item times and the original occurrence
		// bounds; a null result leaves tag 33302 unwritten.
		byte[] pattByte = MapiCalendarRecurrencePatternFactory.serializePattern(pattern, startTime.normalize(), endTime.normalize(), this.getStartTime().normalize(), this
				.getEndTime().normalize(), this.recurrence.getOriginalStart().normalize(), this.recurrence.getOriginalEnd().normalize(), tz, this.allDay);
		if (pattByte != null)
		{
			message.setBinaryProperty(pattByte, 33302, PropertyFlags.appointmentFlags.getFlags());
		}

		for (MapiCalendarExceptionInfo exInfo : pattern.getExceptions())
		{
			// Each exception writes its own properties into the message and reads values from this
			// item.
			exInfo.toMessage(this, message);
		}

		if (this.recurrence.getTimeZoneInfos() != null && this.recurrence.getTimeZoneInfos().getTimeZoneInfos().size() > 0)
		{
			// Only the first entry of the time zone info list is written.
			message.setBinaryProperty(this.recurrence.getTimeZoneInfos().getTimeZoneInfos().get_Item(0).toBytes(), 33331, PropertyFlags.appointmentFlags.getFlags());
		}

		if (this.recurrence.getTimeZone() != null)
		{
			message.setBinaryProperty(this.recurrence.getTimeZone().toBytes(), 33376, PropertyFlags.appointmentFlags.getFlags());
		}
	}

	public final int getReminderDelta()
	{
		return this.reminderDelta;
	}

	public final void setReminderDelta(int value)
	{
		// Stored through CodeConversion.normalize, so the getter can return a different value from
		// the one passed in.
		this.reminderDelta = CodeConversion.normalize(value);
	}

	public final boolean isReminderEnabled()
	{
		return this.reminderEnabled;
	}

	public final void setReminderEnabled(boolean value)
	{
		this.reminderEnabled = value;
	}

	public final MapiCalendarTimeZone getStartTimeZone()
	{
		return this.startTimeZone;
	}

	public final MapiCalendarTimeZone getEndTimeZone()
	{
		return this.endTimeZone;
	}

	/**
	 * Creates the recurrence on first access and attaches the duration check, so later pattern
	 * changes are validated.
	 */
	public final MapiCalendarEventRecurrence getRecurrence()
	{
		if (this.recurrence == null)
		{
			this.recurrence = new MapiCalendarEventRecurrence();
			this.attachRecurrenceListener();
		}
		return this.recurrence;
	}

	public final boolean isAllDay()
	{
		return this.allDay;
	}

	/**
	 * Returns the live field object. Changing it also changes this item.
	 */
	DateTime getStartTime()
	{
		return this.startTime;
	}

	void setStartTime(DateTime value)
	{
		// Copies into the existing object, so holders of the getter's result see the new value.
		value.copyTo(this.startTime);
	}

	DateTime getEndTime()
	{
		return endTime;
	}

	void setEndTime(DateTime value)
	{
		value.copyTo(this.endTime);
	}

	public final int getBusyStatus()
	{
		return busyStatus;
	}

	public final void setBusyStatus(int value)
	{
		busyStatus = value;
	}

	public final String getLocation()
	{
		return location;
	}

	public final void setLocation(String value)
	{
		location = value;
	}

	public final String getGlobalId()
	{
		// The byte form of the id is converted to the string that both event builders use as the
		// UID.
		return BinaryHelper.bytesToString(globalId);
	}

	final int getResponseFlags()
	{
		return responseFlags;
	}

	final void setResponseFlags(int value)
	{
		responseFlags = value;
	}

	private int getDurationMinutes()
	{
		// Example: a 09:00 start and a 10:30 end give 90.0 total minutes, which TypeConverter
		// turns into the int 90.
		return TypeConverter.toInt(Double.valueOf(DateTime.subtract(this.endTime, this.startTime).getTotalMinutes()), 14);
	}

	final void writeContent(Stream stream, int format, TextEncoding encoding)
	{
		// A null stream throws ArgumentNullException, and a non-writable one throws
		// NotSupportedException, before anything is written.
		if (stream == null)
		{
			throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
		}
		if (!stream.canWrite())
		{
			throw new NotSupportedException(ResourceStrings.get(new byte[]{}));
		}

		switch (format)
		{
			case 0:
			{
				// Format 0 writes the iCalendar text in the code-page encoding and then seeks back
				// to position 0 so the caller can read it.
				String calFile = this.toICalendar().toString();

				byte[] buffer = TextEncoding.getCodePage().encode(calFile);
				stream.write(buffer, 0, buffer.length);
				stream.seek(0L, 0);
				break;
			}
			case 1:
				// Format 1 writes the converted message; any other code throws
				// NotSupportedException carrying that code.
				this.toMapiMessage().writeTo(stream);
				break;
			default:
				throw new NotSupportedException(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Integer.valueOf(format)}));
		}
	}

	final CalendarComponent2 toICalendar()
	{
		CalendarComponent2 iCalendar = new CalendarComponent2();
		PropertyList properties = iCalendar.getProperties();

		// The calendar-level properties are added in a fixed order: object type, the value chosen
		// by message class, then the class property.
		properties.add(CalendarObjectType.DEFAULT);
		String method = null;

		int key = formatLookup.lookup(StringHelper.normalizeKey(this.getMessageClass()));
		switch (key)
		{
			case 0:
				properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				break;
			case 1:
				properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				method = ResourceStrings.get(new byte[]{});
				break;
			case 2:
				properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				method = ResourceStrings.get(new byte[]{});
				break;
			case 3:
				properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				break;
			case 4:
				// Under key 4 the isMeeting flag chooses between two values, and the method string
				// is set in both cases.
				if (this.isMeeting)
				{
					properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				}
				else
				{
					properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				}
				method = ResourceStrings.get(new byte[]{});
				break;
			default:
				properties.add(new RecurrenceTypeMapper(ResourceStrings.get(new byte[]{})));
				break;
		}

		properties.add(new ClassProperty(ResourceStrings.get(new byte[]{})));

		// The main event is built before the recurrence is added, and exceptions reuse its UID
		// when no global id exists.
		CalendarEvent2 mainEvent = this.buildMainEvent(iCalendar, method);

		if (this.recurrence != null)
		{
			// The recurrence is added to the component before exceptions are built, because
			// addRecurrenceExceptions expands it from the serialized text.
			this.recurrence.addRecurrence(iCalendar);
			if (this.recurrence.getPattern() != null && this.recurrence.getPattern().getExceptions().size() != 0)
			{
				this.addRecurrenceExceptions(iCalendar, mainEvent);
			}
		}

		return iCalendar;
	}

	private void addRecurrenceExceptions(CalendarComponent2 iCalendar, CalendarEvent2 mainEvent)
	{
		// The component as serialized so far carries the recurrence rule; CalendarRecurrence
		// expands occurrence dates from that text.
		String baseRec = iCalendar.toString();
		CalendarRecurrence recur = new CalendarRecurrence(baseRec);
		for (MapiCalendarExceptionInfo info : this.getRecurrence().getPattern().getExceptions())
		{
			CalendarEvent2 exEvent = new CalendarEvent2();
			PropertyList properties = exEvent.getProperties();

			if (info.hasFlag(512))
			{
				properties.add(new TextBody(info.getBody()));
			}

			// Takes the last expanded occurrence up to the exception's original start. On the same
			// day, the original date is kept with the occurrence's time; for example, a 10:00
			// occurrence on that day becomes the original date at 10:00.
			DateCollection dates = recur.getDatesUntil(info.getOriginalStart().normalize());
			if (dates.size() > 0)
			{
				DateTime foundVal = dates.get_Item(dates.size() - 1).normalize();
				// Keep the occurrence's time of day on the original start date
				DateTime foundDate = DateTime.sameDate(foundVal, info.getOriginalStart()) ?
						new DateTime(info.getOriginalStart().getYear(),
								info.getOriginalStart().getMonth(),
								info.getOriginalStart().getDay(),
								foundVal.getHour(),
								foundVal.getMinute(),
								foundVal.getSecond(),
								foundVal.getMillisecond(),
								foundVal.getKind())
						: foundVal.normalize();
				properties.add(new DateValueProperty(new DateValue(foundDate.normalize(), false)));
			}
			else
			{
				// With no expanded dates, the original start is used as is.
				properties.add(new DateValueProperty(new DateValue(info.getOriginalStart().normalize(), false)));
			}

			properties.add(new PriorityProperty(this.importance));

			// All-day exceptions are converted to universal time through the item's zones when
			// present and stored as DateItem values; timed exceptions keep the original bounds as
			// non-UTC dates.
			if (this.allDay)
			{
				DateTime utcTime = this.startTimeZone != null ? this.startTimeZone.toUniversalTime(info.getOriginalStart().normalize()) : info.getOriginalStart().normalize();
				properties.add(new StartDateProperty(new DateItem(utcTime.normalize())));

				utcTime = this.endTimeZone != null ? this.endTimeZone.toUniversalTime(info.getOriginalEnd().normalize()) : info.getOriginalEnd().normalize();

				properties.add(new EndDateProperty(new DateItem(utcTime.normalize())));
			}
			else
			{
				StartDateProperty sd = new StartDateProperty();
				sd.setDate(info.getOriginalStart().normalize(), false);
				properties.add(sd);

				EndDateProperty ed = new EndDateProperty();
				ed.setDate(info.getOriginalEnd().normalize(), false);
				properties.add(ed);
			}
			if (!StringHelper.isNullOrEmpty(info.getLocation()))
			{
				properties.add(new LocationProperty(info.getLocation()));
			}

			if (info.getAttachments() != null)
			{
				for (MapiAttachment attachment : info.getAttachments())
				{
					// An attachment whose data throws InvalidOperationException is left out, and
					// the remaining attachments are still processed.
					try
					{
						byte[] stream = attachment.getDataStream().toArray();
						AttachmentItem attachItem = new AttachmentItem(new AttachmentProperties(), stream);
						attachItem.addParameter(new AttachmentNameProperty(ResourceStrings.get(new byte[]{}), attachment.getFileName()));
						attachItem.addParameter(new AttachmentMethod(ResourceStrings.get(new byte[]{})));
						attachItem.addParameter(new AttachmentEncoding(ResourceStrings.get(new byte[]{})));

						properties.add(attachItem);
					}
					catch (InvalidOperationException e)
					{
					}
				}

			}
			if (!StringHelper.isNullOrEmpty(info.getSubject()))
			{
				properties.add(new SubjectProperty(info.getSubject()));
			}

			// Busy status is emitted only when flag 32 is set. 0 maps to one value, 1 to 3 map to
			// another, and any other value adds nothing.
			if (info.hasFlag(32))
			{
				switch (info.getBusyStatus())
				{
					case 0:
						properties.add(new BusyStatusValue(ResourceStrings.get(new byte[]{})));
						break;
					case 1:
					case 2:
					case 3:
						properties.add(new BusyStatusValue(ResourceStrings.get(new byte[]{})));
						break;
				}
			}

			// Exceptions share the series UID. Without a global id, the main event's UID is used
			// so the events stay linked.
			String globalId = this.getGlobalId();
			if (StringHelper.isNullOrEmpty(globalId))
			{
				globalId = mainEvent.getUid().getValue();
			}

			properties.add(new UidProperty(globalId));

			if (info.isAllDay())
			{
				// Example: 1530 reminder minutes gives 1 day, 25 mod 24 = 1 hour and 30 minutes.
				int dayCount = info.getReminderMinutes() / 1440;
				int hourCount = (info.getReminderMinutes() / 60) % 24;
				int minuteCount = info.getReminderMinutes() % 60;
				exEvent.getReminders().add(new ReminderComponent(new TimeSpanValue(dayCount, hourCount, minuteCount, 0)));
			}

			iCalendar.getOccurrences().add(exEvent);
		}
	}

	private CalendarEvent2 buildMainEvent(CalendarComponent2 iCalendar, String method)
	{
		CalendarEvent2 mainEvent = new CalendarEvent2();

		// Attendees are written only when bit 1 of the response flags is set.
		if ((this.responseFlags & 1) == 1 && this.attendees != null)
		{
			this.attendees.writeAttendees(mainEvent);
		}

		PropertyList properties = mainEvent.getProperties();
		for (MapiAttachment attachment : this.attachments)
		{
			AttachmentProperties attachProperties = new AttachmentProperties();
			attachProperties.add(AttachmentMethod.DEFAULT);
			attachProperties.add(AttachmentEncoding.DEFAULT);
			attachProperties.add(AttachmentFactory.getInstance().create(ResourceStrings.get(new byte[]{}), attachment.getFileName()));

			properties.add(new AttachmentItem(attachProperties, attachment.getBinaryData()));
		}
		// With a method, every attendee property has its METHOD parameter replaced by that value
		// and the body is stored as a BodyProperty; without one it is a plain TextBody.
		if (!StringHelper.isNullOrEmpty(method))
		{
			PropertyList bodyList = mainEvent.getPropertiesByKind(CalendarPropertyKind.ATTENDEE);
			if (bodyList != null && bodyList.getCount() > 0)
			{
				Iterator iterator = bodyList.iterator();
				while (iterator.hasNext())
				{
					PropertyItem property = (PropertyItem)iterator.next();
					if (property != null)
					{
						property.getParameters().removeAll(PropertyParameter.METHOD);
						property.getParameters().add(new StringValue(method));
					}

				}

			}
			properties.add(new BodyProperty(this.getBody()));
		}
		else
		{
			properties.add(new TextBody(this.getBody()));
		}

		// The display name is preferred over the email as the shown name. Text before '<' is kept
		// as the name, and the email keeps '<' onward; for "N <E>" this gives "N " and "<E>".
		if (this.organizer != null && (!StringHelper.isNullOrEmpty(this.organizer.getEmailAddress()) || !StringHelper.isNullOrEmpty(this.organizer.getDisplayName())))
		{
			String email = this.organizer.getEmailAddress();
			if (email == null)
			{
				email = StringHelper.EMPTY;
			}

			RecipientItem recipient = new RecipientItem();

			String name = !StringHelper.isNullOrEmpty(this.organizer.getDisplayName()) ? this.organizer.getDisplayName() : this.organizer.getEmailAddress();
			int bracketIndex = StringHelper.indexOf(name, '<');
			if (bracketIndex >= 0 && bracketIndex < name.length())
			{
				name = StringHelper.substring(name, 0, bracketIndex);
			}

			int emailBracketIndex = StringHelper.indexOf(email, '<');
			if (emailBracketIndex >= 0 && emailBracketIndex < email.length())
			{
				email = StringHelper.trimEnd(StringHelper.substring(email, emailBracketIndex), new char[] {});
			}

			recipient.getParameters().add(new DisplayNameProperty(name));
			recipient.setValue(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{email}));
			properties.add(recipient);
		}

		if (!StringHelper.isNullOrEmpty(this.userText))
		{
			properties.add(new UserTextProperty(this.userText));
		}

		// All-day bounds become DateItem values. Timed bounds are marked UTC only when there is no
		// zone and the kind is 1.
		DateTime dt;
		if (this.allDay)
		{
			dt = this.startTimeZone != null ? this.startTimeZone.toUniversalTime(this.startTime.normalize()) : this.startTime.normalize();
			properties.add(new StartDateProperty(new DateItem(dt.normalize())));

			dt = this.endTimeZone != null ? this.endTimeZone.toUniversalTime(this.endTime.normalize()) : this.endTime.normalize();
			properties.add(new EndDateProperty(new DateItem(dt.normalize())));
		}
		else
		{
			dt = this.startTimeZone != null ? this.startTimeZone.toUniversalTime(this.startTime.normalize()) : this.startTime.normalize();
			StartDateProperty sd = new StartDateProperty();
			boolean isUtc = this.startTimeZone == null && dt.getKind() == 1L;

			sd.setDate(dt.normalize(), isUtc);

			// A time zone parameter is added only when the registry knows the zone's key name.
			if (this.startTimeZone != null)
			{
				TimeZoneDefinition timezone = TimeZoneRegistry.getTimeZone(this.startTimeZone.getKeyName());
				if (timezone != null)
				{
					sd.addParameter(new TimeZoneOffset(timezone));
				}
			}

			properties.add(sd);

			dt = this.endTimeZone != null ? this.endTimeZone.toUniversalTime(this.endTime.normalize()) : this.endTime.normalize();
			EndDateProperty ed = new EndDateProperty();
			isUtc = this.endTimeZone == null && dt.getKind() == 1L;

			ed.setDate(dt.normalize(), isUtc);

			if (this.endTimeZone != null)
			{
				TimeZoneDefinition timezone = TimeZoneRegistry.getTimeZone(this.endTimeZone.getKeyName());
				if (timezone != null)
				{
					ed.addParameter(new TimeZoneOffset(timezone));
				}
			}

			properties.add(ed);
		}
		if (this.recurrence != null && this.recurrence.getPattern() != null)
		{
			// Each exception date becomes its own exclusion property.
			for (DateTime exception : this.getRecurrence().getPattern().getExceptionDateTimes())
			{
				OccurrenceDate mainevent = new OccurrenceDate();
				mainevent.add(new DateItem(exception.normalize()));
				properties.add(new ExceptionList(mainevent));
			}

		}
		if (!StringHelper.isNullOrEmpty(this.location))
		{
			properties.add(new LocationProperty(this.location));
		}

		properties.add(new PriorityProperty(this.importance));

		String subjectValue = this.getSubject() != null ? this.getSubject() : StringHelper.EMPTY;
		properties.add(new SubjectProperty(subjectValue));

		// Only busy statuses 0 to 3 add a status and a flag property; any other value adds
		// neither.
		switch (this.busyStatus)
		{
			case 0:
				properties.add(new BusyStatusValue(ResourceStrings.get(new byte[]{})));
				properties.add(new FlagProperty(ResourceStrings.get(new byte[]{})));
				break;
			case 1:
				properties.add(new BusyStatusValue(ResourceStrings.get(new byte[]{})));
				properties.add(new FlagProperty(ResourceStrings.get(new byte[]{})));
				break;
			case 2:
				properties.add(new BusyStatusValue(ResourceStrings.get(new byte[]{})));
				properties.add(new FlagProperty(ResourceStrings.get(new byte[]{})));
				break;
			case 3:
				properties.add(new BusyStatusValue(ResourceStrings.get(new byte[]{})));
				properties.add(new FlagProperty(ResourceStrings.get(new byte[]{})));
				break;
		}

		if (this.isAllDay())
		{
			properties.add(new ExchangeFlag(ResourceStrings.get(new byte[]{})));
		}

		String globalId = this.getGlobalId();
		// Without a global id a new random GUID is generated, so repeated exports of the same item
		// get different UIDs.
		if (StringHelper.isNullOrEmpty(globalId))
		{
			globalId = Guid.newGuid().toString();
		}

		properties.add(new UidProperty(globalId));

		if (this.reminderEnabled)
		{
			// The lead time is negated so the reminder fires before the start. Example: 90 gives 0
			// days, -1 hour and -90 % 60 = -30 minutes.
			int dayCount = -this.reminderDelta / 1440;
			int hourCount = -(this.reminderDelta / 60) % 24;
			int minuteCount = -this.reminderDelta % 60;

			ReminderComponent reminder = new ReminderComponent(new TimeSpanValue(dayCount, hourCount, minuteCount, 0));
			// With a sound file name the reminder is an audio alarm pointing at it; otherwise it
			// is a display alarm.
			if (!StringHelper.isNullOrEmpty(this.reminderSound))
			{
				reminder.getProperties().add(CalendarKnownValues.AUDIO);
				reminder.getProperties().add(new AttachmentItem(new UriReference(this.reminderSound, 0)));
			}
			else
			{
				reminder.getProperties().add(CalendarKnownValues.DISPLAY);
			}

			mainEvent.getReminders().add(reminder);
		}

		iCalendar.getOccurrences().add(mainEvent);

		return mainEvent;
	}

	/**
	 * Email and display name are each written only when non-empty, using this item's string
	 * encoding. The email goes under two tags, and the name also sets the sent-representing name.
	 */
	private void writeOrganizer(MapiMessage message)
	{
		if (this.organizer != null)
		{
			if (!StringHelper.isNullOrEmpty(this.organizer.getEmailAddress()))
			{
				message.setEncodedString(203358238L, this.organizer.getEmailAddress(), this.getStringEncoding());
				message.setEncodedString(6619166L, this.organizer.getEmailAddress(), this.getStringEncoding());
			}

			if (!StringHelper.isNullOrEmpty(this.organizer.getDisplayName()))
			{
				message.setEncodedString(203030558L, this.organizer.getDisplayName(), this.getStringEncoding());
				message.setSentRepresentingName(this.organizer.getDisplayName());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void dispose()
	{
		// The listener is detached before the base disposal runs.
		this.detachRecurrenceListener();
		super.dispose();
	}

}
