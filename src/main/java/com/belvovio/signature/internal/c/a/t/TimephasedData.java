/*
 * Represents one timephased value: a start and finish time, a unit, a type and a value stored as
 * text. Factory methods accept a cost or units number or a work duration, reject negatives with
 * ArgumentException and convert the amount to its stored string form. The type picks a validator
 * from a shared factory, and setValue checks non-empty text against it. The start, finish, type
 * and value setters report real changes through notifyChanged, which runs the owning collection's
 * change listener only while the item has an owner. The numeric getters read the text back as a
 * number or as a duration.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.formats.tasks.private_.globalization.NumberFormatting;
import com.belvovio.signature.internal.core.formats.tasks.private_.globalization.ResourceStrings;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.Double;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.Math;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.Strings;
import com.belvovio.signature.internal.core.formats.tasks.private_.ms.System.TimeSpan2;

public class TimephasedData {
    
    /**
     * Shared by all instances; setTimephasedDataType asks it for the validator that matches each
     * new type.
     */
    private static final ValidatorFactory validators = new ValidatorFactory();
    
    private boolean attached;
    
    private TimephasedDataCollection owner;
    
    private int uid;
    
    private int unit;
    
    /**
     * Start and finish are never replaced, only overwritten through copyTo in their setters, so
     * each item keeps its own DateTime2 instances.
     */
    private DateTime2 finish = new DateTime2();
    
    private DateTime2 start = new DateTime2();
    
    /**
     * Starts at -1; every constructor except the no-argument one sets the type before any value is
     * stored.
     */
    private int timephasedDataType = -1;
    
    private String value;
    
    /**
     * May be null, which setValue and validate both treat as accepting any text.
     */
    private ValueValidator validator;

    public TimephasedData() {
    }

    TimephasedData(int uid, DateTime2 start, DateTime2 finish, String value, int unit,
                   int type) {
        setUid(uid);
        setStartTime(start.copy());
        setFinishTime(finish.copy());
        setUnit(unit);
        // The type is set before the value so that setValue checks against that type's validator;
        // the owner is still null here, so no change listener fires.
        setTimephasedDataType(type);
        setValue(value);
    }

    TimephasedData(int uid,
                   DateTime2 start,
                   DateTime2 finish,
                   TimeSpan2 value,
                   int unit,
                   int type) {
        // Delegates to the private constructor, which sets no value, and only then checks the
        // duration, so a negative span throws ArgumentException after the other fields are already
        // filled.
        this(uid, start.copy(), finish.copy(), unit, type);
        if (TimeSpan2.lessThan(value, TimeSpan2.ZERO)) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}),
                                        StringDecoder.decode(new byte[] {}));
        }
        // Stores the formatted duration directly, bypassing setValue, so neither the type's
        // validator nor notifyChanged runs.
        this.value = DurationCodec.format(value.copy());
    }

    TimephasedData(int uid, DateTime2 start, DateTime2 finish,
                   double value, int unit, int type)    {
        // The amount is rounded to two decimals and formatted with the resource format provider
        // before the string constructor validates it; for example 3.14159 is stored as the text
        // for 3.14.
        this(uid, start.copy(), finish.copy(),
        Double.format(Math.round(value, 2),
                 ResourceStrings.getFormatProvider()), unit, type);
        // The sign check uses the unrounded argument, so -0.001 throws even though rounding would
        // give zero; Java requires the this call to come first, so this check can only follow it.
        if (value < 0) {
             throw new ArgumentException(StringDecoder.decode(new byte[] {}),
                                        StringDecoder.decode(new byte[] {}));
        }
    }

    /**
     * Fills every field except the value, which stays null, for the constructors that store their
     * value themselves.
     */
    private TimephasedData(int uid, DateTime2 start, DateTime2 finish, int unit, int type) {
        setUid(uid);
        setStartTime(start.copy());
        setFinishTime(finish.copy());
        setUnit(unit);
        setTimephasedDataType(type);
    }

    /**
     * Converts the java.util.Date bounds to DateTime2 and delegates to the package-level create
     * for a numeric amount.
     */
    public static TimephasedData createCostTimephased(int uid, java.util.Date
                                                      start,
                                                      java.util.Date
                                                      finish, double value, int unit, int type) {
        return create(uid, DateTime2.fromJava(start), DateTime2.fromJava(finish),
                      value, unit, type);
    }

    static TimephasedData create(int uid, DateTime2 start, 
                                 DateTime2 finish, double value, int unit, int type) {
        // Rejected before construction, so a negative amount never reaches the constructor, which
        // repeats the same check.
        if (value < 0) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}),
                                        StringDecoder.decode(new byte[] {}));
        }
        return new TimephasedData(uid, start.copy(), finish.copy(), value, unit, type);
    }

    public static TimephasedData createUnitTimephased(int uid, java.util.Date
                                                      start, 
                                                      java.util.Date
                                                      finish, double value, int unit) {
        return create(uid, DateTime2.fromJava(start), DateTime2.fromJava(finish),
                      value, unit);
    }

    static TimephasedData create(int uid, DateTime2 start, DateTime2 finish, double value,
                                 int unit) {
        if (value < 0) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}),
                                        StringDecoder.decode(new byte[] {}));
        }
        // The amount becomes a TimeSpan2 through fromUnitsValue and is stored in its duration text
        // form.
        String valueString = DurationCodec.format(
            TimeSpan2.fromUnitsValue(value).copy());
        return new TimephasedData(uid, start.copy(), finish.copy(),
                    valueString, 2, unit);
    }

    public static TimephasedData createWorkTimephased(int uid, java.util.Date
                                                      start, java.util.Date finish, double value, int unit, int type) {
        // The work amount is converted to a TimeSpan2 through fromWorkValue before the duration
        // overload checks its sign.
        return create(uid, DateTime2.fromJava(start), DateTime2.fromJava(finish),
                      TimeSpan2.fromWorkValue(value), unit, type);
    }

    static TimephasedData create(int uid, DateTime2 start, DateTime2 finish,
                                 TimeSpan2 value, int unit, int type) {
        // Same rule as the numeric overloads: any span below TimeSpan2.ZERO throws, and zero is
        // accepted.
        if (TimeSpan2.lessThan(value, TimeSpan2.ZERO)) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}),
                                        StringDecoder.decode(new byte[] {}));
        }
        return new TimephasedData(uid, start.copy(), finish.copy(), value.copy(), unit, type);
    }

    /**
     * Obtains or sets the end date for this timephased data item.
     */
    public final java.util.Date getFinish() {
        return DateTime2.toJava(getFinishTime());
    }

    /**
     * Obtains or sets the end date for this timephased data item.
     */
    public final void setFinish(java.util.Date value) {
        setFinishTime(DateTime2.fromJava(value));
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    DateTime2 getFinishTime() {
        return finish;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    void setFinishTime(DateTime2 value) {
        // Comparing first means an equal time is neither copied nor reported; the value is copied
        // into the existing field, so the caller's object stays separate from the item.
        if (DateTime2.notEquals(this.finish, value)) {
            value.copyTo(this.finish);
            notifyChanged();
        }
    }

    /**
     * Obtains the owner of this timephased data item
     */
    final TimephasedDataCollection getOwner() {
        return owner;
    }

    /**
     * Obtains the owner of this timephased data item
     */
    final void setOwner(TimephasedDataCollection value) {
        owner = value;
    }

    /**
     * Obtains or sets the start date for this timephased data item
     */
    public final java.util.Date getStart() {
        return DateTime2.toJava(getStartTime());
    }

    /**
     * Obtains or sets the start date for this timephased data item
     */
    public final void setStart(java.util.Date value) {
        setStartTime(DateTime2.fromJava(value));
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    DateTime2 getStartTime() {
        return start;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    void setStartTime(DateTime2 value) {
        // Same rule as setFinishTime: only a different time is copied in and reported.
        if (DateTime2.notEquals(this.start, value)) {
            value.copyTo(this.start);
            notifyChanged();
        }
    }

    /**
     * Obtains or sets the type of timephased data for this item
     */
    public final int getTimephasedDataType() {
        return timephasedDataType;
    }

    /**
     * Obtains or sets the type of timephased data for this item
     */
    public final void setTimephasedDataType(int value) {
        // The notification fires before the field changes, so a listener that reads the type at
        // that moment still sees the old one.
        if (this.timephasedDataType != value) {
            notifyChanged();
        }
        this.timephasedDataType = value;
        this.validator = validators.forType(value);
        // A new type may make the current text invalid; validate returns null for null or empty
        // text, so only non-empty text that fails the new validator is cleared, and that clearing
        // does not notify.
        Boolean
            isValid = validate(this.validator, this.value);

        if (isValid != null && !isValid.booleanValue()) {
            this.value = null;
        }
    }

    /**
     * Obtains or sets the UID for the resource or task associated
     * with this item
     */
    public final int getUid() {
        return uid;
    }

    /**
     * Obtains or sets the UID for the resource or task associated
     * with this item
     */
    public final void setUid(int value) {
        uid = value;
    }

    /**
     * Obtains the timescale unit for this timephased data item
     */
    public final int getUnit() {
        return unit;
    }

    /**
     * Obtains the timescale unit for this timephased data item
     */
    public final void setUnit(int value) {
        unit = value;
    }

    /**
     * Obtains or sets the value of this timephased data item
     */
    public final String getValue() {
        return value;
    }

    /**
     * Obtains or sets the value of this timephased data item
     */
    public final void setValue(String value) {
        // Null or empty text is always accepted, and so is any text when the type has no
        // validator; otherwise text that fails the validator throws TasksException and leaves the
        // value unchanged.
        if (!Strings.isNullOrEmpty(value) && this.validator != null &&
                !this.validator.isValid(value)) {
            throw new TasksException(StringDecoder.decode(new byte[] {}));
        }
        // Equal text is ignored, so setting the same value again raises no change notification.
        if (!Strings.areEqual(this.value, value)) {
            this.value = value;
            notifyChanged();
        }
    }

    /**
     * Dynamically converts the value field to a valuetype.
     */
    public final double getValueToCost() {
        // tryParse writes its result through this one-element array; its success flag is ignored,
        // so the method returns whatever is left in the slot, which starts at 0.
        double[] cost = { 0 };
        Double.tryParse(getValue(), 167, NumberFormatting.getProvider(),
                cost);
        return cost[0];
    }

    /**
     * Dynamically converts the value field to a virtual duration
     * represented as a double.
     */
    public final double getValueToDuration() {
        // Parses the text as a duration and converts the span to a double with toDurationValue.
        TimeSpan2 span = getValueAsDuration();
        return TimeSpan2.toDurationValue(span);
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final void setValueFromDuration(TimeSpan2 value) {
        // Unlike setValue, this skips the validator and stores the formatted span whenever its
        // text differs from the current value.
        String valueString = DurationCodec.format(value.copy());
        if (!Strings.areEqual(this.value, valueString)) {
            this.value = valueString;
            notifyChanged();
        }
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    TimeSpan2 getValueAsDuration() {
        // DurationCodec.parse writes its result through this array, whose slot starts as a new
        // TimeSpan2; the flag that parse returns is not checked.
        TimeSpan2 dur = new TimeSpan2();
        TimeSpan2[] duration = { dur };
        DurationCodec.parse(getValue(), duration);
        return duration[0];
    }

    /**
     * Dynamically converts the value field to a valuetype.
     */
    public final double getValueToUnits() {
        double[] units = { 0 };
        boolean
            isNumeric =
                Double.tryParse(getValue(), 167,
                                NumberFormatting.getProvider(),
                                units);

        double returnVal = units[0];
        // Text that parses as a number is returned as it is; for example, text holding 2.5 gives
        // 2.5.
        if (isNumeric) {
            return returnVal;
        }

        TimeSpan2 dur = new TimeSpan2();
        TimeSpan2[] span = { dur };
        // Otherwise the text is parsed as a duration and converted with toUnitsValue; text that is
        // neither a number nor a duration gives 0.
        double
            hours =
                DurationCodec.parse(getValue(), span) ? span[0].toUnitsValue() : 0;
        return hours;
    }

    /**
     * The owning collection's insertItem sets this to its notify flag, and it is cleared when
     * items are added without notification.
     */
    final boolean isAttached() {
        return attached;
    }

    final void setAttached(boolean value) {
        attached = value;
    }

    /**
     * SPECIAL ACCESS: internal.
     */
    final boolean isEmptyValue() {
        // True for null or empty text, and also for text equal to the decoded constant string.
        return Strings.isNullOrEmpty(value) || StringDecoder.decode(new byte[] {}).equals(value);
    }

    private void notifyChanged() {
        // Items without an owner, as during construction, or whose owner has no listener, change
        // silently.
        if (getOwner() == null || getOwner().getChangeListener() == null) {
            return;
        }
        getOwner().getChangeListener().run();
    }

    /**
     * Returns null when there is no text to check, so callers can tell that case apart from a
     * failed check; a null validator counts as valid.
     */
    private static Boolean validate(ValueValidator validator, String value) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        } else {
            return validator == null || validator.isValid(value);
        }
    }
}
