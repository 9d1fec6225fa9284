package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.lib.email.internal.core.StringHelper;
import com.belvovio.signature.internal.vendor.lib.email.internal.core.SystemInfo;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 * Represents an appointment on a calendar.
 */
public class Appointment {
    private DateTime createdTime = new DateTime();
    private DateTime lastModifiedTime = new DateTime();
    private LocationProperty location = new LocationProperty();
    private SummaryProperty summaryValue = new SummaryProperty();
    private DescriptionProperty descriptionValue = new DescriptionProperty();
    private boolean allDay;
    final List<String> categories = new List<String>();
    final List<DateTime> excludedDates = new List<DateTime>();
    private DateTime startDate = new DateTime();
    private DateTime endDate = new DateTime();
    DateTime timestamp = new DateTime();
    private MailAddressCollection toRecipients;
    MailAddressCollection ccRecipients = new MailAddressCollection();
    private MailAddress organizer;
    String uid;
    private RecurrencePattern recurrencePattern;
    private int sequenceIndex;
    int priority;
    private final AppointmentReminderCollection reminders = new AppointmentReminderCollection();
    private final AttachmentCollection attachments = new AttachmentCollection();
    private int flags;
    private final Dictionary<String, CalendarTimeZone> timeZones = new Dictionary<String, CalendarTimeZone>();
    private String startTimeZoneId;
    private String endTimeZoneId;
    private int startOffset = -1;
    private int endOffset = -1;
    private int transparency = 2;
    private int status = 1;
    String comments;
    int revision;
    boolean modified = false;
    Dictionary<PropertyDescriptor, Object> propertyValues = new Dictionary<PropertyDescriptor, Object>();
    IGenericList<AppointmentOccurrence> customProperties;
    private final ObjectIdentifier uniqueIdentifier = new ObjectIdentifier();

    Appointment(LocationProperty location, SummaryProperty summary, DescriptionProperty description, DateTime startDate, DateTime endDate,
                MailAddress organizer, MailAddressCollection toRecipients,
                String uid) {
        this();
        if (location == null) {
            location = new LocationProperty();
        }
        this.location = location;
        if (summary == null) {
            summary = new SummaryProperty();
        }
        this.summaryValue = summary;
        if (description == null) {
            description = new DescriptionProperty();
        }
        this.descriptionValue = description;
        startDate.cloneTo(this.startDate);
        endDate.cloneTo(this.endDate);
        this.organizer = organizer;
        this.toRecipients = toRecipients;
        this.recurrencePattern = null;
        setUniqueId(uid);

        if (LicenseMode.isMetered()) {
            Metered.recordUsage();
        }

    }

    Appointment(LocationProperty location, SummaryProperty summary, DescriptionProperty description, DateTime startDate, DateTime endDate,
                MailAddress organizer, MailAddressCollection toRecipients, String uid, RecurrencePattern recurrencePattern) {
        this();
        if (location == null) {
            location = new LocationProperty();
        }
        this.location = location;
        if (summary == null) {
            summary = new SummaryProperty();
        }
        this.summaryValue = summary;
        if (description == null) {
            description = new DescriptionProperty();
        }
        this.descriptionValue = description;
        startDate.cloneTo(this.startDate);
        endDate.cloneTo(this.endDate);
        this.organizer = organizer;
        this.toRecipients = toRecipients;
        this.recurrencePattern = recurrencePattern;
        setUniqueId(uid);

        if (LicenseMode.isMetered()) {
            Metered.recordUsage();
        }

    }

    Appointment() {
        this.priority = 2;
    }

    /**
     * Gets the location.
     */
    public final String getLocation() {
        return this.location.getValue();
    }

    /**
     * Gets the start time zone offset.
     */
    public final int getStartOffset() {
        return this.startOffset;
    }

    /**
     * Sets the start time zone offset.
     */
    public final void setStartOffset(int value) {
        this.startOffset = value;
    }

    /**
     * Gets the end time zone offset.
     */
    public final int getEndOffset() {
        return this.endOffset;
    }

    /**
     * Sets the end time zone offset.
     */
    public final void setEndOffset(int value) {
        this.endOffset = value;
    }

