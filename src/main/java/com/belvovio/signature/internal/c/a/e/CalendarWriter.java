/*
 * Serializes appointments as calendar text into a stream supplied by the caller, one appointment
 * per call. The constructor falls back to default options, and when the options' alarm flag is set
 * it demands an empty stream. writeAppointment builds a VCalendar from the appointment and the
 * options, and may rewrite its event through updateComponent. The first call, with the alarm flag
 * set, writes the whole calendar and clears the flag. Later calls use hasEndMarker to move the
 * stream just before its closing text, write only the event there and then write the closing text
 * again. So the options object and the stream position are shared state, and the full-calendar
 * write must come first.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.primitives.IntHelper;
import com.belvovio.signature.internal.c.a.e.internal.primitives.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.Closeable;

public class CalendarWriter implements IDisposable, Closeable {
    /**
     * Closing text that must end the stream before an event can be appended; hasEndMarker reads it
     * back and writeAppointment writes it again after each appended event.
     */
    private static final String separator =
            StringDecoder.decode(new byte[]{});
    private final IcsSaveOptions options;
    private Stream stream;

    public CalendarWriter(Stream stream, IcsSaveOptions options) {
        IcsSaveOptions options2 = options;
        if (options2 == null) {
            options2 = IcsSaveOptions.createDefault();
        }
        this.options = options2;
        if (stream == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        // With the alarm flag set, the next write emits a complete calendar, so a non-empty stream
        // is refused here rather than getting a second calendar appended.
        if (this.options.isAlarm() && stream.getLength() > 0L) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }
        this.stream = stream;
    }

    public final void writeAppointment(Appointment appointment) {
        ArgumentGuard.checkNotNull(appointment, StringDecoder.decode(new byte[]{}));
        // Sequence number for the builder: a non-negative options sequence wins; otherwise the
        // appointment UID is parsed, or 0 is used when the UID is null or empty. Example: sequence
        // -1 and UID "7" give 7.
        int number = options.getSequence() >= 0 ? options.getSequence() :
                (StringHelper.isNullOrEmpty(appointment.getUid()) ? 0 : IntHelper.parse(appointment.getUid()));
        appointment.setSequenceIndex(options.getAction());
        applySaveOptions(appointment, options);
        // A non-zero reminder from the options overrides the appointment priority, and action 2
        // forces 5 regardless. Example: reminder 0, appointment priority 3 and action 1 give 3;
        // the same values with action 2 give 5.
        int priority = (options.getReminder() == 0) ? appointment.getPriority() : options.getReminder();
        if (options.getAction() == 2) {
            priority = 5;
        }
        // Values with no matching MethodType come back null and fall back to DEFAULT, so the
        // builder always receives a property.
        MethodType priority2 = MethodType.fromValue(priority);
        if (priority2 == null) {
            priority2 = MethodType.DEFAULT;
        }
        VCalendar calendar = new CalendarBuilder(appointment, MethodType.toProperty(priority2), number, options.getUid()).build();
        VEvent vEvent = (VEvent)calendar.getComponent(ComponentNames.VEVENT);
        // Action 2, or a method whose name equals the fixed name, makes updateComponent rewrite
        // the event before it is written.
        if (options.getAction() == 2 ||
                StringDecoder.decode(new byte[]{}).equals(priority2.getName())) {
            updateComponent(vEvent, appointment);
        }
        if (options.isAlarm()) {
            byte[] data = TextEncoding.getDefault().getBytes(calendar.toString());
            stream.write(data, 0, data.length);
            stream.flush();
            // Clearing the flag on the shared options sends every later call to the append branch.
            options.setAlarm(false);
        }
        else {
            // Appending requires the stream to end with the closing text already; hasEndMarker
            // also leaves the position at the start of that text, so the event overwrites it and
            // the closing text is written again after the event.
            if (!hasEndMarker()) {
                throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
            }
            ArgumentGuard.checkNotNull(vEvent, StringDecoder.decode(new byte[]{}));
            byte[] data = TextEncoding.getDefault().getBytes(vEvent.toString());
            stream.write(data, 0, data.length);
            data = TextEncoding.getDefault().getBytes(StringHelper.concat(new String[]{separator, StringDecoder.decode(new byte[]{})}));
            stream.write(data, 0, data.length);
            stream.flush();
        }
    }

    @Override
    public final void dispose() {
        // Nulling the stream makes repeated dispose or close calls no-ops.
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    @Override
    public void close() {
        dispose();
    }

    private boolean hasEndMarker() {
        try {
            // Number of units from the end that the closing text and the trailing decoded text
            // take up; both seeks move back by this amount using origin 2.
            final int cnst = separator.length() + StringDecoder.decode(new byte[]{}).length();
            stream.setPosition(stream.seek(-cnst, 2));
            byte[] buffer = new byte[separator.length()];
            stream.read(buffer, 0, buffer.length);
            String s = TextEncoding.getDefault().getString(buffer);
            // The comparison uses mode 5 of areEqualWithComparison; an empty read or a mismatch
            // means the stream does not end as expected.
            if (StringHelper.isNullOrEmpty(s) || !StringHelper.areEqualWithComparison(s, separator, (short)5)) {
                return false;
            }
            // The read moved the position forward, so it is reset to the same offset for the
            // caller's write.
            stream.setPosition(stream.seek(-cnst, 2));
            return true;
        }
        catch (RuntimeException ignored) {
        }
        return false;
    }

    /**
     * Turns the built event into a cancellation. It sets the status to cancelled, adjusts the
     * summary and copies it back to the appointment, and bumps the sequence. It also replaces the
     * UID when one is given, resets each attendee to needs-action and drops all nested components.
     * A null event is left alone.
     */
    private static void updateComponent(VEvent vEvent, Appointment appointment) {
        if (vEvent != null) {
            CalendarPropertyList properties = vEvent.getProperties();
            properties.remove(CalendarProperty.STATUS);
            properties.add(StatusProperty.CANCELLED);
            TextProperty summaryProperty = (TextProperty)properties.get(CalendarProperty.SUMMARY);
            String summary = summaryProperty.getValue();
            if (summary == null) {
                summary = StringDecoder.decode(new byte[]{});
            }
            else if (!StringHelper.startsWith(StringHelper.trim(summary),
                    StringDecoder.decode(new byte[]{}))) {
                summary = StringHelper.concat(new String[]{});
            }
            appointment.setSummary(summary);
            summaryProperty.setValue(summary);
            SequenceProperty sequenceProperty = (SequenceProperty)properties.remove(CalendarProperty.SEQUENCE);
            if (appointment.getUid() != null) {
                // With a UID, the removed sequence value is incremented, for example 3 becomes 4;
                // without a UID the sequence restarts at 1.
                int sequence = IntHelper.parse(sequenceProperty.getValue());
                properties.add(new SequenceProperty(++sequence));
            }
            else {
                properties.add(new SequenceProperty(1));
            }
            if (appointment.getUniqueId() != null) {
                //Print this property only if it has value.
                properties.remove(CalendarProperty.UID);
                properties.add(new UidProperty(appointment.getUniqueId()));
            }
            for (CalendarProperty prop : vEvent.getPropertiesByName(CalendarProperty.ATTENDEE)) {
                prop.getParameters().remove(CalendarParameter.PARTICIPATION_STATUS);
                prop.getParameters().add(ParticipationStatus.NEEDS_ACTION);
            }
            // Clearing nested components leaves the event with only its properties.
            vEvent.getComponents().clear();
        }
    }

    /**
     * A non-empty calendar name and method from the options are copied onto the appointment's
     * start and end time zone ids respectively; null or empty values leave the appointment
     * unchanged.
     */
    private static void applySaveOptions(Appointment appointment, IcsSaveOptions options) {
        if (!StringHelper.isNullOrEmpty(options.getCalendarName())) {
            appointment.setStartTimeZoneId(options.getCalendarName());
        }
        if (!StringHelper.isNullOrEmpty(options.getMethod())) {
            appointment.setEndTimeZoneId(options.getMethod());
        }
    }
}
