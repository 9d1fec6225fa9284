/*
 * Converts between a binary recurrence blob and MapiCalendarRecurrencePattern objects. readPattern
 * parses a blob field by field into a subclass chosen by its frequency code, lets that subclass
 * read its own type-specific data, and then collects deleted and modified instance dates, range
 * dates and optional exception records. buildRecurrenceBlob goes the other way: it turns an
 * appointment's recurrence rule into a pattern through createPatternFromRule, adds exceptions and
 * excluded dates, works out the range start and end, and passes everything to serializePattern.
 * Dates are stored as minute offsets from 1 January 1601, and private helpers handle time-zone
 * conversion and map rule values to day indices and masks.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.lang.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.lang.ValueConverter;
import com.belvovio.signature.internal.c.a.e.internal.helpers.FormatLookup;
import com.belvovio.signature.internal.c.a.e.internal.helpers.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.e.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

import java.util.Iterator;

/**
 * Creates and serializes MapiCalendarRecurrencePattern instances.
 */
public class MapiCalendarRecurrencePatternFactory
{
	/**
	 * Lookup table consulted only by index: createPatternFromRule uses indexes 0 to 3 for the rule
	 * frequency, and toDayIndex uses indexes 4 to 10 for the week start.
	 */
	private static final FormatLookup recurrenceKeyTable = new FormatLookup(zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), "", "", "", "", "", "", "");

	/**
	 * Reads a {@link com.belvovio.signature.internal.c.a.e.MapiCalendarRecurrencePattern} from the raw blob.
	 *
	 * @param data
	 *            Source blob.
	 * @return Returns {@link com.belvovio.signature.internal.c.a.e.MapiCalendarRecurrencePattern} instance.
	 */
	static MapiCalendarRecurrencePattern readPattern(byte[] data)
	{
		// A null blob is rejected before any stream is created, so the finally block never sees an
		// unopened reader.
		if (data == null)
		{
			throw new ArgumentNullException(zbla.a(new byte[]{}));
		}

		MapiCalendarRecurrencePattern pattern;
		// The reader wraps an in-memory stream over the array and is disposed in the finally
		// block, whether parsing returns early, finishes or throws.
		BinaryReader reader = new BinaryReader(new MemoryStream(data));
		try
		{
			// 'Skip the first four header bytes
			reader.readBytes(4);

			// Both 16-bit values are masked with 0xFFFF so they stay non-negative ints; type
			// selects the subclass and lowType becomes its pattern type.
			int type = (int)reader.readUInt16() & 0xFFFF;
			int lowType = (int)reader.readUInt16() & 0xFFFF;

			// 'Create the pattern for the frequency
			switch (type)
			{
				// 8203 maps to the weekly class, 8204 and 8205 share the yearly/monthly class, and
				// 8202 maps to the daily class; any other code throws, so the remaining bytes are
				// never read under a wrong layout.
				case 8203:
					pattern = new MapiCalendarWeeklyRecurrencePattern();
					break;
				case 8204:
				case 8205:
					pattern = new MapiCalendarYearlyAndMonthlyRecurrencePattern();
					break;
				case 8202:
					pattern = new MapiCalendarDailyRecurrencePattern();
					break;
				default:
					throw new ArgumentOutOfRangeException();
			}

			pattern.setPatternType(lowType);
			pattern.setCalendarType((int)reader.readUInt16() & 0xFFFF);

			// This value is read in every case to keep the stream position, but it is used only
			// for type 8205, where it counts minutes from 1601 and only the month is kept: 44640
			// minutes is 31 days, giving 1 February and month 2.
			long firstDateTime = reader.readUInt32();

			if (type == 8205)
			{
				((MapiCalendarYearlyAndMonthlyRecurrencePattern)((pattern instanceof MapiCalendarYearlyAndMonthlyRecurrencePattern) ? pattern : null)).setMonth(new DateTime(1601, 1, 1).addMinutes(firstDateTime & 0xFFFFFFFFL).getMonth());
			}

			// For type 8202 the stored period is divided by 1440, so 2880 becomes 2; other types
			// keep the raw value. This undoes serializePattern, which multiplies daily periods by
			// 1440.
			pattern.setPeriod((type == 8202) ? (reader.readUInt32() & 0xFFFFFFFFL) / 1440 : reader.readUInt32() & 0xFFFFFFFFL);

			// A non-zero byte marks a regenerating pattern.
			if (((int)reader.readByte() & 0xFF) > 0)
			{
				pattern.setRegenerating(true);
			}
			else
			{
				pattern.setRegenerating(false);
			}

			// ' Reserved
			reader.readBytes(3);

			// 'Read pattern type specific data
			pattern.readPatternData(reader);

			// An all-ones end type is replaced by 8227, so later checks compare against 8227
			// rather than the raw marker.
			pattern.setEndType((int)(reader.readUInt32() & 0xFFFFFFFF));
			if ((pattern.getEndType() & 0xFFFFFFFF) == 0xFFFFFFFF)
			{
				pattern.setEndType(8227);
			}

			// The occurrence count is kept only for end types 8226 and 8225; for other end types
			// the four bytes are still consumed to keep the following fields aligned.
			if (pattern.getEndType() == 8226 || pattern.getEndType() == 8225)
			{
				pattern.setOccurrenceCount(reader.readUInt32());
			}
			else
			{
				reader.readUInt32();
			}

			pattern.setFirstDayOfWeek((int)(reader.readUInt32() & 0xFFFFFFFF));

			// Base date for every stored instance and range value below; each is a signed minute
			// offset added to it.
			DateTime rtf = new DateTime(1601, 1, 1, 0, 0, 0, 2L);

			// The count is read as signed, so zero or a negative value skips the loop. Entries
			// equal to 0x5ae980df are consumed but not added, so the list can end up shorter than
			// the count.
			int count = (int)reader.readInt32();

			for (int i = 0; i < count; i++)
			{
				int rawDateTime = (int)reader.readInt32();

				if (rawDateTime != 0x5ae980df)
				{
					pattern.getDeletedInstances().addItem(rtf.addMinutes(rawDateTime).copy());
				}
			}

			count = (int)reader.readInt32();
			for (int i = 0; i < count; i++)
			{
				int rawDateTime = (int)reader.readInt32();

				if (rawDateTime != 0x5ae980df)
				{
					pattern.getModifiedInstances().addItem(rtf.addMinutes(rawDateTime).copy());
				}
			}

			// 'Start and end dates of the range
			int start = (int)reader.readInt32();
			// When the value equals 0x5ae980df, the start date is left as it was instead of being
			// set to an offset.
			if (start != 0x5ae980df)
			{
				pattern.setStartDate(rtf.addMinutes(start).copy());
			}

			int end = (int)reader.readInt32();
			if (end != 0x5ae980df)
			{
				pattern.setEndDate(rtf.addMinutes(end).copy());
			}

			// 'If the provider-specific data is missing, we are done.
			if (reader.getBaseStream().getLength() == reader.getBaseStream().getPosition())
			{
				return pattern;
			}

			// 'Read provider-specific data
			if (reader.readInt32() != 0x3006)
			{
				// A first marker other than 0x3006 ends parsing with the pattern as built so far.
				return pattern;
			}

			// Only the markers 0x3009 and 0x3008 lead to reading the time offsets and exception
			// records; any other value falls through to the final return.
			int reserved = (int)reader.readInt32();

			if (reserved == 0x3009 || reserved == 0x3008)
			{
				// Two signed minute offsets are added to whatever start and end dates the range
				// fields set above.
				pattern.setStartDate(pattern.getStartDate().addMinutes(reader.readInt32()).copy());
				pattern.setEndDate(pattern.getEndDate().addMinutes(reader.readInt32()).copy());

				// The exception count is a signed 16-bit value, and each MapiCalendarExceptionInfo
				// is constructed from the reader in turn, so every record must be consumed in
				// sequence.
				short exceptionInfoCount = reader.readInt16();

				// 'Add exception info items.
				if (exceptionInfoCount != 0)
				{
					for (int i = 0; i < exceptionInfoCount; i++)
					{
						pattern.getExceptions().addItem(new MapiCalendarExceptionInfo(reader));
					}
				}
			}
		}
		finally
		{
			if (reader != null)
			{
				reader.dispose();
			}
		}

		return pattern;
	}

	/**
	 * A null time zone returns the input unchanged; otherwise a copy goes through the zone's
	 * toUniversalTime.
	 */
	private static DateTime applyZone(DateTime zoneId, MapiCalendarTimeZone timeZone)
	{
		if (timeZone == null)
		{
			return zoneId;
		}
		return timeZone.toUniversalTime(zoneId.copy());
	}

	/**
	 * Returns null when the appointment has no calendar component, when that component has no
	 * rule, or when createPatternFromRule cannot map the rule's frequency.
	 */
	static byte[] buildRecurrenceBlob(Appointment2 appt, List<AppointmentOccurrence> exceptions, MapiCalendarTimeZone timeZone, MapiMessageItemBase mapiAppointment)
	{
		Arguments.checkNotNull(appt, zbla.a(new byte[]{}));

		CalendarComponent calendarComponent = TypeCast.castAs(appt.getProperty(zbla.a(new byte[]{})), CalendarComponent.class);
		if (calendarComponent == null)
		{
			return null;
		}
		RecurrenceRule2 r = calendarComponent.getRule();
		if (r == null)
		{
			return null;
		}

		MapiCalendarRecurrencePattern pattern = createPatternFromRule(r);

		if (pattern == null)
		{
			return null;
		}

		// add the given exceptions to the pattern
		if (exceptions != null)
		{
			// A single MapiCalendar is built per call and bound to every exception info created in
			// the loop.
			MapiCalendar calendar = new MapiCalendar(mapiAppointment, false);

			for (AppointmentOccurrence occ : exceptions)
			{

				DateTime originalStart = occ.getRecurrenceIdProperty().getDateValue().getDateTime().copy();
				DateTime zone;
				// Values with kind 1 are shifted through applyZone and re-tagged with kind 2;
				// values of any other kind are kept. The new start and end below get the same
				// treatment.
				if (originalStart.getKind() == 1L)
				{
					zone = applyZone(originalStart.copy(), timeZone);
					originalStart = DateTime.specifyKind(zone.copy(), 2L);
				}
				originalStart.copyTo(originalStart);

				DateTime newStart = occ.getStartProperty().getDateValue().getDateTime().copy();
				if (newStart.getKind() == 1L)
				{
					zone = applyZone(newStart.copy(), timeZone);
					newStart = DateTime.specifyKind(zone.copy(), 2L);
				}
				newStart.copyTo(newStart);

				DateTime newEnd = occ.getEndProperty().getDateValue().getDateTime().copy();
				if (newEnd.getKind() == 1L)
				{
					zone = applyZone(newEnd.copy(), timeZone);

					newEnd = DateTime.specifyKind(zone.copy(), 2L);
				}
				newEnd.copyTo(newEnd);

				MapiAttachmentCollection attColl = new MapiAttachmentCollection(mapiAppointment);
				// voffset is 1 for a Unicode message and 0 otherwise; it is passed with the code
				// page and the item index when each attachment is created.
				int voffset = mapiAppointment.isUnicode() ? 1 : 0;

				PropertyList props = occ.getProperties(zbla.a(new byte[]{}));
				for (int i = 0; i < props.getCount(); i++)
				{
					// Every property in this list is cast to AttachmentItem, so a property of
					// another type raises a ClassCastException and aborts the blob.
					AttachmentItem attachmentItem = (AttachmentItem)props.getItem(i);
					attColl.addAttachment(attachmentItem.getContent().createMapiAttachment(voffset, mapiAppointment.getCodePage(), i, true));
				}

				MapiCalendarExceptionInfo ex = new MapiCalendarExceptionInfo();
				ex.setOriginalStartTime(originalStart.copy());
				ex.setStartTime(newStart.copy());
				ex.setEndTime(newEnd.copy());

				// A missing summary, location or description property leaves the subject, location
				// or body null.
				ex.setSubject(occ.getSummaryProperty() != null ? occ.getSummaryProperty().getValue() : null);
				ex.setLocation(occ.getLocationProperty() != null ? occ.getLocationProperty().getValue() : null);
				ex.setBody(occ.getDescriptionProperty() != null ? occ.getDescriptionProperty().getValue() : null);

				ex.setAttachments(attColl);

				ex.bind(calendar, mapiAppointment);


				pattern.getExceptions().addItem(ex);

				pattern.getModifiedInstances().addItem(originalStart.copy());
				pattern.getDeletedInstances().addItem(newStart.copy());
			}
		}
		// Each property here is cast to ExceptionList, and its dates are added to the deleted
		// instances unless containsItem already finds them, so dates added by the exceptions loop
		// or repeated across lists are not duplicated.
		Iterable props = appt.getProperties(zbla.a(new byte[]{}));
		if (props != null)
		{
			for (CalendarPropertyKind prop : (Iterable<CalendarPropertyKind>)props)
			{
				ExceptionList exList = (ExceptionList)prop;
				Iterator iterator = exList.getDates().iterator();
				while (iterator.hasNext())
				{
					DateValue dateValue = (DateValue)(DateItem)iterator.next();
					DateTime exzoneId = dateValue.getDateTime().copy();
					if (!pattern.getDeletedInstances().containsItem(exzoneId.copy()))
					{
						pattern.getDeletedInstances().addItem(exzoneId.copy());
					}
				}
			}
		}

		// The recurrence is built from the appointment's string form, and its start and end become
		// the range start and end passed to serializePattern.
		CalendarRecurrence recurrence = new CalendarRecurrence(appt.toString());
		DateTime recStartDate = recurrence.getStart().copy();
		DateTime apptEnd = recurrence.getEnd().copy();

		// For end types 8226 and 8225, all occurrences are generated; their number becomes the
		// occurrence count, and the last occurrence's date joined with the recurrence end's time
		// of day becomes apptEnd. For example, a last occurrence on 10 March and an end time of
		// 14:30 give 10 March 14:30, which is also written as named property 33334 in file-time
		// form.
		if (pattern.getEndType() == 8226 ||
				pattern.getEndType() == 8225)
		{
			DateCollection occurrences = recurrence.generateAll();

			if (occurrences != null)
			{
				pattern.setOccurrenceCount(occurrences.size());

				if (occurrences.size() > 0)
				{
					occurrences.get_Item(occurrences.size() - 1).copyTo(apptEnd);

					DateTime tmp = recurrence.getEnd().copy();
					apptEnd = new DateTime(apptEnd.getYear(), apptEnd.getMonth(), apptEnd.getDay(), tmp.getHour(), tmp.getMinute(), tmp.getSecond(), tmp.getKind());

					mapiAppointment.setNamedProperty(64, MapiProperty.toFileTimeBytes(apptEnd.copy()), 33334L, PropertySets.APPOINTMENT.getGuid());
				}
			}
		}

		MapiCalendarWeeklyRecurrencePattern weekPattern = TypeCast.castAs(pattern, MapiCalendarWeeklyRecurrencePattern.class);
		// A weekly pattern with an empty day mask gets the single bit for the start's weekday from
		// toDayBitmask.
		if (weekPattern != null && weekPattern.getDayOfWeek() == 0)
		{
			weekPattern.setDayOfWeek(toDayBitmask(recurrence.getStart().getDayOfWeek()));
		}

		// detect an all-day event from the start property's value
		CalendarPropertyKind dtstart = appt.getProperty(CalendarPropertyKind.START_DATE);
		// The event counts as all-day when the start property's value equals a table string under
		// comparison mode 5; this affects only the duration field written by serializePattern.
		boolean isFullDayEvent = (dtstart != null && StringHelper.areEqual(dtstart.getValue(), zbla.a(new byte[]{}), (short)5));

		// The four MIN_VALUE arguments make serializePattern fall back to start, end and the
		// computed last date for the range fields and time offsets.
		return serializePattern(pattern, recStartDate.copy(), apptEnd.copy(), DateTime.MIN_VALUE.copy(), DateTime.MIN_VALUE.copy(), DateTime.MIN_VALUE.copy(), DateTime.MIN_VALUE.copy(), timeZone, isFullDayEvent);
	}

	static MapiCalendarRecurrencePattern createPatternFromRule(RecurrenceRule2 rule)
	{
		// A count or interval of -1 means unset, giving defaults of 10 occurrences and a period of
		// 1; both values are masked to unsigned 32-bit.
		long occurrniceCount = rule.getCount() != -1 ? ((long)(rule.getCount()) & 0xFFFFFFFFL) : 0x0AL;
		long interval = rule.getInterval() != -1 ? ((long)(rule.getInterval()) & 0xFFFFFFFFL) : 0x01L;

		// The table index of the frequency picks the pattern class; any index other than 0 to 3,
		// including a frequency not found, falls through to return null.
		switch (recurrenceKeyTable.indexOf(rule.getFrequency()))
		{
			case 0x00:
				MapiCalendarDailyRecurrencePattern dailyRecurrencePattern = new MapiCalendarDailyRecurrencePattern();
				dailyRecurrencePattern.setEndType(getEndType(rule));
				dailyRecurrencePattern.setOccurrenceCount(occurrniceCount);
				dailyRecurrencePattern.setPatternType(0);
				dailyRecurrencePattern.setPeriod(interval);
				dailyRecurrencePattern.setFirstDayOfWeek(toDayIndex(rule.getWeekStart()));

				return dailyRecurrencePattern;
			case 0x01:
				MapiCalendarWeeklyRecurrencePattern weeklyRecurrencePattern = new MapiCalendarWeeklyRecurrencePattern();
				weeklyRecurrencePattern.setEndType(getEndType(rule));
				weeklyRecurrencePattern.setOccurrenceCount(occurrniceCount);
				weeklyRecurrencePattern.setPatternType(1);
				weeklyRecurrencePattern.setPeriod(interval);
				weeklyRecurrencePattern.setFirstDayOfWeek(toDayIndex(rule.getWeekStart()));
				weeklyRecurrencePattern.setDayOfWeek(toDayMask(rule.getByDay()));

				return weeklyRecurrencePattern;
			case 0x02:
				MapiCalendarYearlyAndMonthlyRecurrencePattern yearlyRecurrencePattern = new MapiCalendarYearlyAndMonthlyRecurrencePattern();
				yearlyRecurrencePattern.setEndType(getEndType(rule));
				yearlyRecurrencePattern.setOccurrenceCount(occurrniceCount);
				// The period is the interval times 1 when the frequency equals MONTHLY and times
				// 12 otherwise, so an interval of 2 under a non-monthly frequency gives 24.
				yearlyRecurrencePattern.setPeriod(((interval & 0xFFFFFFFFL) * (RecurrenceRule2.MONTHLY.equals(rule.getFrequency()) ? 1L : 12L)) & 0xFFFFFFFFL);

				if (rule.getByMonthDay().size() != 0)
				{
					// Only the first BYMONTHDAY entry is used; further entries are ignored.
					yearlyRecurrencePattern.setDay(ValueConverter.toUInt32(rule.getByMonthDay().get_Item(0)));
				}

				// The pattern type is 2 when there are no BYDAY entries and 3 when there are.
				yearlyRecurrencePattern.setPatternType(rule.getByDay().size() == 0 ? 2 : 3);
				yearlyRecurrencePattern.setFirstDayOfWeek(toDayIndex(rule.getWeekStart()));
				yearlyRecurrencePattern.setDayOfWeek(toDayMask(rule.getByDay()));
				// The position comes from getDayMask: the first BYDAY offset, or the first
				// BYSETPOS value when that offset normalizes to 0.
				yearlyRecurrencePattern.setPosition(getDayMask(rule));
				if (rule.getByMonth().size() > 0)
				{
					yearlyRecurrencePattern.setMonth(rule.getByMonth().get_Item(0));
				}
				return yearlyRecurrencePattern;
			case 0x03:
				MapiCalendarYearlyAndMonthlyRecurrencePattern monthlyRecurrencePattern = new MapiCalendarYearlyAndMonthlyRecurrencePattern();
				monthlyRecurrencePattern.setEndType(getEndType(rule));
				monthlyRecurrencePattern.setOccurrenceCount(occurrniceCount);
				// Same period rule as case 2: times 1 for MONTHLY, otherwise times 12.
				monthlyRecurrencePattern.setPeriod(((interval & 0xFFFFFFFFL) * (RecurrenceRule2.MONTHLY.equals(rule.getFrequency()) ? 1L : 12L)) & 0xFFFFFFFFL);
				if (rule.getByMonthDay().size() != 0)
				{
					monthlyRecurrencePattern.setDay(ValueConverter.toUInt32(rule.getByMonthDay().get_Item(0)));
				}

				monthlyRecurrencePattern.setPatternType(rule.getByDay().size() == 0 ? 2 : 3);
				monthlyRecurrencePattern.setFirstDayOfWeek(toDayIndex(rule.getWeekStart()));
				monthlyRecurrencePattern.setDayOfWeek(toDayMask(rule.getByDay()));
				monthlyRecurrencePattern.setPosition(getDayMask(rule));
				if (rule.getByMonth().size() > 0)
				{
					monthlyRecurrencePattern.setMonth(rule.getByMonth().get_Item(0));
				}

				return monthlyRecurrencePattern;
		}
		return null;
	}

	static byte[] serializePattern(MapiCalendarRecurrencePattern pattern, DateTime start, DateTime end, DateTime rangeStart, DateTime rangeEnd, DateTime firstOccStart, DateTime firstOccEnd, MapiCalendarTimeZone timeZone, boolean isFullDayEvent)
	{
		// The blob is built in memory and returned from toArray before the finally block disposes
		// the stream.
		MemoryStream s = new MemoryStream();
		try
		{
			BinaryWriter w = new BinaryWriter(s);
			// The header is two 0x3004 values followed by the frequency, pattern type and calendar
			// type, in the order readPattern reads them back.
			w.write(0x3004);
			w.write(0x3004);
			w.write(pattern.getFrequency());
			w.write(pattern.getPatternType());
			w.write(pattern.getCalendarType());
			DateTime rtf = new DateTime(1601, 1, 1);

			switch (pattern.getFrequency())
			{
				case 8202:
					// the start of first recurrence
					w.write(TypeCast.toUInt32((double)(DateTime.subtract(start.getDate(), rtf).getTotalMinutes() % ((pattern.getPeriod() & 0xFFFFFFFFL) * 1440L & 0xFFFFFFFFL)), 14));
					break;
				case 8203:
					// ' Skip the start date to the first date in the week pattern
					DateTime fixStartDate = start;
					// Moves the start by (first day of week minus start weekday) days: a first day
					// of 1 and a start on weekday 3 moves it back two days. The minutes are then
					// taken modulo the period times 10080, the number of minutes in a week.
					fixStartDate = fixStartDate.addDays(pattern.getFirstDayOfWeek() - start.getDayOfWeek());

					// minutes since 1601
					int diff = TypeCast.toInt32(DateTime.subtract(fixStartDate.copy().getDate(), rtf).getTotalMinutes(), 14);
					long totalMinutes = (long)diff;
					w.write(totalMinutes % ((pattern.getPeriod() & 0xFFFFFFFFL) * 10080L & 0xFFFFFFFFL) & 0xFFFFFFFFL);
					break;
				case 8204:
				case 8205:

					RecurrenceRule2 rr2 = pattern.getRecurrenceRule();
					// build a rule to find the first date
					RecurrenceRule rule = RecurrenceRule.parse(StringHelper.format(zbla.a(new byte[]{}), new Object[]{rr2}));

					// A start that matches the rule neither as given nor after applyZone throws an
					// exception with the start and the rule text.
					if (!rule.isMatch(start.copy()) && !rule.isMatch(applyZone(start.copy(), timeZone).copy()))
					{
						throw new AsposeException(StringHelper.format(zbla.a(new byte[]{}), new Object[]{start.toString(), rule.getRuleText()}));
					}
					CalendarRecurrence recurrence = new CalendarRecurrence();
					recurrence.getRules().append(rule);
					recurrence.setStart(start.copy());

					DateCollection dates = recurrence.generate(1);
					// The first generated occurrence becomes the pattern's start date, falling
					// back to start when none is generated; this overwrites the pattern's stored
					// start date.
					pattern.setStartDate((dates.size() > 0 ? dates.get_Item(0) : start.copy()));

					// month start, in minutes since 1601
					w.write(TypeCast.toUInt32((double)(DateTime.subtract(new DateTime(1601, pattern.getStartDate().getMonth(), 1), rtf).getTotalMinutes()), 14));
					break;
				default:
					// set it all zeros
					w.write(0L);
					break;
			}

			// The period, in minutes.
			if (pattern.getFrequency() == 8202 && pattern.getPatternType() == 0)
			{
				// daily periods are written in minutes
				w.write(((pattern.getPeriod() & 0xFFFFFFFFL) * 1440L));
			}
			else
			{
				w.write(pattern.getPeriod());
			}

			// is Regenerating flag
			if (pattern.isRegenerating())
			{
				w.write(1L);
			}
			else
			{
				w.write(0L);
			}

			// pattern type specific data

			if (pattern.getPatternType() == 1 && pattern.getFrequency() == 8203)
			{
				// Weekly and daily patterns of type 1 write the day mask as one byte followed by
				// three padding bytes.
				w.write((byte)(((MapiCalendarWeeklyRecurrencePattern)pattern).getDayOfWeek()));
				w.write(new byte[3]);
			}
			else if (pattern.getPatternType() == 1 && pattern.getFrequency() == 8202)
			{
				w.write((byte)(((MapiCalendarDailyRecurrencePattern)pattern).getDayOfWeek()));
				w.write(new byte[3]);
			}
			else if (pattern.getPatternType() == 2 || pattern.getPatternType() == 4 || pattern.getPatternType() == 10 || pattern.getPatternType() == 12)
			{
				// For types 2, 4, 10 and 12, a zero day is replaced by the start's day of month;
				// the change stays on the caller's pattern object.
				MapiCalendarYearlyAndMonthlyRecurrencePattern tmpPattern = (MapiCalendarYearlyAndMonthlyRecurrencePattern)pattern;
				if ((tmpPattern.getDay() & 0xFFFFFFFFL) == 0)
				{
					tmpPattern.setDay(0xFFFFFFFFL & start.getDay());
				}
				w.write((tmpPattern.getDay()));
			}
			else if (pattern.getPatternType() == 3 || pattern.getPatternType() == 11)
			{
				// Types 3 and 11 write the day mask byte, three padding bytes, and then the
				// position.
				MapiCalendarYearlyAndMonthlyRecurrencePattern tmpPattern = (MapiCalendarYearlyAndMonthlyRecurrencePattern)pattern;
				w.write((byte)tmpPattern.getDayOfWeek());
				w.write(new byte[3]);

				w.write((long)tmpPattern.getPosition());
			}

			// Pattern end type.
			w.write((long)pattern.getEndType());

			//the last recurrence date
			DateTime lastDate = DateTime.MIN_VALUE.copy();

			// A last date is computed only for end types other than 8227 and 0. Type 8226
			// generates the stored number of occurrences and takes the last one; other types
			// generate up to the pattern end date, or end when that is unset.
			if (pattern.getEndType() != 8227 && pattern.getEndType() != 0)
			{
				CalendarRecurrence recurrence = new CalendarRecurrence();
				RecurrenceRule2 rr2 = pattern.getRecurrenceRule();

				RecurrenceRule rule = RecurrenceRule.parse(StringHelper.format(zbla.a(new byte[]{}), new Object[]{rr2}));
				recurrence.getRules().append(rule);
				recurrence.setStart(start.copy());
				DateCollection dates = null;
				if (pattern.getEndType() == 8226)
				{
					dates = recurrence.generate((int)pattern.getOccurrenceCount());
				}
				else
				{
					DateTime scanDate = (DateTime.notEqual(pattern.getEndDate(), DateTime.MIN_VALUE)) ? pattern.getEndDate() : end.copy();
					dates = recurrence.generateUntil(scanDate);
				}
				if (dates != null && dates.size() > 0)
				{
					if (pattern.getEndType() == 8225)
					{
						// For 8225, the occurrence count becomes the number of dates generated,
						// and the last date is the pattern end date or end, pulled back to one day
						// before the rule's until value when it falls after that value.
						pattern.setOccurrenceCount(dates.size());
						if (DateTime.notEqual(end, DateTime.MIN_VALUE))
						{
							DateTime newVal = DateTime.notEqual(pattern.getEndDate(), DateTime.MIN_VALUE) ? pattern.getEndDate() : end;
							newVal.copyTo(lastDate);
						}
						if (DateTime.greaterThan(lastDate, recurrence.getRules().get_Item(0).getUntil()))
						{
							recurrence.getRules().get_Item(0).getUntil().addDays(-1.0).copyTo(lastDate);
						}
					}
					else
					{
						dates.get_Item(dates.size() - 1).copyTo(lastDate);
					}
				}
			}

			// 'Occurrence count.
			w.write((pattern.getEndType() == 8227 ? 10L : pattern.getOccurrenceCount()));

			// 'First day of the week.
			w.write(pattern.getFirstDayOfWeek() & 0xFFFFFFFFL);

			// 'Write deleted instance count
			w.write(pattern.getDeletedInstanceDates().size() & 0xFFFFFFFFL);

			// 'Write deleted instance dates
			for (DateTime exzoneId : pattern.getDeletedInstances())
			{
				// Deleted and modified dates are written as whole days in minutes through
				// getDateMinutes, so their time of day is dropped and no zone is applied.
				w.write(TypeCast.toUInt32((double)(getDateMinutes(exzoneId.copy())), 14));
			}

			w.write(pattern.getModifiedInstanceDates().size() & 0xFFFFFFFFL);
			for (DateTime dt : pattern.getModifiedInstances())
			{
				w.write(TypeCast.toUInt32((double)(getDateMinutes(dt.copy())), 14));
			}

			// 'Range start.
			if (DateTime.notEqual(firstOccStart, DateTime.MIN_VALUE))
			{
				// The range start uses the zoned first-occurrence start if one is given, else the
				// start date, else 0x5AE980DF, the value readPattern skips.
				w.write(TypeCast.toUInt32((double)(getDateMinutesInZone(firstOccStart.copy(), timeZone)), 14));
			}
			else if (DateTime.notEqual(start, DateTime.MIN_VALUE))
			{
				w.write(TypeCast.toUInt32((double)(getDateMinutes(start.copy())), 14));
			}
			else
			{
				w.write(0x5AE980DFL);
			}

			// 'Range end.
			if (DateTime.notEqual(firstOccEnd, DateTime.MIN_VALUE))
			{
				// The range end follows the same order, with the computed last date in place of
				// start.
				w.write(TypeCast.toUInt32((double)(getDateMinutesInZone(firstOccEnd.copy(), timeZone)), 14));
			}
			else if (DateTime.notEqual(lastDate, DateTime.MIN_VALUE))
			{
				w.write(TypeCast.toUInt32((double)(getDateMinutes(lastDate.copy())), 14));
			}
			else
			{
				w.write(0x5AE980DFL);
			}

			// now create provider-specific data
			w.writeInt32(0x3006);

			// sz keeps the start-of-day offset so the duration branch below can add to it.
			int sz = 0;
			// 0x3009 is one of the two markers readPattern accepts before it reads offsets and
			// exceptions.
			w.writeInt32(0x3009);

			// The offset base is rangeStart when it is given, otherwise start.
			DateTime rangeOffset = new DateTime();
			if (DateTime.notEqual(rangeStart, DateTime.MIN_VALUE))
			{
				rangeStart.copyTo(rangeOffset);
			}
			else
			{
				start.copyTo(rangeOffset);
			}

			if (DateTime.notEqual(rangeOffset, DateTime.MIN_VALUE))
			{
				// Single overview's range start (in minutes)
				sz = TypeCast.toInt32((double)(getTimeOfDayMinutes(rangeOffset.copy(), timeZone)), 14);
				w.writeInt32(sz);
			}
			else
			{
				// Single overview's range start (in minutes)
				w.write(0L);
			}

			if (isFullDayEvent)
			{
				// All-day events write 1440 whatever the start offset or range values are.
				w.writeInt32(1440); //one day in minutes
			}
			else
			{
				if (DateTime.notEqual(rangeEnd, DateTime.MIN_VALUE) && DateTime.notEqual(rangeStart, DateTime.MIN_VALUE))
				{
					// The end offset is the start offset plus the range length: 570 plus 60
					// minutes gives 630.
					sz += TypeCast.toInt32(DateTime.subtract(rangeEnd, rangeStart).getTotalMinutes(), 14);
					w.writeInt32(sz);
				}
				else if (DateTime.notEqual(end, DateTime.MIN_VALUE))
				{
					// single overview's end time.
					sz = TypeCast.toInt32((double)(getTimeOfDayMinutes(end.copy(), timeZone)), 14);
					w.writeInt32(sz);
				}
				else
				{
					w.write(0L);
				}
			}

			// The exception count is masked to 16 bits. Each record writes the start, end and
			// original start as minutes since 1601, then the override flags, then one field for
			// each set flag in bit order 1, 2, 4, 8, 16, 32, 64, 128.
			w.write(pattern.getExceptions().size() & 0xFFFF);
			DateTime startOfDay = new DateTime(1601, 1, 1);
			for (MapiCalendarExceptionInfo intf : pattern.getExceptions())
			{
				w.write(TypeCast.toUInt32((double)(DateTime.subtract(intf.getStartTime(), startOfDay).getTotalMinutes()), 14));
				w.write(TypeCast.toUInt32((double)(DateTime.subtract(intf.getEndTime(), startOfDay).getTotalMinutes()), 14));
				w.write(TypeCast.toUInt32((double)(DateTime.subtract(intf.getOriginalStartTime(), startOfDay).getTotalMinutes()), 14));
				w.write(intf.getOverrideFlags() & 0xFFFF);

				if (intf.hasFlag(1))
				{
					String subj = intf.getSubject();
					if (subj == null)
					{
						subj = "";
					}
					byte[] bSubject = TextEncoding.getPrimary().getBytes(subj);

					// A null subject becomes empty; the length plus one is written, then the
					// length, then the bytes in the primary encoding.
					w.write((bSubject.length + 1) & 0xFFFF);
					w.write(bSubject.length & 0xFFFF);
					w.write(bSubject);
				}
				if (intf.hasFlag(2))
				{
					w.writeInt32(intf.getMeetingType());
				}
				if (intf.hasFlag(4))
				{
					w.writeInt32(intf.getReminderDelta());
				}
				if (intf.hasFlag(8))
				{
					w.writeInt32(ValueConverter.toInt32(intf.isReminderSet()));
				}
				if (intf.hasFlag(16))
				{
					String location = intf.getLocation();
					if (location == null)
					{
						location = "";
					}
					byte[] bLocation = TextEncoding.getPrimary().getBytes(location);

					w.write((bLocation.length + 1) & 0xFFFF);
					w.write(bLocation.length & 0xFFFF);
					w.write(bLocation);
				}
				if (intf.hasFlag(32))
				{
					w.writeInt32(intf.getBusyStatus());
				}
				if (intf.hasFlag(64))
				{
					// Flag 64 always writes the constant 1 rather than a field of the exception.
					w.writeInt32(1);
				}
				if (intf.hasFlag(128))
				{
					w.writeInt32(intf.getSubType());
				}
			}
			// A zero value separates the exception records from the extended data below.
			w.write((long)(0));

			// extended exception data
			for (MapiCalendarExceptionInfo intf : pattern.getExceptions())
			{
				// Each extended entry begins with two zeros and repeats the three times only when
				// the subject or location flag is set; each string follows in the secondary
				// encoding, and the entry ends with a zero.
				w.write((long)(0));
				w.write((long)(0));
				boolean useLongStrings = intf.hasFlag(1) || intf.hasFlag(16);
				if (useLongStrings)
				{
					w.write(TypeCast.toUInt32((double)(DateTime.subtract(intf.getStartTime(), startOfDay).getTotalMinutes()), 14));
					w.write(TypeCast.toUInt32((double)(DateTime.subtract(intf.getEndTime(), startOfDay).getTotalMinutes()), 14));
					w.write(TypeCast.toUInt32((double)(DateTime.subtract(intf.getOriginalStartTime(), startOfDay).getTotalMinutes()), 14));
				}
				if (intf.hasFlag(1))
				{
					String subj = intf.getSubject();
					if (subj == null)
					{
						subj = "";
					}
					// The prefix is the string's character count from String.length, cast to
					// short, not its encoded byte count.
					w.write((short)subj.length());
					w.write(TextEncoding.getSecondary().getBytes(subj));
				}
				if (intf.hasFlag(16))
				{
					String subj = intf.getLocation();
					if (subj == null)
					{
						subj = "";
					}
					w.write((short)subj.length());
					w.write(TextEncoding.getSecondary().getBytes(subj));
				}
				w.write(0L);
			}

			// The trailing zero ends the blob, and flushing before toArray puts any buffered bytes
			// in the returned array.
			w.write(0L);
			w.flush();
			return s.toArray();
		}
		finally
		{
			if (s != null)
			{
				s.dispose();
			}
		}
	}

	/**
	 * Converts a date to local-timezone date if it is specified in UTC.
	 *
	 * @param date
	 *            The source date.
	 * @param timeZone
	 *            The time zone to use for conversion.
	 * @return Returns the local-timezone date.
	 */
	private static DateTime toLocalTime(DateTime date, MapiCalendarTimeZone timeZone)
	{
		// only UTC values are converted; other values are returned as they are
		if (date.getKind() == 1L)
		{
			if (timeZone == null)
			{
				// With no zone, the value goes through DateTime.toLocalTime; with a zone, a copy
				// goes through applyZone.
				return date.toLocalTime();
			}
			else
			{
				return applyZone(date.copy(), timeZone);
			}
		}
		else
		{
			return date;
		}
	}

	/**
	 * Calculates time of the given date/time value within the single day.
	 * Returns value in minutes.
	 *
	 * @param date
	 *            The date.
	 * @param timeZone
	 *            The time zone.
	 * @return Returns the minutes since midnight.
	 */
	private static double getTimeOfDayMinutes(DateTime date, MapiCalendarTimeZone timeZone)
	{
		date = toLocalTime(date.copy(), timeZone);
		// The zone-adjusted value minus midnight of its own date gives minutes into the day, from
		// 0 up to just under 1440.
		return DateTime.subtract(date.copy(), new DateTime(date.getYear(), date.getMonth(), date.getDay())).getTotalMinutes();
	}

	private static double getDateMinutesInZone(DateTime date, MapiCalendarTimeZone timeZone)
	{
		DateTime ep1601 = new DateTime(1601, 1, 1);
		date = toLocalTime(date.copy(), timeZone);
		// Zone conversion is applied before the time is dropped, so a value near midnight can land
		// on a different day than getDateMinutes gives.
		return DateTime.subtract(new DateTime(date.getYear(), date.getMonth(), date.getDay()), ep1601).getTotalMinutes();
	}

	private static double getDateMinutes(DateTime date)
	{
		DateTime ep1601 = new DateTime(1601, 1, 1);
		// The time of day is dropped and no zone is applied; 2 January 1601 at any hour gives
		// 1440.
		return DateTime.subtract(new DateTime(date.getYear(), date.getMonth(), date.getDay()), ep1601).getTotalMinutes();
	}

	private static int getDayMask(RecurrenceRule2 rule)
	{
		int day = 0;
		DayOfWeekList daysOfWeek = rule.getByDay();
		if (daysOfWeek.size() > 0)
		{
			// Takes the first BYDAY offset, normalized; an offset of -1 gives 5.
			day = normalizeWeekPosition(daysOfWeek.get_Item(0).getOffset());
		}
		if (day == 0)
		{
			IntList weekDays = rule.getBySetPosition();
			if (weekDays.size() > 0)
			{
				// Falls back to the first BYSETPOS value only when the BYDAY offset is missing or
				// normalizes to 0.
				day = normalizeWeekPosition(weekDays.get_Item(0).intValue());
			}
		}
		return day;
	}

	private static int normalizeWeekPosition(int i)
	{

		// Positions 1 to 4 are kept, 5 and -1 both map to 5, and anything else gives 0.
		switch (i)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
			case -1:
				return 5;
			default:
				return 0;
		}
	}

	private static int getEndType(RecurrenceRule2 rule2)
	{
		int occurrences = rule2.getCount();
		DateItem endDate = rule2.getUntilDate();
		// A set count with no until date gives 8226; no count with an until date gives 8225; both
		// set or both unset give 8227.
		return occurrences != (int)0xFFFFFFFFL && endDate == null ? 8226 : (occurrences == (int)0xFFFFFFFFL && endDate != null ? 8225 : 8227);
	}

	private static int toDayIndex(String day)
	{
		// Table indexes 4 to 10 map to day indices 0 to 6; any other string, including one not
		// found, gives 1.
		switch (recurrenceKeyTable.indexOf(day))
		{
			case 0x04:
				return 0;
			case 0x05:
				return 1;
			case 0x06:
				return 2;
			case 0x07:
				return 3;
			case 0x08:
				return 4;
			case 0x09:
				return 5;
			case 0x0A:
				return 6;
		}
		return 1;
	}

	private static int toDayBitmask(int dayOfWeek)
	{
		// Weekday n from 0 to 6 maps to the bit 1 shifted left by n, so 3 gives 8; out-of-range
		// input gives 2.
		switch (dayOfWeek)
		{
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 4;
			case 3:
				return 8;
			case 4:
				return 16;
			case 5:
				return 32;
			case 6:
				return 64;
			default:
				return 2;
		}
	}

	private static int toDayMask(DayOfWeekList days)
	{
		// Bits from all entries are ORed together, so repeated days set a bit only once, and an
		// entry that matches no branch adds nothing.
		int mask = 0;
		for (DayOfWeekEntry day : days)
		{
			if ("".equals(day.getDay()))
			{
				mask |= 0x01;
				continue;
			}
			if ("".equals(day.getDay()))
			{
				mask |= 0x02;
				continue;
			}
			if ("".equals(day.getDay()))
			{
				mask |= 0x04;
				continue;
			}
			if ("".equals(day.getDay()))
			{
				mask |= 0x08;
				continue;
			}
			if ("".equals(day.getDay()))
			{
				mask |= 0x10;
				continue;
			}
			if ("".equals(day.getDay()))
			{
				mask |= 0x20;
				continue;
			}
			if ("".equals(day.getDay()))
			{
				mask |= 0x40;
				continue;
			}
		}

		return mask;
	}
}
