/*
 * Resolves the working times of a project calendar for any date and does date arithmetic over
 * them. For each date, getDayWorkingTimes checks sources in a fixed order: a per-date override or
 * calendar exception, then a work-week day, then the calendar's own week day, then the base
 * calendar chain. Adding and subtracting work, and measuring work between two dates, are handed to
 * the CalendarDateCalculator built on this instance. Most queries read a day through
 * getCachedWorkingTimes, whose per-date cache exists only while setNestedCaching(true) calls
 * outnumber setNestedCaching(false) calls. Static factories fill week days with standard, 24-hour,
 * night-shift or all-days-working layouts, and the nested CacheKey is a composite key with a
 * precomputed hash.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ay;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bw;

import java.util.Date;
import java.util.Iterator;

public class Calendar
{
    private String name;
    private int uid;
    /**
     * Starts at -1 in the constructor and is replaced by the linked resource's UID in setResource;
     * isDefaultBaseCalendar treats 0 as the default type.
     */
    private int calendarType;
    /**
     * When set, setGuid also writes the GUID into this resource, so the two stay in step for later
     * GUID changes.
     */
    private Resource resource;
    private boolean cacheEnabled;

    private WeekDayCollection weekDays;
    /**
     * Per-date overrides, created lazily by setWorkingTimesForDate or markDateAsException.
     * getExceptionForDate consults them before the exception lookup and the base calendar, and
     * null here skips that step.
     */
    private TimephasedSummary dateExceptions;

    /**
     * Built with a back-reference to this calendar and exposed as a CalendarExceptionCollection
     * through getExceptions.
     */
    private final CalendarExceptionLookup exceptions;
    /**
     * Every addWork, subtractWork and getWorkBetween overload in this class ends up in this
     * calculator, which also holds a reference to this calendar.
     */
    private final CalendarDateCalculator dateCalculator;
    private WorkWeekCollection workWeeks;

    private Project parentProject;
    private String guid;
    private Calendar baseCalendar;
    /**
     * Memo for isAllDaysWorking: once it holds a value, that value is returned without looking at
     * the week days again.
     */
    private Boolean allDaysWorking;

    /**
     * Kept as one instance for the calendar's lifetime; setters copy into it with CloneTo instead
     * of replacing it.
     */
    private NullableBool baselineFlag = new NullableBool(false, false);

    /**
     * Number of setNestedCaching(true) calls not yet matched by a false call; the cache exists
     * only while this is above zero.
     */
    private int nestingDepth;

    private Guid sharedState = new Guid();
    /**
     * Null unless caching is active. Its implementation is chosen by isSimpleCalendar when
     * nestingDepth goes from 0 to 1.
     */
    private KeyedCache<DateTime, WorkingTimeCollection> workingTimeCache;

    /**
     * The order matters: exceptions and dateCalculator receive this partly built instance, a fresh
     * GUID string and shared-state Guid are generated, and the type is set to -1 until a resource
     * is attached.
     */
    Calendar()
    {
        this.setWeekDays(new WeekDayCollection());
        this.exceptions = new CalendarExceptionLookup(this);
        this.dateCalculator = new CalendarDateCalculator(this);
        this.setWorkWeeks(new WorkWeekCollection(this));
        this.setGuid(GuidFormatter.format(Guid.b().c()));
        this.setSharedState(Guid.b().c());
        this.setCalendarType(-1);
    }

    Calendar(int uid)
    {
        // Runs the full default initialisation first, so only the UID differs from a calendar made
        // with the no-argument constructor.
        this();
        this.setUid(uid);
    }

    /**
     * Stores times as an override for the given date, creating the override summary the first time
     * it is needed.
     */
    final void setWorkingTimesForDate(DateTime date, WorkingTimeCollection times)
    {
        if (this.dateExceptions == null)
        {
            this.dateExceptions = new TimephasedSummary();
        }

        this.dateExceptions.setWorkingTimes(date.y(), times);
    }

    /**
     * Returns the uncached working times of one date; getCachedWorkingTimes wraps it. An exception
     * wins first: a working exception gives its own times and a non-working one gives an empty
     * collection. Next comes the resolved week day, then the base calendar through its own cache.
     * A base calendar with no match yields an empty collection, never null.
     */
    private WorkingTimeCollection getDayWorkingTimes(DateTime date)
    {
        CalendarException ex = this.getExceptionForDate(date.y());
        if (ex != null)
        {
            return ex.getDayWorking() ? ex.getWorkingTimes() : WorkingTimeCollection.getEmpty();
        }

        WeekDay weekDay = this.getWeekDayForDate(date.y());
        if (weekDay != null)
        {
            return weekDay.getWorkingTimes();
        }

        return !this.isBaseCalendar() ? this.getBaseCalendar().getCachedWorkingTimes(date.y()) : WorkingTimeCollection.getEmpty();
    }

    /**
     * Scans the work weeks in collection order and returns the matching day of the first week
     * whose getFromDate/getToDate tests pass for the date. The date's weekday value is mapped with
     * WeekDay.castToDayType. Null means no week covers the date, and getWeekDayForDate then falls
     * back to the plain week days.
     */
    private WeekDay findWorkWeekDay(DateTime date)
    {
        DateTime cmp = date.a().y();

        int count = this.getWorkWeeks().size();
        for (int i = 0; i < count; i++)
        {
            WorkWeek workWeek = this.getWorkWeeks().getWeekAt(i);
            if (DateTime.d(cmp, workWeek.getToDate().a()))
            {
                if (DateTime.b(cmp, workWeek.getFromDate()))
                {
                    return workWeek.getWeekDays().getByDayType(WeekDay.castToDayType(date.c()));
                }
            }
        }

        return null;
    }

    /**
     * Resolves the exception for a date in this order: the override summary, this calendar's own
     * exceptions, then the base calendar recursively. A date marked in the override summary
     * returns null at once, so neither own nor base exceptions apply to it.
     */
    final CalendarException getExceptionForDate(DateTime date)
    {
        if (this.dateExceptions != null)
        {
            if (this.dateExceptions.isDateMarked(date.y()))
            {
                return null;
            }

            CalendarException ex = this.dateExceptions.getException(date.y());
            if (ex != null)
            {
                return ex;
            }
        }

        // With no own exceptions the lookup is skipped and the base chain is asked directly; a
        // base calendar ends the chain with null.
        if (this.exceptions.size() <= 0)
        {
            return this.getBaseCalendar() != null ? this.getBaseCalendar().getExceptionForDate(date.y()) : null;
        }
        else
        {
            // A one-element array serves as the out parameter of tryGetException; its slot is read
            // only when the call returns true.
            CalendarException[] __tmpException = {null};
            boolean __tmpresult = this.exceptions.tryGetException(date.y(), __tmpException);
            CalendarException ex = __tmpException[0];
            if (__tmpresult)
            {
                return ex;
            }
            else
            {
                return this.getBaseCalendar() != null ? this.getBaseCalendar().getExceptionForDate(date.y()) : null;
            }
        }
    }

    /**
     * Looks a week day up by day type, falling back through the base chain. A base calendar with
     * no week days answers null at once.
     */
    private WeekDay getWeekDay(int dayType)
    {
        if (this.getWeekDays().size() == 0 && this.isBaseCalendar())
        {
            return null;
        }

        WeekDay weekDay = this.getWeekDays().getByDayType(dayType);
        if (weekDay != null)
        {
            return weekDay;
        }

        return !this.isBaseCalendar() ? this.getBaseCalendar().getWeekDay(dayType) : null;
    }

    /**
     * Delete this Calendar from it's Project.
     */

    public final void delete()
    {
        // Requires setParentProject to have been called; the calendar is removed from its
        // project's calendar collection.
        this.getParentProject().getCalendars().remove(this);
    }

    /**
     * Check if current object is equal to the specified object.
     *
     * @param obj An object to compare with this object.
     * @return true if the current object is equal to the specified object; otherwise, false.
     */

    @Override
    public boolean equals(Object obj)
    {
        // Equality rests on the UID alone, which matches hashCode returning the UID. Two calendars
        // with the same UID compare equal even if their week days differ.
        Calendar calendar = com.belvovio.signature.internal.c.a.t.private_.ih.d.a(obj, Calendar.class);
        if (calendar == null)
        {
            return false;
        }

        return this.getUid() == calendar.getUid();
    }

    /**
     * Retrieve the base calendar for this calendar.
     */

    public final Calendar getBaseCalendar()
    {
        return baseCalendar;
    }

    /**
     * Specify the base calendar for this calendar.
     */

    public final void setBaseCalendar(Calendar value)
    {
        // Only a base whose UID equals this calendar's UID is rejected. Passing null makes this a
        // base calendar, since isBaseCalendar tests for a null base.
        if (value != null && value.getUid() == this.getUid())
        {
            throw new ArgumentException(bj.a(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(value.getUid()), Integer.valueOf(this.getUid())}));
        }

        baseCalendar = value;
    }

    /**
     * When the day has working times, the result is the same calendar day at the first working
     * time's start, built from its from span's three time fields. Otherwise it chooses between
     * adjustToWorkingStart and an offset from the parent project's DEFAULT_START_TIME; the latter
     * branch needs a parent project.
     */
    final DateTime getNextWorkingStart(DateTime date)
    {
        WorkingTimeCollection times = this.getCachedWorkingTimes(date.y());
        if (times.getFirst() != null)
        {
            WorkingTime workingTime = times.getFirst();
            return new DateTime(date.p(), date.i(), date.b(), workingTime.getFromSpan().e(), workingTime.getFromSpan().h(), workingTime.getFromSpan().l());
        }
        else
        {
            DateTime d = date.y();
            return this.isWorkingDay(d.y()) ? this.adjustToWorkingStart(d.a().y()) : date.a(this.getParentProject().getDate(Prj.DEFAULT_START_TIME).n().m());
        }
    }

    /**
     * Walks the sorted working times of the date, comparing date's time of day with each interval.
     * A full-day interval, an interval that starts after the time, and the interval containing the
     * time each end the loop. Intervals that none of these stop at are folded in with their whole
     * duration before the next one is checked.
     */
    final TimeSpan getWorkDuration(DateTime date)
    {
        TimeSpan duration = TimeSpan.c.m();
        WorkingTimeCollection times = this.getCachedWorkingTimes(date.y());
        // The loop stops at the first interval that matches, so the intervals must be in start
        // order.
        times.sortDefault();
        for (int i = 0; i < times.size(); i++)
        {
            WorkingTime workingTime = times.getItemAt(i);
            if (TimeSpan.d(workingTime.getDuration(), CalendarTimeSpans.FULL_DAY))
            {
                duration = TimeSpan.j(date.n(), workingTime.getFromSpan().n());
                break;
            }
            else if (i == 0 && TimeSpan.i(date.n(), workingTime.getFromSpan().n()))
            {
                break;
            }
            else if (TimeSpan.f(DateTime.i(workingTime.getToSpan(), DateTime.b).m(), date.n()) && TimeSpan.i(workingTime.getFromSpan().n(), date.n()))
            {
                duration = TimeSpan.c(TimeSpan.j(date.n(), workingTime.getFromSpan().n()), duration);
                break;
            }
            else
            {
                TimeSpan timeSpan = new TimeSpan();
                TimeSpan.c(duration, workingTime.getDuration()).f(timeSpan);
                timeSpan.f(duration);
            }
        }

        return duration;
    }

    public final CalendarExceptionCollection getExceptions()
    {
        return this.exceptions;
    }

    final DateTime addDuration(DateTime baseDate, Duration duration, boolean isStartDate, boolean isParse)
    {
        // Converts the Duration to its TimeSpan and goes through the four-argument addWork, so
        // long durations also switch the cache on.
        return this.addWork(baseDate.y(), duration.getTimeSpanValue().m(), isStartDate, isParse);
    }

    final DateTime addWork(DateTime baseDate, TimeSpan ts, boolean isStartDate, boolean isParse)
    {
        // long spans of work enable the working time cache for the calculation
        boolean flag = ts.h() >= 72.0;
        // The flag is computed once so that only a call that enabled caching also disables it,
        // keeping nestingDepth balanced across nested calls.
        if (flag)
        {
            this.setNestedCaching(true);
        }

        DateTime result = this.dateCalculator.addWork(baseDate.y(), ts.m(), isStartDate, isParse).y();

        if (flag)
        {
            this.setNestedCaching(false);
        }

        return result;
    }

    /**
     * Public java.util.Date wrapper. It uses the two-argument addDuration, which goes straight to
     * the calculator without the nested-cache switch of the four-argument path.
     */
    public final Date getFinishDateByStartAndWork(Date start, Duration duration)
    {
        return DateTime.c(this.addDuration(DateTime.a(start), duration));
    }

    public final Date getFinishDateByStartAndWork(Date start, double work)
    {
        // The double overload turns work into a TimeSpan with TimeSpan.e and then follows the same
        // path as the Duration overload.
        return DateTime.c(this.addWork(DateTime.a(start), TimeSpan.e(work)));
    }

    /**
     * The extra calendar is passed through to the calculator, which computes the result against
     * both calendars.
     */
    final DateTime addWorkWithCalendar(DateTime baseDate, TimeSpan ts, Calendar calendar)
    {
        return this.dateCalculator.addWork(baseDate.y(), ts.m(), calendar);
    }

    /**
     * Package-private and non-final like addWork below, unlike the final overloads; it bypasses
     * the caching switch.
     */
    DateTime addDuration(DateTime baseDate, Duration duration)
    {
        return this.addWork(baseDate.y(), duration.getTimeSpanValue().m());
    }

    DateTime addWork(DateTime baseDate, TimeSpan ts)
    {
        return this.dateCalculator.addWork(baseDate.y(), ts.m());
    }

    /**
     * Task-aware variants hand the task to the calculator; the Duration is passed as a clone, so
     * the calculator cannot change the caller's instance.
     */
    final DateTime addDurationFromTask(Task task, DateTime baseDate, Duration duration)
    {
        return this.dateCalculator.addDuration(task, baseDate.y(), duration.Clone());
    }

    final DateTime addWorkFromTask(Task task, DateTime baseDate, TimeSpan ts)
    {
        return this.dateCalculator.addWork(task, baseDate.y(), ts.m());
    }

    final String getGuid()
    {
        return guid;
    }

    /**
     * The constructor runs this before any resource exists, so only later changes reach Rsc.GUID.
     * setResource does not push the current GUID into a newly linked resource.
     */
    final void setGuid(String value)
    {
        guid = value;
        if (resource != null)
        {
            resource.set(Rsc.GUID.Clone(), value);
        }
    }

    /**
     * A calendar with a base returns the base's answer without storing it in its own memo. A base
     * calendar checks its own week days: entries of day type 0 are skipped, and each other day
     * whose total working time matches 24.0 counts. The first day that does not match ends the
     * scan, and the result is true only when seven days counted. Null week days give false without
     * memoising.
     */
    final boolean isAllDaysWorking()
    {
        if (allDaysWorking != null)
        {
            return allDaysWorking;
        }

        if (!this.isBaseCalendar())
        {
            return this.getBaseCalendar().isAllDaysWorking();
        }

        if (this.getWeekDays() == null)
        {
            return false;
        }

        int num = 0;

        Iterator iterator = this.getWeekDays().iterator();
        try
        {
            while (iterator.hasNext())
            {
                WeekDay weekDay = (WeekDay) iterator.next();
                if (weekDay.getDayType() == 0)
                {
                    continue;
                }

                if (bw.a(weekDay.getTotalWorkingTime().h() - 24.0) < Double.MIN_VALUE)
                {
                    num++;
                }
                else
                {
                    break;
                }
            }
        }
        finally
        {
            // Done in finally, so an iterator that is also IDisposable is disposed even after the
            // loop breaks early.
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }

        allDaysWorking = (num == 7);
        return allDaysWorking;
    }

    /**
     * Retrieves the name of this calendar.
     */

    public final String getName()
    {
        return name;
    }

    /**
     * Specifies the name for this calendar.
     */

    public final void setName(String value)
    {
        name = value;
    }

    final DateTime getNextWorkingTime(DateTime dateTime)
    {
        // Splits dateTime into the date and a TimeSpan taken from the same value, then lets
        // getNextWorkingStartAt choose between them.
        return this.getNextWorkingStartAt(dateTime.y(), dateTime.n().m());
    }

    /**
     * Shifts the date by 1.0, then returns that day combined with its first working time's start.
     * A day with no working time instead gets the date combined with the given timeSpan.
     */
    final DateTime getNextWorkingStartAt(DateTime dateTime, TimeSpan timeSpan)
    {
        dateTime = dateTime.a(1.0).y();
        WorkingTime time = this.getCachedWorkingTimes(dateTime.y()).getFirst();
        return time != null ? time.combineWithFromTime(dateTime.y()) : dateTime.a().a(timeSpan.m());
    }

    public final Date getNextWorkingDayStart(Date date)
    {
        // Public Date wrapper over findNextWorkingDay.
        return DateTime.c(this.findNextWorkingDay(DateTime.a(date)));
    }

    /**
     * A DateTime.b input returns DateTime.c at once. Otherwise each pass rewrites returnVal in
     * place and checks that day's first working time, returning the day at that time's start. The
     * search is capped at 367 candidates (num 0 through 366), so a calendar with no working time
     * in range ends with a copy of DateTime.c instead of looping forever.
     */
    DateTime findNextWorkingDay(DateTime date)
    {
        if (DateTime.g(date, DateTime.b))
        {
            return DateTime.c;
        }

        DateTime returnVal = date.y();
        for (int num = 0; num <= 366; num++)
        {
            returnVal.a(1.0).a().d(returnVal);
            WorkingTime workingTime = this.getCachedWorkingTimes(returnVal.y()).getFirst();
            if (workingTime != null)
            {
                return returnVal.a().a(workingTime.getFromSpan().n().f());
            }
        }

        return DateTime.c.y();
    }

    /**
     * Counts day types from WeekDayTypes.getAll whose resolved week day, including base-chain
     * fallback, is non-working. Types that resolve to null count here and in getWorkingDayCount
     * alike as nothing, so the two counts need not add up to the number of day types.
     */
    final int getNonWorkingDayCount()
    {
        int num = 0;

        int[] dayTypes = WeekDayTypes.getAll();
        int dayType;

        for (int dayTypesIndex = 0, dayTypesLength = dayTypes.length; dayTypesIndex < dayTypesLength; dayTypesIndex++)
        {
            dayType = dayTypes[dayTypesIndex];
            WeekDay weekDay = this.getWeekDay(dayType);
            if (weekDay != null)
            {
                if (!weekDay.getDayWorking())
                {
                    num++;
                }
            }
        }

        return num;
    }

    final NullableBool getBaselineFlag()
    {
        return baselineFlag;
    }

    /**
     * value must be non-null; its contents are copied into the existing flag, so later changes to
     * the caller's object do not reach this calendar.
     */
    final void setBaselineFlag(NullableBool value)
    {
        value.CloneTo(baselineFlag);
    }

    public final Project getParentProject()
    {
        return parentProject;
    }

    final void setParentProject(Project value)
    {
        parentProject = value;
    }

    /**
     * A DateTime.b input is rejected with ArgumentOutOfRangeException. Otherwise the working times
     * are scanned from the last interval down to index 1, pairing each interval with the one
     * before it. When date's time of day passes both tests against the current interval, the
     * result is date's calendar day at the previous interval's end time. If no pair matches, the
     * search moves to the previous working day.
     */
    final DateTime findPreviousWorkingTime(DateTime date)
    {
        if (DateTime.g(date, DateTime.b))
        {
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        WorkingTimeCollection times = this.getCachedWorkingTimes(date.y());
        // Sorting is only needed with two or more intervals, since the loop relies on index order
        // for the previous-interval pairing.
        if (times.size() > 1)
        {
            times.sortDefault();
        }

        // compare time of day only
        DateTime dateTime = (new DateTime()).b((double) date.e()).c((double) date.h()).d(date.l()).y();
        for (int i = times.size() - 1; i > 0; i--)
        {
            WorkingTime workingTime = times.getItemAt(i);
            WorkingTime prevWorkingTime = times.getItemAt(i - 1);
            // Despite their names, fromDateTime is built from the interval's to span and
            // toDateTime from its from span; both keep only the time of day so they compare with
            // dateTime.
            DateTime fromDateTime = (new DateTime()).b((double) workingTime.getToSpan().e()).c((double) workingTime.getToSpan().h()).d(workingTime.getToSpan().l()).y();
            DateTime toDateTime = (new DateTime()).b((double) workingTime.getFromSpan().e()).c((double) workingTime.getFromSpan().h()).d(workingTime.getFromSpan().l()).y();

            if (DateTime.a(fromDateTime, dateTime))
            {
                if (DateTime.d(toDateTime, dateTime))
                {
                    return new DateTime(date.p(), date.i(), date.b(), prevWorkingTime.getToSpan().e(), prevWorkingTime.getToSpan().h(), prevWorkingTime.getToSpan().l());
                }
            }
        }

        return this.findPreviousWorkingDay(date.y());
    }

    public final Date getPreviousWorkingDayEnd(Date date)
    {
        return DateTime.c(this.findPreviousWorkingDay(DateTime.a(date)));
    }

    /**
     * Builds a PreviousTimeSpanFinder from the date and asks it for the previous working time. If
     * none exists, an InvalidOperationException is thrown instead of returning a sentinel. The
     * finder's date is read only after previous() has run, and the result is that date at the
     * working time's end.
     */
    DateTime findPreviousWorkingDay(DateTime date)
    {
        if (DateTime.g(date.a(), DateTime.b))
        {
            throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        }

        PreviousTimeSpanFinder finder = new PreviousTimeSpanFinder(this, date.a().y());
        WorkingTime workingTime = finder.previous();

        if (workingTime == null)
        {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }

        return workingTime.combineWithToTime(finder.getDate().y());
    }

    final Resource getResource()
    {
        return resource;
    }

    final void setResource(Resource value)
    {
        // Linking a resource also sets calendarType from the resource's UID; passing null clears
        // the link but leaves calendarType as it was.
        resource = value;
        if (resource != null)
        {
            this.setCalendarType(resource.get(Rsc.UID.Clone()).intValue());
        }
    }

    final int getCalendarType()
    {
        return calendarType;
    }

    final void setCalendarType(int value)
    {
        calendarType = value;
    }

    /**
     * Goes through subtractWorkWithCalendar, so the result is the calculator's subtractWork
     * against the given calendar, not an addition.
     */
    final DateTime addDurationWithCalendar(DateTime baseDate, Duration duration, Calendar calendar)
    {
        return this.subtractWorkWithCalendar(baseDate.y(), duration.getTimeSpanValue().m(), calendar);
    }

    final DateTime subtractWorkWithCalendar(DateTime dt, TimeSpan ts, Calendar calendar)
    {
        return this.dateCalculator.subtractWork(dt.y(), ts.m(), calendar);
    }

    final DateTime subtractWorkAt(DateTime dt, TimeSpan ts)
    {
        // Same subtraction with no second calendar, so the calculator works on this calendar
        // alone.
        return this.dateCalculator.subtractWork(dt.y(), ts.m(), null);
    }

    public final Date getStartDateFromFinishAndDuration(Date finishDate, Duration duration)
    {
        return DateTime.c(this.subtractDuration(DateTime.a(finishDate), duration));
    }

    /**
     * The double is converted through TimeSpan.e and subtracted through subtractWork, matching the
     * Duration overload above.
     */
    public final Date getStartDateFromFinishAndDuration(Date finishDate, double duration)
    {
        return DateTime.c(this.subtractWork(DateTime.a(finishDate), TimeSpan.e(duration)));
    }

    final DateTime subtractDurationFromTask(Task task, DateTime dt, Duration duration)
    {
        // The Duration is cloned before it reaches the calculator, as in addDurationFromTask.
        return this.dateCalculator.subtractDuration(task, dt.y(), duration.Clone());
    }

    final DateTime subtractWorkFromTask(Task task, DateTime dt, TimeSpan ts)
    {
        return this.dateCalculator.subtractWork(task, dt.y(), ts.m());
    }

    DateTime subtractDuration(DateTime baseDate, Duration duration)
    {
        return this.subtractWork(baseDate.y(), duration.getTimeSpanValue().m());
    }

    DateTime subtractWork(DateTime baseDate, TimeSpan ts)
    {
        return this.dateCalculator.subtractWork(baseDate.y(), ts.m());
    }

    public final Date getTaskFinishDateFromDuration(Task task, double duration)
    {
        // The double goes through TimeSpan.e and addWorkToTask; the calculator gets only the task
        // and the span, with no base date from this method.
        return DateTime.c(this.addWorkToTask(task, TimeSpan.e(duration)));
    }

    final DateTime addDurationToTask(Task task, Duration duration)
    {
        return this.addWorkToTask(task, duration.getTimeSpanValue().m());
    }

    DateTime addWorkToTask(Task task, TimeSpan ts)
    {
        return this.dateCalculator.addWork(task, ts.m());
    }

    /**
     * Returns the uniqueID of this calendar.
     *
     * @return The uniqueID of this calendar.
     */

    public final int getUid()
    {
        return uid;
    }

    /**
     * Specifies the uniqueID of this calendar.
     *
     * @param value The uniqueID of this calendar.
     */

    public final void setUid(int value)
    {
        uid = value;
    }

    final Guid getSharedState()
    {
        // The getter and the setter both pass the value through c(), so the stored Guid and the
        // one handed out are separate results of that call.
        return sharedState.c();
    }

    final void setSharedState(Guid value)
    {
        sharedState = value.c();
    }

    /**
     * Precedence for a date: a matching work week, then this calendar's week day by day number,
     * then the base chain. A base calendar with no week days returns null before the plain lookup.
     * getByDayNumber receives date.c() plus one, while findWorkWeekDay maps the same date.c()
     * through WeekDay.castToDayType, so the two lookups use different conversions of the weekday
     * value.
     */
    private WeekDay getWeekDayForDate(DateTime date)
    {
        if (this.getWorkWeeks().size() > 0)
        {
            WeekDay workWeekDay = this.findWorkWeekDay(date.y());
            if (workWeekDay != null)
            {
                return workWeekDay;
            }
        }

        if (this.isBaseCalendar() && this.getWeekDays().size() == 0)
        {
            return null;
        }

        WeekDay weekDay = this.getWeekDays().getByDayNumber((date.c()) + 1);
        if (weekDay != null)
        {
            return weekDay;
        }

        return !this.isBaseCalendar() ? this.getBaseCalendar().getWeekDayForDate(date.y()) : null;
    }

    /**
     * Returns the week days of this calendar.
     */

    public final WeekDayCollection getWeekDays()
    {
        return weekDays;
    }

    final void setWeekDays(WeekDayCollection value)
    {
        weekDays = value;
    }

    final TimeSpan getWorkBetween(DateTime start, DateTime end, Calendar calendar)
    {
        // Calls the exclusive variant with exclusive set to true.
        return this.getWorkBetweenExclusive(start.y(), end.y(), calendar, true);
    }

    /**
     * A start equal to either sentinel, DateTime.b or DateTime.c, returns TimeSpan.c without
     * walking. A null calendar means this calendar. The exclusive flag is passed to the calculator
     * inverted, so exclusive true asks each segment for the non-inclusive count.
     */
    final TimeSpan getWorkBetweenExclusive(DateTime start, DateTime end, Calendar calendar, boolean exclusive)
    {
        if (DateTime.g(start, DateTime.b) || DateTime.g(start, DateTime.c))
        {
            return TimeSpan.c;
        }

        Calendar calendar2 = calendar;
        if (calendar2 == null)
        {
            calendar2 = this;
        }

        // sum the work day by day
        DateTime dateTime = start.y();
        TimeSpan timeSpan = TimeSpan.c.m();
        while (DateTime.c(dateTime, end))
        {
            // Each segment runs from the current day to end when the day test against end's day
            // passes, otherwise to the day offset by 1.0. Each day's work is thus measured on its
            // own.
            DateTime lastSegmentEnd = DateTime.g(dateTime.a(), end.a()) ? end : dateTime.a().a(1.0);
            lastSegmentEnd = lastSegmentEnd.y();
            TimeSpan durationBetweenForSegment = this.dateCalculator.getWorkBetween(dateTime.y(), lastSegmentEnd.y(), calendar2, !exclusive);
            // The segment's work is written back into timeSpan in place, so the running total
            // carries across iterations.
            TimeSpan.c(timeSpan, durationBetweenForSegment).f(timeSpan);

            (dateTime.a().a(1.0)).d(dateTime);
        }

        return timeSpan;
    }

    /**
     * An all-days-working calendar returns the input unchanged, because every moment counts as
     * working time. Otherwise the TimeSpanFinder moves to the next working time, and finding none
     * yields DateTime.c.
     */
    final DateTime adjustToWorkingStart(DateTime dateTime)
    {
        if (this.isAllDaysWorking())
        {
            return dateTime;
        }

        TimeSpanFinder finder = new TimeSpanFinder(this, dateTime.y());
        WorkingTime workingTime = finder.next();

        if (workingTime == null)
        {
            return DateTime.c;
        }

        return workingTime.combineWithFromTime(finder.getDate().y());
    }

    /**
     * When no other calendar is given, or ay.b(this, calendar) holds, this is plain
     * adjustToWorkingStart. Otherwise the loop moves day by day until the calculator reports work
     * for the day against both calendars. The final alignment then uses the other calendar's own
     * working start.
     */
    final DateTime adjustToCalendarWorkingStart(DateTime dateTime, Calendar calendar)
    {
        if (calendar == null || ay.b(this, calendar))
        {
            return this.adjustToWorkingStart(dateTime.y());
        }

        // skip days without work in the given calendar
        dateTime = dateTime.y();
        TimeSpan workingTime = this.dateCalculator.getWorkBetween(dateTime.y(), dateTime.a(1.0).a().y(), calendar).m();
        while (TimeSpan.i(workingTime, TimeSpan.c))
        {
            dateTime.a(1.0).a().d(dateTime);
            // The work for the new day is written back into workingTime in place, which is what
            // the loop condition tests on the next pass.
            this.dateCalculator.getWorkBetween(dateTime.y(), dateTime.a(1.0).a().y(), calendar).f(workingTime);
        }

        return calendar.adjustToWorkingStart(dateTime.y());
    }

    public final WorkWeekCollection getWorkWeeks()
    {
        return workWeeks;
    }

    private void setWorkWeeks(WorkWeekCollection value)
    {
        workWeeks = value;
    }

    /**
     * Mirror of getNonWorkingDayCount: counts day types whose resolved week day is working, with
     * base-chain fallback.
     */
    final int getWorkingDayCount()
    {
        int count = 0;

        int[] dayTypes = WeekDayTypes.getAll();
        int dayType;

        for (int dayTypesIndex = 0, dayTypesLength = dayTypes.length; dayTypesIndex < dayTypesLength; dayTypesIndex++)
        {
            dayType = dayTypes[dayTypesIndex];
            WeekDay weekDay = this.getWeekDay(dayType);
            if (weekDay != null)
            {
                if (weekDay.getDayWorking())
                {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Counts dates from fromDate while the test against toDate holds, asking isWorkingDay for
     * each. dateTime is stepped in place by 1.0 each pass.
     */
    final int countWorkingDays(DateTime fromDate, DateTime toDate)
    {
        int num = 0;
        DateTime dateTime = fromDate.y();
        while (DateTime.c(dateTime, toDate))
        {
            if (this.isWorkingDay(dateTime.y()))
            {
                num++;
            }
            (dateTime.a(1.0)).d(dateTime);
        }

        return num;
    }

    /**
     * Public wrapper returning a WorkUnit; the single-Date overload below instead gives the day's
     * total work as a double through TimeSpan.g.
     */
    public final WorkUnit getWorkingHours(Date fromDate, Date toDate)
    {
        return getWorkingTimeBetween(DateTime.a(fromDate), DateTime.a(toDate));
    }

    public final double getWorkingHours(Date date)
    {
        return TimeSpan.g(getTotalWorkOnDay(DateTime.a(date)));
    }

    /**
     * Returns a WorkUnit of fromDate, an end point and the work counted. Early exits cover these
     * cases: the first test of toDate against fromDate, a DateTime.b start, an all-days-working
     * calendar without exceptions (the plain difference of the dates), and a calendar with no
     * working times. Otherwise TimeSpanFinder walks forward, adding each working time's ticks
     * until the finder reaches toDate's day, where the last day is handled piece by piece. The
     * returned end is start, the point where counted work stops, which may fall before toDate.
     */
    WorkUnit getWorkingTimeBetween(DateTime fromDate, DateTime toDate)
    {
        if (DateTime.d(toDate, fromDate))
        {
            return new WorkUnit(fromDate.y(), fromDate.y(), TimeSpan.c.m());
        }

        if (DateTime.g(fromDate, DateTime.b))
        {
            return new WorkUnit(toDate.y(), toDate.y(), TimeSpan.c.m());
        }

        if (this.isAllDaysWorking() && this.getExceptions().size() == 0)
        {
            return new WorkUnit(fromDate.y(), toDate.y(), DateTime.i(toDate, fromDate).m());
        }

        if (this.hasNoWorkingTimes())
        {
            return new WorkUnit(fromDate.y(), toDate.y(), TimeSpan.c.m());
        }

        long ticks = 0L;

        // start receives the end point of the counted work in each branch that breaks out of the
        // loop, and becomes the second date of the returned unit.
        DateTime start = DateTime.b.y();
        TimeSpanFinder finder = new TimeSpanFinder(this, fromDate.y());

        DateTime previousEnd = DateTime.b.y();
        WorkingTime workingTime = null;

        // walk the working times forward until the end date is reached
        while (DateTime.d(finder.getDate(), toDate.a()))
        {
            WorkingTime lastWorkingTime = finder.next();
            if (DateTime.b(finder.getDate(), toDate.a()))
            {
                if (DateTime.a(finder.getDate(), toDate))
                {
                    if (workingTime != null)
                    {
                        workingTime.combineWithToTime(previousEnd.y()).d(start);
                    }
                    else
                    {
                        start.d(start);
                    }

                    break;
                }

                // Pairs the sentinel date with toDate's time of day so it can be compared with
                // working-time spans, which sit on the 1/1/1 and 1/1/2 anchor days used by the
                // factories below.
                DateTime workingTimeEndAsDate = DateTime.a(DateTime.b, toDate.n()).y();

                // Handles an end time that falls within the last working time's range. If the
                // interval finishes no later than the end, its whole duration is added and start
                // is that interval's end on the finder's date. Otherwise only the part from its
                // start up to toDate's time of day is added.
                if (DateTime.a(workingTimeEndAsDate, lastWorkingTime.getFromSpan()) && DateTime.d(workingTimeEndAsDate, lastWorkingTime.getToSpan()))
                {
                    if (DateTime.g(lastWorkingTime.getToSpan(), workingTimeEndAsDate))
                    {
                        ticks += lastWorkingTime.getDuration().f();
                        lastWorkingTime.combineWithToTime(finder.getDate().y()).d(start);
                        break;
                    }
                    else
                    {
                        TimeSpan remainingSpan = TimeSpan.j(toDate.n(), lastWorkingTime.getFromSpan().n()).m();
                        ticks += remainingSpan.f();
                        DateTime.a(lastWorkingTime.combineWithFromTime(finder.getDate().y()), remainingSpan).d(start);
                        break;
                    }
                }
                else if (DateTime.b(lastWorkingTime.getFromSpan(), workingTimeEndAsDate))
                {
                    if (workingTime != null)
                    {
                        workingTime.combineWithToTime(previousEnd.y()).d(start);
                    }
                    else
                    {
                        start.d(start);
                    }
                    break;
                }
            }

            // Remembers this working time and its date so a later break can report where the
            // counted work ended.
            workingTime = lastWorkingTime;
            (finder.getDate()).d(previousEnd);
            ticks += lastWorkingTime.getDuration().f();
        }

        // Without any counted ticks the unit spans the whole requested range, with TimeSpan.c as
        // its work.
        if (ticks == 0L)
        {
            return new WorkUnit(fromDate.y(), toDate.y(), TimeSpan.c.m());
        }

        return new WorkUnit(fromDate.y(), start.y(), new TimeSpan(ticks));
    }

    /**
     * Sums each interval's to-minus-from span for the day. A day that has intervals but whose
     * summed span tests as zero through b() is reported as CalendarTimeSpans.FULL_DAY instead.
     */
    TimeSpan getTotalWorkOnDay(DateTime date)
    {
        WorkingTimeCollection workingTimes = this.getCachedWorkingTimes(date.y());

        TimeSpan timeSpan = TimeSpan.c.m();
        Iterator iterator = workingTimes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                WorkingTime workingTime = (WorkingTime) iterator.next();
                timeSpan.a(DateTime.i(workingTime.getToSpan(), workingTime.getFromSpan()).m()).f(timeSpan);
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }

        if (timeSpan.b() == 0 && workingTimes.size() > 0)
        {
            CalendarTimeSpans.FULL_DAY.f(timeSpan);
        }

        return timeSpan;
    }

    public final WorkingTimeCollection getWorkingTimes(Date date)
    {
        return getCachedWorkingTimes(DateTime.a(date));
    }

    /**
     * Builds a new collection of the day's intervals from from's time of day onward. All-day
     * intervals are kept whole. The two nested tests drop an interval that the time has already
     * passed. An interval for which TimeSpan.h(from span, timeofday) holds is replaced by a new
     * WorkingTime that starts on its from span's day at timeofday and keeps its end. Any other
     * interval is kept unchanged.
     */
    final WorkingTimeCollection getWorkingTimesFrom(DateTime from)
    {
        WorkingTimeCollection workingTimes = this.getCachedWorkingTimes(from.y());
        WorkingTimeCollection result = new WorkingTimeCollection();
        TimeSpan timeofday = from.n().m();

        Iterator iterator = workingTimes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                WorkingTime workingTime = (WorkingTime) iterator.next();
                if (workingTime.isAllDay())
                {
                    result.addAndRefresh(workingTime);
                    continue;
                }

                if (TimeSpan.f(timeofday, workingTime.getToSpan().n()))
                {
                    if (TimeSpan.e(workingTime.getToSpan().n(), TimeSpan.c))
                    {
                        continue;
                    }
                }

                if (TimeSpan.h(workingTime.getFromSpan().n(), timeofday))
                {
                    result.addAndRefresh(new WorkingTime(workingTime.getFromSpan().a().a(timeofday.m()).y(), workingTime.getToSpan().y()));
                }
                else
                {
                    result.addAndRefresh(workingTime);
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }

        return result;
    }

    /**
     * Same lookup and fallback as getWeekDay, but returns the week day's working times; it can
     * return null, unlike getCachedWorkingTimes.
     */
    final WorkingTimeCollection getWorkingTimesForDay(int day)
    {
        if (this.getWeekDays().size() == 0 && this.isBaseCalendar())
        {
            return null;
        }

        WeekDay weekDay = this.getWeekDays().getByDayType(day);
        if (weekDay != null)
        {
            return weekDay.getWorkingTimes();
        }

        return !this.isBaseCalendar() ? this.getBaseCalendar().getWorkingTimesForDay(day) : null;
    }

    /**
     * Reads the cache through a local copy of the field, so a null field means compute and skip
     * storing. The base calendar is reached inside getDayWorkingTimes through the base's own
     * getCachedWorkingTimes, which uses the base's separate cache. Enabling caching on this
     * calendar therefore does not cache the base's lookups.
     */
    WorkingTimeCollection getCachedWorkingTimes(DateTime date)
    {
        KeyedCache<DateTime, WorkingTimeCollection> cache = workingTimeCache;
        // A one-element array is the out parameter of tryGetValue; its slot is used only when the
        // call reports a hit.
        WorkingTimeCollection[] result = {null};
        boolean isFound = cache != null && cache.tryGetValue(date.y(), result);
        WorkingTimeCollection cached = result[0];
        if (isFound)
        {
            return cached;
        }

        WorkingTimeCollection workingTimes = this.getDayWorkingTimes(date.y());
        if (cache != null)
        {
            cache.put(date.y(), workingTimes);
        }

        return workingTimes;
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return The hash code for this instance.
     */

    @Override
    public int hashCode()
    {
        return this.getUid();
    }

    /**
     * Gets a value that specifies whether the calendar is this project's base calendar
     */

    public final boolean isBaseCalendar()
    {
        // True when no base is set; methods that delegate to the base test this first, so they
        // never call through a null base.
        return this.getBaseCalendar() == null;
    }

    public final boolean isBaselineCalendar()
    {
        // Reads the shared flag instance through NullableBool.to_Boolean; the setter copies a
        // fresh value into that same instance.
        return NullableBool.to_Boolean(baselineFlag);
    }

    public final void setBaselineCalendar(boolean value)
    {
        NullableBool.to_NullableBool(value).CloneTo(baselineFlag);
    }

    /**
     * Example: addWork enables at depth 1 and creates the cache; a nested enable raises depth to 2
     * without replacing it. The inner disable brings depth back to 1 and keeps it, and the outer
     * disable at depth 0 drops it. The cache type is chosen once, at creation, so exception or
     * work-week changes made while caching is active do not change it. Entries stored meanwhile
     * are reused until the cache is dropped.
     */
    final void setNestedCaching(boolean value)
    {
        // the cache lives while at least one caller has it enabled
        if (value)
        {
            nestingDepth++;
            if (nestingDepth != 1)
            {
                return;
            }

            // The SimpleCalendarCache is picked when isSimpleCalendar finds no exceptions, work
            // weeks or date overrides; otherwise the FullCalendarCache is used.
            if (this.isSimpleCalendar())
            {
                workingTimeCache = new SimpleCalendarCache<DateTime, WorkingTimeCollection>(WorkingTimeCollection.class);
            }
            else
            {
                workingTimeCache = new FullCalendarCache<DateTime, WorkingTimeCollection>(WorkingTimeCollection.class);
            }
        }
        else
        {
            nestingDepth--;
            if (nestingDepth == 0)
            {
                workingTimeCache = null;
            }
        }
    }

    final boolean isNonWorkingDay(DateTime date)
    {
        return !this.isWorkingDay(date.y());
    }

    public final boolean isDayWorking(Date date)
    {
        return this.isWorkingDay(DateTime.a(date));
    }

    /**
     * A day counts as working exactly when its resolved working-time collection is non-empty;
     * exceptions and base calendars are included through getCachedWorkingTimes.
     */
    boolean isWorkingDay(DateTime date)
    {
        return this.getCachedWorkingTimes(date.y()).size() > 0;
    }

    /**
     * Looks only at week days: true when none of this calendar's week days has a working time and
     * the base chain, if any, agrees. Exceptions and work weeks are not consulted. Null week days
     * defer entirely to the base chain.
     */
    final boolean hasNoWorkingTimes()
    {
        if (this.getWeekDays() == null)
        {
            return this.isBaseCalendar() || this.getBaseCalendar().hasNoWorkingTimes();
        }

        for (int i = 0; i < this.getWeekDays().size(); i++)
        {
            WeekDay day1 = this.getWeekDays().getItem(i);
            if (day1.getWorkingTimes().size() > 0)
            {
                return false;
            }
        }

        return this.isBaseCalendar() || this.getBaseCalendar().hasNoWorkingTimes();
    }

    /**
     * A calendar with a base returns the base's answer. A base calendar counts days of type other
     * than 0 whose start time passes the TimeSpan.d test and whose total working hours are above
     * zero. Six or more such days, without all days working, give true. Otherwise day type 2 is
     * tested against STANDARD_DAY and day type 7 against seven hours; either test passing gives
     * false. An empty week-day set falls through to true.
     */
    final boolean isTwentyFourHourCalendar()
    {
        if (!this.isBaseCalendar())
        {
            return this.getBaseCalendar().isTwentyFourHourCalendar();
        }

        if (this.getWeekDays() == null)
        {
            return false;
        }

        int numDaysWorking = 0;

        Iterator iterator = this.getWeekDays().iterator();
        try
        {
            while (iterator.hasNext())
            {
                WeekDay weekDay = (WeekDay) iterator.next();
                if (weekDay.getDayType() != 0)
                {
                    if (TimeSpan.d(weekDay.getStartTime().n(), TimeSpan.c))
                    {
                        if (weekDay.getTotalWorkingHours() > 0.0)
                        {
                            numDaysWorking++;
                        }
                    }
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }

        if (numDaysWorking >= 6 && !this.isAllDaysWorking())
        {
            return true;
        }

        Iterator iterator1 = this.getWeekDays().iterator();
        try
        {
            while (iterator1.hasNext())
            {
                WeekDay weekDay = (WeekDay) iterator1.next();
                if (weekDay.getDayType() == 2)
                {
                    if (TimeSpan.g(weekDay.getTotalWorkingTime(), CalendarTimeSpans.STANDARD_DAY))
                    {
                        return false;
                    }
                }
                else if (weekDay.getDayType() == 7)
                {
                    if (TimeSpan.g(weekDay.getTotalWorkingTime(), new TimeSpan(7, 0, 0)))
                    {
                        return false;
                    }
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator1, IDisposable.class) != null)
            {
                (((IDisposable) iterator1)).h_();
            }
        }
        return true;
    }

    /**
     * Empty days are entirely outside working time and a lone all-day interval covers everything.
     * Otherwise the time of day is tested against the span from the first interval's start to the
     * last interval's end, then against each gap between neighbouring intervals.
     */
    final boolean isOutsideWorkingTimes(DateTime date)
    {
        WorkingTimeCollection workingTimes = this.getCachedWorkingTimes(date.y());
        if (workingTimes.size() == 0)
        {
            return true;
        }
        else
        {
            if (workingTimes.size() == 1 && workingTimes.getItemAt(0).isAllDay())
            {
                return false;
            }
        }

        workingTimes.sortDefault();

        WorkingTime firstWorkingTime = workingTimes.getItemAt(0);
        WorkingTime lastWorkingTime = workingTimes.getItemAt(workingTimes.size() - 1);

        // numDays is added to endDate so an interval ending on the following day, like the
        // factories' 1/1/2 00:00 ends, keeps its day offset. beginDate and runningDate keep only
        // the time of day.
        double numDays = DateTime.i(lastWorkingTime.getToSpan().a(), firstWorkingTime.getFromSpan().a()).g();
        DateTime beginDate = (new DateTime()).b((double) firstWorkingTime.getFromSpan().e()).c((double) firstWorkingTime.getFromSpan().h()).d(firstWorkingTime.getFromSpan().l()).y();
        DateTime endDate = (new DateTime()).a(numDays).b((double) lastWorkingTime.getToSpan().e()).c((double) lastWorkingTime.getToSpan().h()).d(lastWorkingTime.getToSpan().l()).y();
        DateTime runningDate = (new DateTime()).b((double) date.e()).c((double) date.h()).d(date.l()).y();
        // preCheck is true when the time falls before the first start or after the last end, which
        // is outside working time without looking at gaps.
        boolean preCheck = DateTime.a(beginDate, runningDate) || DateTime.d(endDate, runningDate);

        if (!preCheck)
        {
            // check the gaps between consecutive working times
            for (int i = 0; i < workingTimes.size() - 1; i++)
            {
                WorkingTime workingTime = workingTimes.getItemAt(i);
                WorkingTime nextWorkingTime = workingTimes.getItemAt(i + 1);
                DateTime lastEndingDate = (new DateTime()).b((double) workingTime.getToSpan().e()).c((double) workingTime.getToSpan().h()).d(workingTime.getToSpan().l()).y();
                DateTime nextBeginningDate = (new DateTime()).b((double) nextWorkingTime.getFromSpan().e()).c((double) nextWorkingTime.getFromSpan().h()).d(nextWorkingTime.getFromSpan().l()).y();

                if (DateTime.d(lastEndingDate, runningDate))
                {
                    if (DateTime.a(nextBeginningDate, runningDate))
                    {
                        return true;
                    }
                }
            }

            return false;
        }

        return true;
    }

    final boolean isCacheEnabled()
    {
        return cacheEnabled;
    }

    final void setCacheEnabled(boolean value)
    {
        cacheEnabled = value;
    }

    /**
     * Simple means no own exceptions, no work weeks and no date overrides. It looks only one level
     * into the base calendar and checks only the base's exceptions and work weeks.
     */
    private boolean isSimpleCalendar()
    {
        boolean isSimple = this.getExceptions().size() == 0 && this.getWorkWeeks().size() == 0 && (dateExceptions == null || dateExceptions.isEmpty());
        if (isSimple && this.getBaseCalendar() != null)
        {
            isSimple = this.getBaseCalendar().getExceptions().size() == 0 && this.getBaseCalendar().getWorkWeeks().size() == 0;
        }

        return isSimple;
    }

    /**
     * True when the day's last interval ends at date's e and h fields while its length differs
     * from the 24.0 of an all-day interval. A day without intervals gives false.
     */
    final boolean isOvernightEnd(DateTime date)
    {
        WorkingTime lastWorkingTime = this.getCachedWorkingTimes(date.y()).getLast();
        return lastWorkingTime != null && lastWorkingTime.getToSpan().e() == date.e() && lastWorkingTime.getToSpan().h() == date.h() && bw.a(DateTime.i(lastWorkingTime.getToSpan(), lastWorkingTime.getFromSpan()).h() - 24.0) > Double.MIN_VALUE;
    }

    /**
     * Compares the first interval's start with date on the e and h fields only; the seconds field
     * is not part of the test.
     */
    final boolean isWorkingStartOn(DateTime date)
    {
        WorkingTime firstWorkingTime = this.getCachedWorkingTimes(date.y()).getFirst();
        return firstWorkingTime != null && firstWorkingTime.getFromSpan().e() == date.e() && firstWorkingTime.getFromSpan().h() == date.h();
    }

    /**
     * Like isOvernightEnd, but any interval of the day may match, not only the last one.
     */
    final boolean hasOvernightWorkingTime(DateTime date)
    {
        WorkingTimeCollection workingTimes = this.getCachedWorkingTimes(date.y());
        for (int i = 0; i < workingTimes.size(); i++)
        {
            WorkingTime workingTime = workingTimes.getItemAt(i);
            if (workingTime.getToSpan().e() == date.e() && workingTime.getToSpan().h() == date.h())
            {
                if (bw.a(DateTime.i(workingTime.getToSpan(), workingTime.getFromSpan()).h() - 24.0) > Double.MIN_VALUE)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Despite the name, the test compares each interval's from span, not its to span, with date's
     * e and h fields. An empty day gives false.
     */
    final boolean isWorkingTimeEndingOn(DateTime date)
    {
        WorkingTimeCollection workingTimes = this.getCachedWorkingTimes(date.y());

        if (workingTimes.size() <= 0)
        {
            return false;
        }

        if (workingTimes.size() > 1)
        {
            workingTimes.sortDefault();
        }

        Iterator iterator = workingTimes.iterator();
        try
        {
            while (iterator.hasNext())
            {
                WorkingTime workingTime = (WorkingTime) iterator.next();
                if (workingTime.getFromSpan().e() == date.e() && workingTime.getFromSpan().h() == date.h())
                {
                    return true;
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }

        return false;
    }

    final boolean isDefaultBaseCalendar()
    {
        // True only for a derived calendar whose base has UID 1 while this calendar's type is
        // still 0.
        return this.getBaseCalendar() != null && this.getBaseCalendar().getUid() == 1 && this.getCalendarType() == 0;
    }

    /**
     * Changes and returns the same instance. Existing week days are cleared, while exceptions and
     * work weeks are left as they are. A null calendar throws ArgumentNullException.
     */
    public static Calendar make24HourCalendar(Calendar calendar)
    {
        if (calendar == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        calendar.getWeekDays().clear();
        addDefaultWorkingTimes(calendar);
        return calendar;
    }

    /**
     * Adds one working WeekDay for each DayType value except 0. Each gets a single interval from
     * 1/1/1 00:00 to 1/1/2 00:00, a whole day whose end is midnight of the next anchor day.
     */
    private static void addDefaultWorkingTimes(Calendar calendar)
    {
        Iterator iterator = com.belvovio.signature.internal.c.a.t.private_.ms.System.Enum.getValues(com.belvovio.signature.internal.c.a.t.private_.ih.d.a(DayType.class)).iterator();
        try
        {
            while (iterator.hasNext())
            {
                int enumValue = com.belvovio.signature.internal.c.a.t.private_.ih.d.d(iterator.next(), 11);

                if (enumValue == 0)
                {
                    continue;
                }

                WeekDay weekDay = new WeekDay(enumValue);
                weekDay.setDayWorking(true);

                WorkingTime workingTime24Hours = new WorkingTime(new DateTime(1, 1, 1, 0, 0, 0), new DateTime(1, 1, 2, 0, 0, 0));
                weekDay.getWorkingTimes().addAndRefresh(workingTime24Hours);

                calendar.getWeekDays().add(weekDay);
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }
    }

    /**
     * Changes and returns the same instance, clearing its week days before the night-shift days
     * are added; null throws ArgumentNullException.
     */
    public static Calendar makeNightShiftCalendar(Calendar calendar)
    {
        if (calendar == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        calendar.getWeekDays().clear();
        addNightShiftWorkingTimes(calendar);
        return calendar;
    }

    private static void addNightShiftWorkingTimes(Calendar calendar)
    {
        Iterator iterator = com.belvovio.signature.internal.c.a.t.private_.ms.System.Enum.getValues(com.belvovio.signature.internal.c.a.t.private_.ih.d.a(DayType.class)).iterator();
        try
        {
            while (iterator.hasNext())
            {
                int enumValue = com.belvovio.signature.internal.c.a.t.private_.ih.d.d(iterator.next(), 11);

                if (enumValue == 0)
                {
                    continue;
                }

                WeekDay weekDay = new WeekDay(enumValue);
                // Every day starts as working; only type 1 is switched back to non-working in the
                // switch and gets no intervals.
                weekDay.setDayWorking(true);
                switch (enumValue)
                {
                    case 1:
                        weekDay.setDayWorking(false);
                        break;
                    case 2:
                        // Type 2 gets only the late slot, 23:00 on 1/1/1 to 00:00 on 1/1/2.
                        WorkingTime mondayWorkingTime = new WorkingTime(new DateTime(1, 1, 1, 23, 0, 0), new DateTime(1, 1, 2, 0, 0, 0));
                        weekDay.getWorkingTimes().addAndRefresh(mondayWorkingTime);
                        break;
                    case 7:
                        // Type 7 keeps the two early slots on 1/1/2, 00:00 to 03:00 and 04:00 to
                        // 08:00, without the late slot.
                        WorkingTime saturdayMorningWorkingTime = new WorkingTime(new DateTime(1, 1, 2, 0, 0, 0), new DateTime(1, 1, 2, 3, 0, 0));
                        weekDay.getWorkingTimes().addAndRefresh(saturdayMorningWorkingTime);

                        WorkingTime saturdayAfternoonWorkingTime = new WorkingTime(new DateTime(1, 1, 2, 4, 0, 0), new DateTime(1, 1, 2, 8, 0, 0));
                        weekDay.getWorkingTimes().addAndRefresh(saturdayAfternoonWorkingTime);
                        break;
                    default:
                        // All remaining types get three intervals: 00:00 to 03:00 and 04:00 to
                        // 08:00 on 1/1/2, plus 23:00 on 1/1/1 to 00:00 on 1/1/2. That adds up to
                        // eight hours with a one-hour break.
                        WorkingTime morningWorkingTime = new WorkingTime(new DateTime(1, 1, 2, 0, 0, 0), new DateTime(1, 1, 2, 3, 0, 0));
                        weekDay.getWorkingTimes().addAndRefresh(morningWorkingTime);

                        WorkingTime afternoonWorkingTime = new WorkingTime(new DateTime(1, 1, 2, 4, 0, 0), new DateTime(1, 1, 2, 8, 0, 0));
                        weekDay.getWorkingTimes().addAndRefresh(afternoonWorkingTime);

                        WorkingTime eveningWorkingTime = new WorkingTime(new DateTime(1, 1, 1, 23, 0, 0), new DateTime(1, 1, 2, 0, 0, 0));
                        weekDay.getWorkingTimes().addAndRefresh(eveningWorkingTime);
                        break;
                }

                calendar.getWeekDays().add(weekDay);
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, IDisposable.class) != null)
            {
                (((IDisposable) iterator)).h_();
            }
        }
    }

    /**
     * Types 2 through 6 come from WeekDay.createDefaultWorkingDay, while types 7 and 1 are plain
     * WeekDay instances. Unlike the 24-hour and night-shift factories, it replaces the
     * WeekDayCollection object instead of clearing it. A name is set only when the calendar has
     * none, so an existing name survives.
     */
    public static Calendar makeStandardCalendar(Calendar calendar)
    {
        if (calendar == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        List<WeekDay> weekDayList = new List<WeekDay>(7);
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(2));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(3));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(4));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(5));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(6));
        weekDayList.addItem(new WeekDay(7));
        weekDayList.addItem(new WeekDay(1));

        if (calendar.getName() == null)
        {
            calendar.setName(StringDecoder.decode(new byte[]{}));
        }
        calendar.setWeekDays(new WeekDayCollection(weekDayList));
        return calendar;
    }

    static Calendar createStandardCalendar()
    {
        // The new calendar keeps the default UID of 0, since the no-argument constructor does not
        // set one.
        return makeStandardCalendar(new Calendar());
    }

    /**
     * All seven day types use createDefaultWorkingDay. The name is always set, and this factory
     * builds its own collection instead of going through makeStandardCalendar.
     */
    static Calendar createAllDaysWorkingCalendar()
    {
        List<WeekDay> weekDayList = new List<WeekDay>(7);
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(2));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(3));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(4));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(5));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(6));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(7));
        weekDayList.addItem(WeekDay.createDefaultWorkingDay(1));

        Calendar cal = new Calendar();
        cal.setName(StringDecoder.decode(new byte[]{}));
        cal.setWeekDays(new WeekDayCollection(weekDayList));
        return cal;
    }

    /**
     * A marked date makes getExceptionForDate return null for that date. Own and base exceptions
     * are then ignored, and getDayWorkingTimes falls through to the week days.
     */
    final void markDateAsException(DateTime dateTime)
    {
        if (this.dateExceptions == null)
        {
            this.dateExceptions = new TimephasedSummary();
        }

        this.dateExceptions.markDate(dateTime.y());
    }

    final void setDateExceptions(TimephasedSummary value)
    {
        // Replaces the whole override summary; null removes the override step from
        // getExceptionForDate and from isSimpleCalendar's check.
        dateExceptions = value;
    }

    final void reset()
    {
    }

    final void clearExceptionCache()
    {
        // Delegates to the exception lookup, clearing only that lookup's cache; the working-time
        // cache is not affected.
        this.exceptions.clearCache();
    }

    /**
     * Composite cache key of kind, start, end and amount. The hash is computed once in the
     * constructor and copied by copyTo, so the fields must not change afterwards or hashing would
     * disagree with isEqualTo.
     */
    static class CacheKey extends com.belvovio.signature.internal.c.a.t.private_.ih.h
    {
        private int kind;
        /**
         * The key holds its own DateTime instances; constructor and copyTo write into them through
         * d instead of keeping the caller's objects.
         */
        private final DateTime start = new DateTime();
        private final DateTime end = new DateTime();
        private int hash;
        private double amount = 0.0D;

        public CacheKey()
        {
            this.kind = 0;
            this.hash = 0;
        }

        CacheKey(int kind, DateTime start, DateTime end, double amount)
        {
            this();
            this.amount = amount;
            this.kind = kind;
            start.d(this.start);
            end.d(this.end);
            // Hash of amount, kind, start and end, each step multiplied by 397 and XORed with the
            // next field, so every field affects the result.
            this.hash = ((((((com.belvovio.signature.internal.c.a.t.private_.ms.System.z.a(this.amount)) * 397) ^ this.kind) * 397) ^ this.start.hashCode()) * 397) ^ this.end.hashCode();
        }

        public CacheKey copy()
        {
            CacheKey obj = new CacheKey();
            this.copyTo(obj);
            return obj;
        }

        public void copyTo(CacheKey other)
        {
            other.amount = this.amount;
            other.kind = this.kind;
            this.start.d(other.start);
            this.end.d(other.end);
            other.hash = this.hash;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        @Override
        public boolean equals(Object obj)
        {
            // Checks the type with ih.d.b, then compares against a copy of the other key through
            // isEqualTo.
            return com.belvovio.signature.internal.c.a.t.private_.ih.d.b(obj, CacheKey.class) && this.isEqualTo(com.belvovio.signature.internal.c.a.t.private_.ih.d.d(obj, CacheKey.class).copy());
        }

        public final boolean isEqualTo(CacheKey other)
        {
            // Compares amount through z.b, then kind, start and end; these are the same fields
            // that feed the precomputed hash.
            return com.belvovio.signature.internal.c.a.t.private_.ms.System.z.b(this.amount, other.amount) && this.kind == other.kind && this.start.equals(other.start.y()) && this.end.equals(other.end.y());
        }

        @Override
        public int hashCode()
        {
            return this.hash;
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            // The cast throws ClassCastException for any object that is not a CacheKey.
            this.copyTo((CacheKey) obj);
        }
    }
}
