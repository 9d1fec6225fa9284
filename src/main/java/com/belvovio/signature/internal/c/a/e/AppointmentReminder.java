/*
 * Holds one calendar reminder and converts it to and from a parsed ReminderComponent. The
 * constructor reads a component into plain fields, and toComponent builds a new component from
 * those fields. Action codes cross the boundary through two switch mappings, and only codes 0 to 4
 * survive the trip.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.lib.email.internal.core.StringHelper;
import com.belvovio.signature.internal.vendor.lib.email.internal.lookup.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

/**
 * Representing the Reminder of the calendar instance.
 */
public class AppointmentReminder {
    /**
     * Initializes a new instance of the AppointmentReminder class
     */
    public AppointmentReminder() {
    }

    /**
     * Kept non-negative by setRepeatCount. It reaches the component only when it is above zero, so
     * zero and never-set give the same output.
     */
    private int repeatCount;
    private final ReminderAttendeeCollection attendees = new ReminderAttendeeCollection();
    private final ReminderAttachmentCollection attachments = new ReminderAttachmentCollection();
    private int action;
    private ReminderTrigger trigger;
    private String description;
    private String summary;
    private ReminderDuration duration;


    /**
     * Copies each property the component actually has. Missing ones keep their defaults: action 0
     * and a null trigger, description, summary and duration. At most one attachment comes from the
     * model.
     */
    AppointmentReminder(ReminderComponent model) {
        this();

        // Rejects a null model before any field is touched.
        ArgumentChecks.checkNotNull(model, StringDecoder.decode(new byte[]{}));

        if (model.getAttachment() != null) {
            this.attachments.addItem(new ReminderAttachment(model.getAttachment()));
        }
        if (model.getAction() != null) {
            // The parsed action text becomes a numeric code through the lookup table. Text the
            // lookup does not know throws here.
            this.setAction(toActionCode(model.getAction()));
        }
        if (model.getTrigger() != null) {
            this.setTrigger(new ReminderTrigger(model.getTrigger()));
        }
        if (model.getDescription() != null) {
            this.setDescription(model.getDescription().getValue());
        }
        if (model.getSummary() != null) {
            this.setSummary(model.getSummary().getValue());
        }
        if (model.getDuration() != null) {
            // A duration property whose value is null is ignored, not wrapped.
            if (model.getDuration().getValue() != null)
                this.setDuration(new ReminderDuration(model.getDuration().getValue()));
        }
        if (model.getRepeat() != null) {
            this.setRepeatCount(model.getRepeat().getIntValue());
        }
    }


    /**
     * Returns the value associated with the type property.
     */
    public final int getAction() {
        return this.action;
    }

    /**
     * Sets the value associated with the type property.
     */
    public final void setAction(int value) {
        this.action = value;
    }


    /**
     * Gets the value associated with the trigger property.
     */
    public final ReminderTrigger getTrigger() {
        return this.trigger;
    }

    /**
     * Sets the value associated with the trigger property.
     */
    public final void setTrigger(ReminderTrigger value) {
        this.trigger = value;
    }


    /**
     * Gets the value associated with the description property.
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Sets the value associated with the description property.
     */
    public final void setDescription(String value) {
        this.description = value;
    }


    /**
     * Returns the value associated with the summary property.
     */
    public final String getSummary() {
        return this.summary;
    }

    /**
     * Sets the value associated with the summary property.
     */
    public final void setSummary(String value) {
        this.summary = value;
    }


    public final ReminderDuration getDuration() {
        return this.duration;
    }

    public final void setDuration(ReminderDuration value) {
        this.duration = value;
    }


    /**
     * Sets the value associated with the repeat count property.
     */
    public final void setRepeatCount(int value) {
        // Negative counts throw and leave the previous value in place.
        if (value < 0)
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));

        this.repeatCount = value;
    }

    /**
     * The action is always added, and it goes first. Null or empty description and summary are
     * left out, as is a null trigger or duration. Attendees and attachments follow in collection
     * order.
     */
    final ReminderComponent toComponent() {
        PropertyList model = new PropertyList();

        model.add(toActionType(this.getAction()));

        if (this.repeatCount > 0) {
            model.add(new RepeatProperty(this.repeatCount));
        }
        if (this.getDuration() != null) {
            model.add(new DurationProperty(this.getDuration().toModel()));
        }
        if (!StringHelper.isNullOrEmpty(this.getDescription())) {
            model.add(new DescriptionProperty(this.getDescription()));
        }
        if (!StringHelper.isNullOrEmpty(this.getSummary())) {
            model.add(new SummaryProperty(this.getSummary()));
        }
        if (this.getTrigger() != null) {
            model.add(this.getTrigger().toModel());
        }

        for (ReminderAttendee attendee : this.attendees) {
            model.add(attendee.toModel());
        }
        for (ReminderAttachment attachment : this.attachments) {
            model.add(attachment.toModel());
        }
        return new ReminderComponent(model);
    }

    /**
     * setAction accepts any int, but anything outside 0 to 4 only fails here, when the component
     * is built. For example, 5 throws an ArgumentException.
     */
    private CalendarKnownValues toActionType(int value) {
        switch (value) {
            case 0:
                return CalendarKnownValues.ACTION_CODE_0;
            case 1:
                return CalendarKnownValues.ACTION_CODE_1;
            case 2:
                return CalendarKnownValues.ACTION_CODE_2;
            case 3:
                return CalendarKnownValues.ACTION_CODE_3;
            case 4:
                return CalendarKnownValues.ACTION_CODE_4;
            default:
                throw new ArgumentException(StringHelper.concat(new String[]{}));
        }
    }

    /**
     * The order of the five entries is significant, because toActionCode uses each entry's
     * position as the action code.
     */
    private static final FormatLookup actionLookup = new FormatLookup(
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    /**
     * Returns the lookup position as the code. For example, text found at the third position gives
     * 2, and toComponent later writes 2 back as ACTION_CODE_2.
     */
    private int toActionCode(CalendarKnownValues value) {
        switch (actionLookup.indexOf(value.getValue())) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw new ArgumentException(StringHelper.concat(new String[]{}));
        }
    }
}
