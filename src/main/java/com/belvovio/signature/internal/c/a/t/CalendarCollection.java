package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ih.TypeCheck;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Comparison;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.StringHelper;

import java.util.Comparator;
import java.util.Iterator;

/// <summary>
/// Contains the list of calendars of a project.
/// </summary>
public class CalendarCollection extends ListBase {
    private final IGenericList<Calendar> items;
    private final Project project;
    private UidGenerator uidGenerator;
    private Calendar defaultCalendar;

    CalendarCollection(Project project) {
        this.project = project;
        this.items = new List<Calendar>(2);
        this.uidGenerator = new UidGenerator(1);
    }

    CalendarCollection(IGenericList<Calendar> calendars, Project project) {
        this.items = new List<Calendar>();
        splitBaseCalendar(calendars, this.items);
        this.project = project;
        attachProject(calendars, project);
    }

    /**
     * Gets the project this collection is bound to.
     */
    public final Project getParentProject() {
        return this.project;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Calendar"/> class with standard default properties.
    /// </summary>
    /// <param name="name">The name of the calendar.</param>
    /// <returns>The new calendar.</returns>
    public final Calendar add(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentException(StringDecoder.a(new byte[]{}), name);
        }

        Calendar cal = Calendar.createStandardCalendar();
        cal.setParentProject(this.project);
        cal.setName(name);
        cal.setUid(uidGenerator.nextUid());
        cal.setGuid(Guid.newGuid().toString());
        this.items.addItem(cal);

        return cal;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="Calendar"/> class based on the <paramref name="baseCalendar"/>.
    /// </summary>
    /// <param name="name">The name of the calendar.</param>
    /// <param name="baseCalendar">The base calendar of the new calendar. If no base calendar is specified, a standard calendar is created.</param>
    /// <returns>The new calendar.</returns>
    public final Calendar add(String name, Calendar baseCalendar) {
        if (baseCalendar == null) {
            return add(name);
        }

        if (!this.items.containsItem(baseCalendar)) {
            throw new InvalidOperationException(StringDecoder.a(new byte[]{}));
        }

        if (StringHelper.isNullOrEmpty(name)) {
            throw new ArgumentException(StringDecoder.a(new byte[]{}), name);
        }

        Calendar cal = new Calendar();
        cal.setName(name);
        cal.setUid(uidGenerator.nextUid());
        cal.setBaseCalendar(baseCalendar);
        this.items.addItem(cal);

        return cal;
    }

    final void addChecked(Calendar calendar) {
        if (StringHelper.isNullOrEmpty(calendar.getName())) {
            throw new ArgumentException(StringDecoder.a(new byte[]{}), calendar.getName());
        }

        if (StringHelper.isNullOrEmpty(calendar.getGuid())) {
            throw new ArgumentException(StringDecoder.a(new byte[]{}), calendar.getGuid());
        }

        calendar.setParentProject(this.project);
        this.items.addItem(calendar);
    }

    final IGenericDictionary<Integer, Calendar> getCalendarsByUid() {
        IGenericDictionary<Integer, Calendar> res = new Dictionary<Integer, Calendar>();
        {
            for (int counter = 0; counter < this.items.size(); counter++) {
                Calendar child = this.items.getItem(counter);
                res.addItem(child.getUid(), child);
            }
        }
        return res;
    }

    @Override
    public final void clear() {
        while (this.items.size() > 0) {
            this.remove(this.items.getItem(0));
        }
    }

    final void copyToArray(Calendar[] items, int arrayIndex) {
        this.items.copyToTArray(items, arrayIndex);
    }

    final Calendar findByGuid(String guid) {
        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                Calendar calendar = (Calendar) iterator.next();
                if (!StringHelper.isNullOrEmpty(calendar.getGuid()) &&
                    GuidHelper.areEqual(calendar.getGuid(), guid)) {
                    return calendar;
                }
            }
        } finally {
            if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return null;
    }

