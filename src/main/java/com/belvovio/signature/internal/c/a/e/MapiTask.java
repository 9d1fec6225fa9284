/*
 * Models a task item that can be built empty, from subject, body and dates, or from an existing
 * MapiMessage whose class matches the task class, and turns back into a MapiMessage through
 * toMapiMessage. The message constructor copies named properties into fields, builds a
 * MapiTaskUsers from the same message and then replaces the flag bits with those read by
 * readFlags. toMapiMessage writes those fields back as named properties, fills a few properties
 * only when absent, and delegates user data to MapiTaskUsers.writeTo. Assigning a recurrence
 * pattern validates it and may move the due and start dates to the first occurrence that is not
 * before the completed date.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.TimeZoneHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.TimeSpan;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

import java.util.TimeZone;

public class MapiTask extends MapiMessageItemBase {
    /**
     * Class name passed to init in the default constructor and checked against an incoming message
     * in the message constructor.
     */
    private static final String messageClass = ResourceStrings.get(new byte[]{});

    private DateTime startDate = new DateTime();
    private DateTime dueDate = new DateTime();
    private DateTime completedDate = new DateTime();
    private DateTime reminderTime = new DateTime();
    private int flags;
    private int percentComplete;
    private int totalWork;
    private int actualWork;
    private MapiCalendarRecurrencePattern recurrencePattern;
    private MapiTaskUsers users;
    private int status;
    private int reminderDelta;
    private int billingInformation;
    private int importance = 1;
    private int sensitivity;
    private boolean reminderSet;
    private DateTime reminderSignalTime = new DateTime();
    private String taskRole;

    public MapiTask() {
        // A fixed long property is stored on the item before init runs.
        this.setLong(873267203L, 265849L);

        this.users = new MapiTaskUsers();

        // The item is initialised with the task class and empty strings for the two remaining init
        // arguments.
        this.init(messageClass, StringHelper.EMPTY, StringHelper.EMPTY);

        // Usage is recorded only when licensing reports metered mode; every object built through
        // this constructor, including the subject/body overload, passes through here.
        if (Licensing.isMetered()) {
            Metered.recordUsage();
        }
    }

    MapiTask(String subject, String body, DateTime dueDate, DateTime startDate) {
        this();
        this.setSubject(subject);
        this.setBody(body);

        // The date is written into the field's existing DateTime instance instead of replacing the
        // field reference.
        dueDate.copyTo(this.dueDate);

        startDate.copyTo(this.startDate);
    }

    MapiTask(MapiMessage message) {
        // The null check runs inside the super call argument, so a null message reaches the guard
        // on the next line instead of failing while the base class is built.
        super(message == null ? null : message.getPropertyCollection());

        Guard.requireNotNull(message, ResourceStrings.get(new byte[]{}));

        // The message class must equal the task class or start with it; the comparison mode passed
        // as 5 is the same in both checks. Otherwise an ArgumentException is thrown, with the
        // expected class formatted into its message.
        if (!StringHelper.equals(message.getNamedProperties(), messageClass,
                (short) 5) &&
                !StringHelper.startsWith(message.getNamedProperties(), messageClass,
                        (short) 5)) {
            String s =
                    StringHelper.format(ResourceStrings.get(new byte[]{}),
                            new Object[]{MapiTask.messageClass});
            throw new ArgumentException(s, ResourceStrings.get(new byte[]{}));
        }

        this.setPropertyContainer(message.getContainer());

        // Percent complete is stored as an 8-byte double fraction. A stored 0.5 gives (int)(0.5 *
        // 100) = 50, and the cast truncates any fractional remainder. A missing property gives 0.
        // A value of 100 also sets status 2 and flag bit 1, but both are overwritten further down.
        byte[] percentBytes =
                message.getBinary(message.getTag(33026));
        this.setPercentComplete(percentBytes != null ?
                (int) (BitConverter.toDouble(percentBytes, 0) * 100) : 0);

        // Each one-element array serves as an out parameter seeded with the current field value,
        // so that value is what remains if the call leaves the slot untouched.
        int[] totalWorkRef = new int[]{totalWork};
        message.tryGetInt(message.getTag(33040),
                totalWorkRef);
        totalWork = totalWorkRef[0];

        int[] actualWorkRef = new int[]{actualWork};
        message.tryGetInt(message.getTag(33041),
                actualWorkRef);
        actualWork = actualWorkRef[0];

        DateTime[] startDateRef = new DateTime[]{startDate};
        message.tryGetDateTime(message.getTag(33029),
                startDateRef);
        // Whatever DateTime ends up in the slot is copied into the field instance, so the field
        // object itself is never replaced.
        startDateRef[0].copyTo(startDate);

        DateTime[] dueDateRef = new DateTime[]{dueDate};
        message.tryGetDateTime(message.getTag(33028),
                dueDateRef);
        dueDateRef[0].copyTo(dueDate);

        DateTime[] completedDateRef = new DateTime[]{completedDate};
        message.tryGetDateTime(message.getTag(33039),
                completedDateRef);
        completedDateRef[0].copyTo(completedDate);

        DateTime[] reminderTimeRef = new DateTime[]{reminderTime};
        message.tryGetDateTime(message.getTag(33045),
                reminderTimeRef);
        reminderTimeRef[0].copyTo(reminderTime);

        // A recurrence pattern is parsed only when its binary property exists; otherwise the field
        // stays null.
        byte[] patternBytes = message.getBinary(message.getTag(33046));

        if (patternBytes != null) {
            this.recurrencePattern = MapiCalendarRecurrencePatternFactory.readPattern(
                    patternBytes);
        }

        int[] reminderDeltaRef = new int[]{reminderDelta};
        message.tryGetInt(message.getTag(33050),
                reminderDeltaRef);
        reminderDelta = reminderDeltaRef[0];

        // Users are read from the same message, including its recipients and sender-derived owner
        // address.
        this.users = new MapiTaskUsers(message);

        int[] statusRef = new int[]{this.status};
        message.tryGetInt(message.getTag(33025), statusRef);
        this.status = statusRef[0];

        int[] billingRef = new int[]{billingInformation};
        message.tryGetInt(message.getTag(34072), billingRef);
        billingInformation = billingRef[0];

        int[] importanceRef = new int[]{this.importance};
        message.tryGetInt(message.getTag(33043), importanceRef);
        this.importance = importanceRef[0];

        int[] sensitivityRef = new int[]{this.sensitivity};
        message.tryGetInt(message.getTag(33066), sensitivityRef);
        this.sensitivity = sensitivityRef[0];

        // A missing boolean value counts as false.
        Boolean reminderSetValue = message.getBooleanValue(message.getTag(34051));
        if (reminderSetValue == null) {
            reminderSetValue = false;
        }

        this.reminderSet = reminderSetValue;

        DateTime[] reminderSignalRef =
                new DateTime[]{reminderSignalTime};
        message.tryGetDateTime(message.getTag(34050), reminderSignalRef);
        reminderSignalRef[0].copyTo(reminderSignalTime);

        String[] taskRoleRef = new String[]{taskRole};
        message.tryGetString(message.getTag(34079),
                taskRoleRef);
        taskRole = taskRoleRef[0];

        // Flags are replaced wholesale with the values read from the message, discarding any bit
        // set earlier by setPercentComplete through setStatus.
        flags = this.readFlags(message);

        // Attachments are converted one by one and added to the base class's attachment list.
        for (MapiAttachment attachment : message.getAttachments()) {
            this.attachments.add(attachment.toMapiAttachment());
        }

    }

    public final int getPercentComplete() {
        return percentComplete;
    }

    /**
     * Accepts 0 to 100 inclusive; anything else throws before any state changes.
     */
    public final void setPercentComplete(int percentComplete) {
        if ((percentComplete < 0) || (percentComplete > 100)) {
            throw new ArgumentException(ResourceStrings.get(new byte[]{}));
        }

        // a fully completed task is marked with status 2
        if (percentComplete == 100) {
            setStatus(2);
        }

        this.percentComplete = percentComplete;
    }

    /**
     * Valid values run from 0 up to, but not including, 1525252319; setActualWork uses the same
     * range.
     */
    public final void setTotalWork(int totalWork) {
        if ((totalWork < 0) || (totalWork >= 1525252319)) {
            throw new ArgumentException(ResourceStrings.get(new byte[]{}));
        }

        this.totalWork = totalWork;
    }

    public final int getActualWork() {
        return actualWork;
    }

    public final void setActualWork(int actualWork) {
        if ((actualWork < 0) || (actualWork >= 1525252319)) {
            throw new ArgumentException(ResourceStrings.get(new byte[]{}));
        }

        this.actualWork = actualWork;
    }

    /**
     * Returns the live field instance, so changing the returned DateTime changes the task's start
     * date.
     */
    DateTime getStartDate(){ return this.startDate; }

    /**
     * Each date setter copies the argument into the existing field object; a null argument would
     * fail on copyTo.
     */
    void setStartDate(DateTime value){

        value.copyTo(this.startDate);
    }

    DateTime getDueDate(){ return this.dueDate; }

    void setDueDate(DateTime value){

        value.copyTo(this.dueDate);
    }

    void setCompletedDate(DateTime value){

        value.copyTo(this.completedDate);
    }

    void setReminderTime(DateTime value){

        value.copyTo(this.reminderTime);
    }

    public final MapiCalendarRecurrencePattern getRecurrencePattern() {
        return recurrencePattern;
    }

    /**
     * A non-null pattern sets flag bit 8 and repositions the dates. A null pattern only clears the
     * field and leaves the flags and dates alone. If validation throws, the pattern has already
     * been assigned.
     */
    public final void setRecurrencePattern(
            MapiCalendarRecurrencePattern value) {
        this.recurrencePattern = value;
        if (this.recurrencePattern != null) {
            this.flags |= 8;
            this.adjustDatesForRecurrence();
        }

    }

    public final MapiTaskUsers getUsers() {
        return this.users;
    }

    /**
     * Only values registered in MapiTaskStatus (0 to 4) are accepted. Status 2 also sets flag bit
     * 1, but a later status change never clears that bit.
     */
    public final void setStatus(int value) {
        if (com.belvovio.signature.internal.c.a.e.system.Enum.isDefinedByValue(
                TypeCast.typeOf(MapiTaskStatus.class), value)) {
            this.status = value;
            if (this.status == 2) {
                this.flags |= 1;
            }
        } else {
            throw new InvalidEnumArgumentException(ResourceStrings.get(new byte[]{}));
        }

    }

    /**
     * Overwrites all flag bits at once; writeFlags later turns each bit into a boolean property.
     */
    final void setFlags(int value) {
        this.flags = value;
    }

    /**
     * Starts from the base message and layers the task's named properties on top. The order
     * matters: writeFlags runs before users and recurrence are written, and attachments are
     * appended last so the attachment flag reflects the final count.
     */
    @Override
    MapiMessage toMapiMessage() {
        final MapiMessage message = super.toMapiMessage();

        // Percent is written back as a double fraction, for example 50 becomes 0.5, with property
        // type 5.
        message.setNamedProperty(5, BitConverter.getBytesDouble(
                (double) this.percentComplete / 100), 33026L, PropertySets.PUBLIC_SET.toGuid());
        message.setNamedInt(this.totalWork, 33040,
                PropertySets.PUBLIC_SET.toGuid());
        message.setNamedInt(this.actualWork, 33041,
                PropertySets.PUBLIC_SET.toGuid());

        // A start, due or completed date left at MIN_VALUE is omitted entirely instead of being
        // written.
        if (DateTime.notEquals(this.startDate, DateTime.MIN_VALUE)) {
            message.setNamedDateTime(this.startDate.copy(), 33029, PropertySets.PUBLIC_SET.toGuid());
        }

        if (DateTime.notEquals(this.dueDate, DateTime.MIN_VALUE)) {
            message.setNamedDateTime(this.dueDate.copy(), 33028,
                    PropertySets.PUBLIC_SET.toGuid());
        }

        if (DateTime.notEquals(this.completedDate, DateTime.MIN_VALUE)) {
            message.setNamedDateTime(this.completedDate.copy(),
                    33039, PropertySets.PUBLIC_SET.toGuid());
        }

        // An unset reminder time is replaced by a fixed DateTime constructed from year 1601, month
        // 1, day 1, so the property is always present.
        message.setNamedDateTime(DateTime.isEqual(this.reminderTime, DateTime.MIN_VALUE)
                ?
                new DateTime(
                        1601,
                        1,
                        1,
                        0,
                        0,
                        0,
                        1L)
                : this.reminderTime.
                copy(),
                33045,
                PropertySets.PUBLIC_SET.toGuid());
        message.setNamedInt(this.reminderDelta, 33050, PropertySets.PUBLIC_SET.toGuid());
        message.setNamedInt(this.status, 33025, PropertySets.PUBLIC_SET.toGuid());
        message.setNamedInt(this.billingInformation, 34072,
                PropertySets.INTERNET_SET.toGuid());
        message.setNamedInt(this.importance, 33043, PropertySets.PUBLIC_SET.toGuid());
        message.setNamedInt(this.sensitivity, 33066, PropertySets.PUBLIC_SET.toGuid());
        message.setNamedBoolean(this.reminderSet, 34051, PropertySets.INTERNET_SET.toGuid());

        // The same substitution is used for the signal time, which is then written under two
        // separate tags.
        DateTime signalTime =
                DateTime.isEqual(this.reminderSignalTime,
                        DateTime.MIN_VALUE) ? new DateTime(1601, 1, 1, 0, 0, 0, 1L) :
                        this.reminderSignalTime.copy();

        message.setNamedDateTime(signalTime.copy(),
                34050,
                PropertySets.INTERNET_SET.toGuid());
        message.setNamedDateTime(signalTime.copy(),
                34144, PropertySets.INTERNET_SET.toGuid());
        // A zero long is always written under this tag, whatever the task state.
        message.setNamedLong(0L, 34049, PropertySets.INTERNET_SET.toGuid());

        // Three properties are written together, and only when a task role is set: two true
        // booleans and the role text.
        if (!StringHelper.isNullOrEmpty(this.taskRole)) {
            message.setNamedBoolean(true, 34078, PropertySets.INTERNET_SET.toGuid());
            message.setNamedBoolean(true, 34076, PropertySets.INTERNET_SET.toGuid());
            message.setNamedText(this.taskRole, 34079, PropertySets.INTERNET_SET.toGuid());
        }

        // This and the following properties are written only if the base message does not already
        // contain them, so values copied from a source message are kept.
        if (!message.getPropertyCollection().containsKey(235339779L)) {
            message.setLong(235339779L, 1L);
        }

        if (!message.getPropertyCollection().containsKey(806027522L)) {
            // A 16-byte value: the first 8 bytes hold the subject hash masked to its low 32 bits
            // as an int64, and the last 8 bytes hold the due date ticks. An empty or null subject
            // gives 8 zero bytes followed by the ticks.
            message.setBinary(806027522L, ByteArrayUtil.concat(
                    BitConverter
                            .getBytesInt64(
                                    (StringHelper.isNullOrEmpty(
                                            this.getSubject())
                                            ? 0L
                                            : (long) BitOps.create(0L, 0L).computeHash(this.getSubject()))
                                            & 0xffffffffL),
                    BitConverter.getBytesInt64(this.getDueDate().getTicks())));
        }

        // Both timestamps default to the current time when absent.
        if (!message.getPropertyCollection().containsKey(805765184L)) {
            message.setDateTime(805765184L, DateTime.now().copy());
        }

        if (!message.getPropertyCollection().containsKey(805830720L)) {
            message.setDateTime(805830720L, DateTime.now().copy());
        }

        this.writeFlags(message);

        // Users may rewrite sender fields, recipients and the owner blob on the message.
        if (this.users != null) {
            this.users.writeTo(message);
        }

        if (this.recurrencePattern != null) {
            // A pattern start left at MIN_VALUE falls back to the due date, and a pattern end left
            // at MIN_VALUE falls back to the start date. The serialised bytes are written only
            // when serialisation returns non-null.
            DateTime startTime = DateTime.notEquals(
                    this.recurrencePattern.getStartTime(), DateTime.MIN_VALUE)
                    ? this.recurrencePattern.getStartTime()
                    : this.getDueDate().copy();
            DateTime recurrencePatternStartTime =
                    DateTime.notEquals(
                            this.recurrencePattern.getEndTime(),
                            DateTime.MIN_VALUE) ? this.recurrencePattern.getEndTime() :
                            this.getStartDate().copy();

            byte[] serializedRecurrencePattern =
                    MapiCalendarRecurrencePatternFactory.serializePattern(
                            this.recurrencePattern,
                            startTime.copy(),
                            recurrencePatternStartTime.copy(),
                            DateTime.MIN_VALUE.copy(),
                            DateTime.MIN_VALUE.copy(),
                            DateTime.MIN_VALUE.copy(),
                            DateTime.MIN_VALUE.copy(),
                            null, false);

            if (serializedRecurrencePattern != null) {
                message.setNamedBinary(serializedRecurrencePattern,
                        33046, PropertySets.PUBLIC_SET.toGuid());
            }

        }

        // Task attachments are converted again and appended to the message's attachment list.
        for (MapiAttachment attah : this.attachments) {
            message.getAttachments().add(attah.toMapiAttachment());
        }

        // When the message has at least one attachment, a marker property is set and bit 16 is
        // added to the message flags.
        if (message.getAttachments().size() != 0) {
            message.setLong(236650507L, 1L);

            message.setFlags(message.getFlags() | 16);
        }

        message.setLong(236912651L, 1L);

        return message;
    }

    /**
     * Maps seven boolean named properties to bits 1, 2, 4, 8, 16, 32 and 64; a missing property
     * leaves its bit clear. writeFlags uses the same tag-to-bit pairing.
     */
    final int readFlags(MapiMessage message) {
        Guard.requireNotNull(message, ResourceStrings.get(new byte[]{}));

        int f = 0;

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33052)), Boolean.valueOf(false))) {
            f |= 1;
        }

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33032)), Boolean.valueOf(false))) {
            f |= 2;
        }

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33051)), Boolean.valueOf(false))) {
            f |= 4;
        }

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33062)), Boolean.valueOf(false))) {
            f |= 8;
        }

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33049)), Boolean.valueOf(false))) {
            f |= 16;
        }

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33033)), Boolean.valueOf(false))) {
            f |= 32;
        }

        if (TypeCast.coalesce(
                message.getBooleanValue(message.getTag(33031)), Boolean.valueOf(false))) {
            f |= 64;
        }

        return f;
    }

    /**
     * Writes every one of the seven bits as a boolean, so a cleared bit is written as false
     * instead of being omitted.
     */
    private void writeFlags(MapiMessage message) {
        // The GUID is built from a resource string on each call.
        final com.belvovio.signature.internal.c.a.e.internal.b.Guid MAPI_ATTRIBUTE_GUID = new com.belvovio.signature.internal.c.a.e.internal.b.Guid(ResourceStrings.get(new byte[]{}));

        message.setNamedBoolean((flags & 1) == 1,
                33052, MAPI_ATTRIBUTE_GUID.toGuid());
        message.setNamedBoolean((flags & 2) == 2, 33032, MAPI_ATTRIBUTE_GUID.toGuid());
        message.setNamedBoolean((flags & 4) == 4, 33051, MAPI_ATTRIBUTE_GUID.toGuid());
        message.setNamedBoolean((flags & 8) == 8, 33062, MAPI_ATTRIBUTE_GUID.toGuid());
        message.setNamedBoolean((flags & 16) == 16, 33049, MAPI_ATTRIBUTE_GUID.toGuid());
        message.setNamedBoolean((flags & 32) == 32, 33033, MAPI_ATTRIBUTE_GUID.toGuid());
        message.setNamedBoolean((flags & 64) == 64, 33031, MAPI_ATTRIBUTE_GUID.toGuid());
    }

    /**
     * Validation runs first and can throw. The span computed from start and due is kept so the
     * start date can be set relative to the new due date. Each branch leaves the dates unchanged
     * when isCompletedAt is true for the new due date.
     */
    private void adjustDatesForRecurrence() {
        this.validateRecurrence();

        TimeSpan timeSpan = DateTime.difference(this.getStartDate(),
                this.getDueDate()).copy();
        TimeSpan occurrenceLength = timeSpan;

        if (this.recurrencePattern == null)

            return;

        // A pattern with an explicit start time wins over the pattern-specific logic: the due date
        // becomes that start time.
        if (DateTime.notEquals(this.recurrencePattern.getStartTime(), DateTime.MIN_VALUE)) {
            DateTime pattern = this.recurrencePattern.getStartTime().copy();

            if (!this.isCompletedAt(pattern.copy())) {
                this.setDueDate(pattern.copy());
                this.setStartDate(
                        this.getDueDate().add(occurrenceLength.copy()).copy());
            }

            return;
        }

        // Yearly and monthly patterns move the due date to the pattern's day within the current
        // due month, keeping hour, minute and second. A due date on the 10th at 14:30 with day 15
        // becomes the 15th at 14:30:00. Days 31 and above, and 0 or below, leave the dates
        // untouched.
        MapiCalendarYearlyAndMonthlyRecurrencePattern ymPattern =
                TypeCast.cast(this.recurrencePattern,
                        MapiCalendarYearlyAndMonthlyRecurrencePattern.class);

        if (ymPattern != null) {
            if (ymPattern.getDayOfMonth() <= 0 ||
                    ymPattern.getDayOfMonth() >= 31)
            {
                return;
            }

            final DateTime dueDate = new DateTime(this.getDueDate().getYear(),
                    this.getDueDate().getMonth(),
                    (int) ymPattern.getDayOfMonth(), this.getDueDate().getHour()
                    ,
                    this.getDueDate().getMinute(),
                    this.getDueDate().getSecond(), 1L);

            if (!this.isCompletedAt(dueDate.copy())) {
                this.setDueDate(dueDate.copy());
                this.setStartDate(
                        this.getDueDate().add(occurrenceLength.copy()).copy());
            }

            return;
        }

        // Any pattern type other than yearly/monthly or weekly returns here without changing
        // dates.
        final MapiCalendarWeeklyRecurrencePattern wPattern =
                TypeCast.cast(this.recurrencePattern,
                        MapiCalendarWeeklyRecurrencePattern.class);
        if (wPattern == null)
        {
            return;
        }

        // The weekly pattern becomes a rule string, is parsed into a RecurrenceRule, and is
        // expanded from the current due date.
        RecurrenceRule2 rrule2 = wPattern.toRecurrenceRule();
        RecurrenceRule rrule = RecurrenceRule.fromString(StringHelper.format(ResourceStrings.get(new byte[]{}),
                new Object[]{rrule2}));

        CalendarRecurrence recurrence = new CalendarRecurrence();
        recurrence.getRules().add(rrule);
        recurrence.setStartDate(this.getDueDate().copy());

        DateCollection dateList = null;

        // End type 8225 expands up to the pattern end time, 8226 uses the interval as the
        // occurrence count, and 8227 yields a single date. Any other end type expands all dates.
        switch (wPattern.getEndType()) {
            case 8225:
                dateList = recurrence.getDatesUntil(wPattern.getEndTime().copy()
                );
                break;
            case 8226:
                dateList =
                        recurrence.getDatesWithCount((int) wPattern.getInterval()
                        );
                break;
            case 8227:
                dateList = recurrence.getDatesWithCount(1);
                break;
            default:
                dateList = recurrence.getAllDates();
                break;
        }

        // The first generated date, shifted by the local zone's offset at the current time,
        // becomes the due date. The start date adds the same offset a second time on top of the
        // due date plus span. An empty expansion leaves the dates unchanged.
        if (dateList != null && dateList.size() > 0) {
            TimeSpan utcOffset =
                    TimeZoneHelper.convert(TimeZone.getDefault(),
                            DateTime.now().copy()).copy();

            final DateTime dueDate = dateList.get_Item(0).add(
                    utcOffset.copy()).copy();

            if (!this.isCompletedAt(dueDate.copy())) {
                this.setDueDate(dueDate.copy());
                this.setStartDate(
                        this.getDueDate().add(occurrenceLength.copy())
                                .add(utcOffset.copy()).copy());
            }

            return;
        } else {
            return;
        }

    }

    /**
     * True only when a completed date is set and the given date lies before it.
     */
    private boolean isCompletedAt(DateTime dateTime) {
        return DateTime.notEquals(this.completedDate, DateTime.MIN_VALUE)
                && DateTime.isBefore(dateTime, this.completedDate);
    }

    /**
     * Rejects a count-ended pattern (8226) whose interval is 0 or less, and an until-ended pattern
     * (8225) whose end time is MIN_VALUE. Both throw InvalidOperationException.
     */
    private void validateRecurrence() {
        if (this.recurrencePattern != null) {
            if (this.recurrencePattern.getEndType() == 8226 &&
                    this.recurrencePattern.getInterval() <= 0) {
                throw new InvalidOperationException(ResourceStrings.get(new byte[]{}));

            }

            if (this.recurrencePattern.getEndType() == 8225 &&
                    DateTime.isEqual(this.recurrencePattern.getEndTime(), DateTime.MIN_VALUE)) {
                throw new InvalidOperationException(ResourceStrings.get(new byte[]{}));
            }
        }
    }

}