    /**
     * Gets the time transparency state for this appointment.
     */
    public final int getTransparency() {
        return this.transparency;
    }

    /**
     * Sets the time transparency state for this appointment.
     */
    public final void setTransparency(int value) {
        this.transparency = value;
    }

    /**
     * Gets the status of this appointment.
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * Sets the status of this appointment.
     */
    public final void setStatus(int value) {
        this.status = value;
    }

    /**
     * Gets the summary.
     */
    public final String getSummary() {
        return this.summaryValue.getValue();
    }

    /**
     * Sets the summary.
     */
    public final void setSummary(String value) {
        this.summaryValue.setValue(value);
    }

    /**
     * Gets the description.
     */
    public final String getDescription() {
        String str = this.descriptionValue.getValue();
        return str != null ? StringHelper.replace(str, StringDecoder.decode(new byte[]{}), SystemInfo.getNewLine()) : null;
    }

    /**
     * Sets the value that indicates whether an appointment is an all day appointment.
     */
    public final void setAllDay(boolean value) {
        this.allDay = value;
    }


    /**
     * Gets start date.
     */
    DateTime getStartDate() {
        return this.startDate;
    }

    /**
     * Gets end date.
     */
    DateTime getEndDate() {
        return this.endDate;
    }

    /**
     * Gets the creation time of this appointment instance.
     */
    DateTime getCreatedTime() {
        return this.createdTime;
    }

    /**
     * Sets the creation time of this appointment instance.
     */
    void setCreatedTime(DateTime value) {
        value.cloneTo(this.createdTime);
    }

    /**
     * Gets the last modified time of this appointment instance.
     */
    DateTime getLastModifiedTime() {
        return this.lastModifiedTime;
    }

    /**
     * Sets the last modified time of this appointment instance.
     */
    void setLastModifiedTime(DateTime value) {
        value.cloneTo(this.lastModifiedTime);
    }

    /**
     * Gets the list of attendees (recipients).
     */
    public final MailAddressCollection getToRecipients() {
        return this.toRecipients;
    }

    /**
     * Gets the list of attendees to send a copy of meeting request (Cc recipients).
     */
    public final MailAddressCollection getCcRecipients() {
        return this.ccRecipients;
    }

    /**
     * Gets the organizer.
     */
    public final MailAddress getOrganizer() {
        return this.organizer;
    }

    /**
     * Gets the recurring pattern of repeated series.
     */
    public final RecurrencePattern getRecurrencePattern() {
        return this.recurrencePattern;
    }

    /**
     * Gets the Uuid of the calendar instance.
     */
    public final String getUid() {
        return this.uid;
    }

    /**
     * Gets the flags that define the behavior of the appointment instance.
     */
    public final int getFlags() {
        return this.flags;
    }

    /**
     * Sets the flags that define the behavior of the appointment instance.
     */
    public final void setFlags(int value) {
        this.flags = value;
    }

    /**
     * Gets the priority of the calendar instance.
     */
    public final int getPriority() {
        return this.priority;
    }

    /**
     * Gets the reminders of this appointment.
     */
    public final AppointmentReminderCollection getReminders() {
        return this.reminders;
    }

    /**
     * Gets the attachments of this appointment.
     */
    public final AttachmentCollection getAttachments() {
        return this.attachments;
    }

    /**
     * Sets the start time zone id.
     */
    public final void setStartTimeZoneId(String value) {
        ArgumentChecks.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(this.startTimeZoneId, value))
            return;

        CalendarTimeZone tz = findTimeZone(value);
        if (tz == null)
            throw new AsposeException(StringDecoder.decode(new byte[]{}));

