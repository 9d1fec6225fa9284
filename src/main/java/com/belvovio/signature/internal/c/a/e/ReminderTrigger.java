/*
 * Holds a reminder trigger as either a relative ReminderDuration or an absolute DateTime,
 * converting from and back to a TriggerModel. DateTime.DEFAULT_VALUE marks an unset date, so a
 * trigger with neither a duration nor a real date cannot be turned back into a model.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

/// <summary>
/// Represents trigger to fire reminder at datetime.
/// </summary>
public class ReminderTrigger {
    private ReminderDuration duration;

    private DateTime dateTime;

    /**
     * A value of 0 maps to a START relation in toModel; any other value maps to END.
     */
    private int relatedTo;

    private ReminderTrigger() {
        this.dateTime = DateTime.DEFAULT_VALUE.copy();
        this.relatedTo = 0;
    }

    /**
     * Only one form is kept: a duration is used when present, and otherwise the model's date is
     * copied into this instance's own dateTime.
     */
    ReminderTrigger(TriggerModel trigger) {
        this.dateTime = DateTime.DEFAULT_VALUE.copy();
        this.relatedTo = 0;
        ArgumentValidator.checkNotNull(trigger, StringDecoder.decode(new byte[]{}));
        if (trigger.getDuration() != null) {
            this.duration = new ReminderDuration(trigger.getDuration());
            this.relatedTo = 0;
        } else {
            trigger.getDateValue().getDateTime().copyTo(this.dateTime);
        }
    }

    /**
     * The duration form is checked first and is returned together with its relation type.
     */
    final TriggerModel toModel() {
        TriggerModel result = new TriggerModel();
        if (this.duration != null) {
            result.setDuration(this.duration.toModel());
            if (this.relatedTo == 0) {
                result.getRelated().setType(RelationType.START);
            } else {
                result.getRelated().setType(RelationType.END);
            }
            return result;
        }
        // A dateTime still equal to DEFAULT_VALUE means no date was set, so the code falls through
        // to the exception; a set date is converted to universal time first.
        if (DateTime.notEquals(this.dateTime, DateTime.DEFAULT_VALUE)) {
            DateValue value = new DateValue(this.dateTime.toUniversalTime().copy(), true);
            return new TriggerModel(value);
        }
        throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
    }
}