    /**
     * Finds Calendar object which has the specified name.
     *
     * @param name Name of the calendar to get.
     * @return Calendar object or null if not found.
     */
    public final Calendar getByName(String name) {
        if (name == null) {
            return null;
        }

        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                Calendar calendar = (Calendar) iterator.next();
                if (StringHelper.equals(name, calendar.getName(), (short) 4)) {
                    return calendar;
                }
            }
        } finally {
            if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return null;
    }

    /// <summary>
    /// Finds Calendar object which has the specified unique ID.
    /// </summary>
    /// <param name="uid">Unique ID of the calendar to get.</param>
    /// <returns>Calendar object or null if not found.</returns>
    public final Calendar getByUid(int uid) {
        for (int i = 0; i < this.items.size(); i++) {
            Calendar calendar = this.items.getItem(i);
            if (Int32Helper.areEqual(calendar.getUid(), uid)) {
                return calendar;
            }
        }

        return null;
    }

    /**
     * @return Returns list of calendars sorted by UID
     * with the default base calendar (if any) inserted at the position of its UID.
     */
    final IGenericList<Calendar> getSortedCalendars() {
        if (this.defaultCalendar == null) {
            return this.items;
        }
        List<Calendar> sortedCalendars = new List<Calendar>(this.items);
        sortedCalendars.sort(new Comparison<Calendar>() {
            @Override
            public String getDelegateId() {
                return String.valueOf(System.identityHashCode(this)) + StringDecoder.a(new byte[]{});
            }

            @Override
            public int invoke(Calendar x, Calendar y) {
                return compareByUid(x, y);
            }
        });

        // The default base calendar is placed after the last calendar with a lower UID.
        int defUid = this.defaultCalendar.getUid();
        int targetIndex = -1;
        for (int i = 0; i < sortedCalendars.size(); i++) {
            if (sortedCalendars.getItem(i).getUid() < defUid) {
                targetIndex = i;
            }
        }

        sortedCalendars.insert(targetIndex + 1, this.defaultCalendar);
        return sortedCalendars;
    }

    /// <summary>
    /// Gets the number of elements contained in the collection.
    /// </summary>
    @Override
    public final int size() {
        return this.items.size();
    }

    /// <summary>
    /// Converts the collection to java.util.List equivalent.
    /// </summary>
    /// <returns>Returns a java.util.List equivalent of the collection items.</returns>
    public final java.util.List<Calendar> toList() {
        List<Calendar> list = copyItems();
        return List.<Calendar>toJavaList(list);
    }

    //region Helpers

    List<Calendar> copyItems() {
        return new List<Calendar>(this.items);
    }

    private Calendar getExistingCalendar(Calendar calendar) {
        if (calendar == null) {
            throw new ArgumentNullException(StringDecoder.a(new byte[]{}));
        }

        Calendar existing = getByUid(calendar.getUid());

        if (existing == null) {
            throw new InvalidOperationException(StringHelper.concat(new String[]{}));
        }

        if (!existing.isBaseCalendar() || !StringHelper.equals(StringDecoder.a(new byte[]{}), existing.getName(), (short) 4)) {
            return existing;
        }

        throw new InvalidOperationException(StringDecoder.a(new byte[]{}));
    }

    private void attachProject(IGenericEnumerable<Calendar> calendars, Project projectReference) {
        int maxCalendarUid = 0;

        Iterator iterator = calendars.iterator();
        try {
            while (iterator.hasNext()) {
                Calendar calendar = (Calendar) iterator.next();
                calendar.setParentProject(projectReference);
                if (calendar.getUid() > maxCalendarUid) {
                    maxCalendarUid = calendar.getUid();
                }
            }
        } finally {
            if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        this.uidGenerator = new UidGenerator(maxCalendarUid + 1);
    }

    /// <summary>
    /// Gets a value indicating whether the collection is read-only.
    /// </summary>
    @Override
    final boolean isReadOnly() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<Calendar> iterator() {
        return this.items.iterator();
    }

    private int compareByUid(Calendar x, Calendar y) {
        return Int32Helper.compare(x.getUid(), y.getUid());
    }

    /// <summary>
    /// Clears any Task or Resource reference to the <paramref name="calendar"/>.
    /// </summary>
    /// <param name="calendar">The calendar to clear out.</param>
    private void clearReferences(Calendar calendar) {
        // Clear out the Task references as well..
        Iterator taskIterator = Task.collectAllChildTasks(this.project.getRootTask()).iterator();
        try {
            while (taskIterator.hasNext()) {
                Task task = (Task) taskIterator.next();
                Calendar taskCal = task.get(Tsk.CALENDAR.Clone());
                if (taskCal != null && taskCal.equals(calendar)) {
                    task.set(Tsk.CALENDAR.Clone(), (Object) null);
                }
            }
        } finally {
            if (TypeCheck.isInstance(taskIterator, IDisposable.class)) {
                ((IDisposable) taskIterator).dispose();
            }
        }

        // Clear out the Resources references as well..
        Iterator resourceIterator = this.project.getResources().iterator();
        try {
            while (resourceIterator.hasNext()) {
                Resource resource = (Resource) resourceIterator.next();
                Calendar resCal = resource.get(Rsc.CALENDAR.Clone());
                if (resCal != null && resCal.equals(calendar)) {
                    resource.set(Rsc.CALENDAR.Clone(), (Object) null);
                }
            }
        } finally {
            if (TypeCheck.isInstance(resourceIterator, IDisposable.class)) {
                ((IDisposable) resourceIterator).dispose();
            }
        }
    }

    //endregion

    //# region IList<Calendar> Members

    /**
     * Getting a specific calendar from the list
     */
    @Override
    public Calendar get(int index) {
        return getItem(index);
    }

    /**
     * Setting specific calendar in the list.
     * Note, this will not update members which reference the calendar being set.
     */
    public Calendar set(int index, Calendar value) {
        Calendar existing = get(index);
        this.insertItem(index, value);
        return existing;
    }

    final Calendar getItem(int index) {
        return this.items.getItem(index);
    }

    final void insertItem(int index, Calendar value) {
        this.items.setItem(index, value);
    }

    /**
     * Clears any Task or Resource references to the calendar and removes it from the list.
     */
    @Override
    public final boolean remove(Object value) {
        Calendar existing = getExistingCalendar((Calendar) value);

        this.clearReferences((Calendar) value);
        return this.items.removeItem(existing);
    }

    //#endregion

    @Override
    public Calendar remove(int index) {
        Calendar existing = get(index);
        this.removeAt(index);
        return existing;
    }

    @Override
    final void removeAt(int index) {
        Calendar existing = getExistingCalendar(this.items.getItem(index));
        this.clearReferences(existing);
        this.items.removeAt(index);
    }

    private void splitBaseCalendar(IGenericEnumerable<Calendar> calendars, IGenericList<Calendar> parsedCalendars) {
        Iterator iterator = calendars.iterator();
        try {
            while (iterator.hasNext()) {
                Calendar calendar = (Calendar) iterator.next();
                if (calendar.isDefaultBaseCalendar()) {
                    this.defaultCalendar = calendar;
                    continue;
                }
                parsedCalendars.addItem(calendar);
            }
        } finally {
            if (TypeCheck.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    void copyTo(Object[] array, int arrayIndex) {
        copyToArray((Calendar[]) array, arrayIndex);
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }

    @Override
    Object getElement(int index) {
        return getItem(index);
    }

    @Override
    public Object set(int index, Object value) {
        return set(index, (Calendar) value);
    }
}