        this.startTimeZoneId = tz.getId();
        cacheTimeZone(tz);
    }

    /**
     * Sets the end time zone id.
     */
    public final void setEndTimeZoneId(String value) {
        ArgumentChecks.checkNotNull(value, StringDecoder.decode(new byte[]{}));

        if (StringHelper.equals(this.endTimeZoneId, value))
            return;

        CalendarTimeZone tz = findTimeZone(value);
        if (tz == null)
            throw new AsposeException(StringDecoder.decode(new byte[]{}));

        this.endTimeZoneId = tz.getId();
        cacheTimeZone(tz);
    }

    final CalendarTimeZone getStartTimeZone() {
        return
                this.startTimeZoneId != null && this.timeZones.containsKey(this.startTimeZoneId) ?
                        this.timeZones.get_Item(this.startTimeZoneId) : null;
    }

    final void setStartTimeZone(CalendarTimeZone value) {
        ArgumentChecks.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(this.startTimeZoneId, value.getId()))
            return;

        this.startTimeZoneId = value.getId();
        cacheTimeZone(value);
    }

    final CalendarTimeZone getEndTimeZone() {
        return
                this.endTimeZoneId != null && this.timeZones.containsKey(this.endTimeZoneId) ?
                        this.timeZones.get_Item(this.endTimeZoneId) : null;
    }

    final void setEndTimeZone(CalendarTimeZone value) {
        ArgumentChecks.checkNotNull(value, StringDecoder.decode(new byte[]{}));
        if (StringHelper.equals(this.endTimeZoneId, value.getId()))
            return;

        this.endTimeZoneId = value.getId();
        cacheTimeZone(value);
    }

    /**
     * Sets the sequence of appointment instance.
     */
    final void setSequenceIndex(int value) {
        this.sequenceIndex = value;
    }

    /**
     * Gets the default alternate view representing this calendar instance.
     */
    public final AlternateView getDefaultAlternateView() {
        return toAlternateView(0);
    }

    /**
     * Converts  appointment instance to AlternateView
     */
    public final AlternateView toAlternateView(int sequence) {
        IcsSaveOptions saveOptions = new IcsSaveOptions();
        saveOptions.setAction(0);
        saveOptions.setSequence(sequence);

        return buildAlternateView(saveOptions);
    }

    private AlternateView buildAlternateView(IcsSaveOptions saveOptions) {
        MemoryStream stream = new MemoryStream();
        CalendarWriter writer = new CalendarWriter(stream, saveOptions);
        writer.writeAppointment(this);

        RecurrenceTypeMapper sr = RecurrenceTypeMapper.fromValue(saveOptions.getReminder());
        if (sr == null) {
            sr = RecurrenceTypeMapper.DEFAULT;
        }

        String contentType = formatText(sr.getName(), StringDecoder.decode(new byte[]{}));

        AlternateView view = new AlternateView(stream, new ContentType(contentType));
        view.setTransferEncoding(1);
        view.getPart().prepare();
        view.context = this;
        return view;
    }

    static String formatText(String ct, String charset) {
        return StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{});
    }

    private CalendarTimeZone findTimeZone(String id) {
        if (this.timeZones.containsKey(id))
            return this.timeZones.get_Item(id);

        CalendarTimeZone tz = TimeZoneRegistry.findById(id);
        if (tz == null)
            tz = TimeZoneRegistry.findByAlias(id);

        return tz;
    }

    // Caches the zone and drops every cached zone no longer used as start or end zone.
    private void cacheTimeZone(CalendarTimeZone tz) {
        if (!this.timeZones.containsKey(tz.getId())) {
            this.timeZones.addItem(tz.getId(), tz);
        }

        List<String> obsolete = new List<String>();
        for (String tzid : this.timeZones.keys()) {
            boolean canDelete =
                    !(
                            (StringHelper.equals(this.startTimeZoneId, tzid)) ||
                                    StringHelper.equals(this.endTimeZoneId, tzid));
            if (canDelete)
                obsolete.addItem(tzid);
        }

        for (String tzid : obsolete) {
            this.timeZones.removeItemByKey(tzid);
        }
    }

    /**
     * Gets the Unique Id of this object.
     */
    public final String getUniqueId() {
        return getUniqueIdentifier().getValue(IdentifierKind.UNIQUE_ID);
    }

    /**
     * Sets the UniqueId of this object.
     */
    public final void setUniqueId(String value) {
        getUniqueIdentifier().setValue(IdentifierKind.UNIQUE_ID, value);
    }

    /**
     * Gets the compound object identifier.
     */
    final ObjectIdentifier getUniqueIdentifier() {
        return this.uniqueIdentifier;
    }


}
