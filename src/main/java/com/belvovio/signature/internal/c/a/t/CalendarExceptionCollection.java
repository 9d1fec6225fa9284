package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.project.tasks.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.lib.project.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.lib.project.tasks.private_.helpers.Operators;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.lib.project.tasks.private_.ms.System.IDisposable;

import java.util.Comparator;
import java.util.Iterator;

/// <summary>
/// Represents a collection of Calendar exceptions.
/// </summary>
public class CalendarExceptionCollection extends BaseCollection {
    private DateTime2 startRange = new DateTime2();
    private DateTime2 endRange = new DateTime2();
    private final Calendar parentCalendar;
    private final IGenericList<CalendarException> exceptions;

    /// <summary>
    /// Initializes a new instance of the CalendarExceptionCollection class.
    /// </summary>
    /// <param name="parentCalendar">Parent Calendar.</param>
    CalendarExceptionCollection(Calendar parentCalendar) {
        this.parentCalendar = parentCalendar;
        exceptions = new List<>();
    }

    /// <summary>
    /// Adds a calendar exception to the collection.
    /// </summary>
    /// <returns>Always returns true.</returns>
    public final boolean add(CalendarException calendarException) {
        this.addInternal(calendarException, true);
        return true;
    }

    /// <summary>
    /// Add a CalendarException instance.
    /// </summary>
    /// <param name="calendarException">A CalendarException to add.
    /// </param>
    /// <param name="refresh">A boolean flag indicating whether the exception dates are refreshed.</param>
    final void addInternal(CalendarException calendarException, boolean refresh) {
        if (calendarException == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        if (exceptions.containsItem(calendarException)) {
            return;
        }

        if (refresh) {
            refreshDates(calendarException);
        }

        exceptions.addItem(calendarException);
        calendarException.setParentCalendar(parentCalendar);
        updateRanges();
    }

    /// <summary>
    /// Adds a collection of CalendarExceptions to this collection.
    /// </summary>
    /// <param name="calendarExceptions">A collection of CalendarExceptions to add.
    /// </param>
    public final void addRange(Iterable<CalendarException> calendarExceptions) {
        if (calendarExceptions == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        Iterator iterator = calendarExceptions.iterator();
        try {
            while (iterator.hasNext()) {
                add((CalendarException) iterator.next());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Iterates all exceptions and sets EndRange
    /// and StartRange.
    /// </summary>
    private void updateRanges() {
        setEndRange(DateTime2.MAX_VALUE.copy());
        setStartRange(DateTime2.MIN_VALUE.copy());
        Iterator iterator = this.exceptions.iterator();
        try {
            while (iterator.hasNext()) {
                CalendarException item = (CalendarException) iterator.next();
                if (DateTime2.notEquals(item.getFromRange(), DateTime2.MIN_VALUE) && DateTime2.isLessThan(item.getFromRange(), this.getEndRange())) {
                    setEndRange(item.getFromRange().copy());
                }

                if (DateTime2.notEquals(item.getToRange(), DateTime2.MIN_VALUE) && DateTime2.isGreaterThan(item.getToRange(), this.getStartRange())) {
                    setStartRange(item.getToRange().copy());
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Removes all CalendarExceptions from this
    /// collection.
    /// </summary>
    @Override
    public final void clear() {
        while (exceptions.size() > 0) {
            this.remove(exceptions.getItem(0));
        }
    }

    /// <summary>
    /// Determines whether the collection contains an instance of
    /// the specified Calendar exception.
    /// </summary>
    /// <param name="value">A CalendarException you want
    /// to check with the collection.
    /// </param>
    /// <returns>true if the specified CalendarException is in
    /// the collection, otherwise, false.
    /// </returns>
    @Override
    public final boolean contains(Object value) {
        return exceptions.containsItem((CalendarException)value);
    }

    /// <summary>
    /// Copies the CalendarExceptions of this collection to an array.
    /// </summary>
    /// <param name="array">A one-dimensional array receiving the CalendarExceptions
    /// copied from this collection.
    /// </param>
    /// <param name="index">A zero-based index in array at which
    /// copying begins.
    /// </param>
    public final void copyTo(CalendarException[] array, int index) {
        exceptions.copyToTArray(array, index);
    }

    /// <summary>
    /// Start range of calendar exceptions.
    /// </summary>
    final DateTime2 getStartRange() {
        return this.startRange.copy();
    }

    private void setStartRange(DateTime2 value) {
        startRange = value.copy();
    }

    /// <summary>
    /// End range of calendar exceptions.
    /// </summary>
    final DateTime2 getEndRange() {
        return this.endRange.copy();
    }

    private void setEndRange(DateTime2 value) {
        endRange = value.copy();
    }

    /// <summary>
    /// Returns the Calendar in which the collection is located.
    /// </summary>
    public final Calendar getParentCalendar() {
        return parentCalendar;
    }

    /// <summary>
    /// Gets the calendar exception at 'index' location.
    /// </summary>
    /// <returns>Returns a calendar exception.</returns>
    final CalendarException itemAt(int index) {
        return exceptions.getItem(index);
    }

    /// <summary>
    /// Returns the index of this exception in the collection.
    /// </summary>
    /// <param name="value">A CalendarException you
    /// wish to get the index for.</param>
    /// <returns>The index of the specified CalendarException
    /// in the collection if found. Otherwise, -1.</returns>
    @Override
    public final int indexOf(Object value) {
        return exceptions.indexOfItem((CalendarException)value);
    }

    /// <summary>
    /// Inserts a calendar exception at a specific position within the collection.
    /// </summary>
    /// <param name="index">The index location of the calendar exception within the collection.</param>
    /// <param name="calendarException">The calendar exception to insert into the collection.</param>
    final void insertAt(int index, CalendarException calendarException) {
        CalendarExceptionCollection.refreshDates(calendarException);
        exceptions.insertItem(index, calendarException);
        updateRanges();
    }

    /// <summary>
    /// Gets a value indicating whether the collection is read-only.
    /// </summary>
    /// <returns>Always returns false.
    /// </returns>
    @Override
    final boolean isReadOnly() {
        return false;
    }

    /// <summary>
    /// Returns an enumerator that enumerates the objects of the collection.
    /// </summary>
    @Override
    public final Iterator<CalendarException> iterator() {
        return exceptions.iterator();
    }

    /// <summary>
    /// Removes the specified exception from the collection.
    /// </summary>
    /// <param name="value">The exception to remove
    /// from the collection.
    /// </param>
    /// <returns>Returns a value that indicates
    /// whether the specified exception was removed.
    /// </returns>
    @Override
    public final boolean remove(Object value) {
        if (value == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}));
        }

        final CalendarException calendarException = (CalendarException)value;
        calendarException.setParentCalendar(null);
        boolean removed = exceptions.removeItem(calendarException);
        if (removed) {
            updateRanges();
        }

        return removed;
    }

    /// <summary>
    /// Removes the exception at the specified index.
    /// </summary>
    /// <param name="index">The index of the exception to remove.
    /// </param>
    @Override
    final void removeAtIndex(int index) {
        exceptions.getItem(index).setParentCalendar(null);
        exceptions.removeAt(index);
        updateRanges();
    }

    /// <summary>
    /// Replace an item at a specified position.
    /// </summary>
    /// <param name="index">The position to place the CalendarException.</param>
    /// <param name="calendarException">The CalendarException.</param>
    final void replaceAt(int index, CalendarException calendarException) {
        if (calendarException == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        CalendarExceptionCollection.refreshDates(calendarException);
        exceptions.setItem(index, calendarException);
        updateRanges();
    }

    /// <summary>
    /// Returns number of items in the collection.
    /// </summary>
    @Override
    public final int size() {
        return exceptions.size();
    }

    /// <summary>
    /// Returns a list containing all items in the collection.
    /// </summary>
    public final java.util.List<CalendarException> toList() {
        return List.toJavaList(this.copyItems());
    }

    /// <summary>
    /// Get copy of items.
    /// </summary>
    /// <returns>Returns a copy of the items list.</returns>
    List<CalendarException> copyItems() {
        return new List<>(exceptions);
    }

    private static void refreshDates(CalendarException calendarException) {
        calendarException.getExceptionDates();
    }

    public void add(int index, CalendarException item) {
        this.insertAt(index, item);
    }

    @Override
    public CalendarException get(int index) {
        return this.itemAt(index);
    }

    public CalendarException set(int index, CalendarException element) {
        CalendarException item = this.get(index);
        this.replaceAt(index, element);
        return item;
    }

    @Override
    public CalendarException remove(int index) {
        CalendarException item = this.get(index);
        this.removeAtIndex(index);
        return item;
    }

    @Override
    public void copyTo(Object[] array, int index) {

        this.copyTo((CalendarException[])array, index);
    }

    @Override
    public void sort(Comparator c) {
        super.sort(c);
    }

    @Override
    Object getObjectAt(int index) {
        return this.itemAt(index);
    }

    @Override
    public void add(int index, Object element) {
        this.add(index, (CalendarException)element);
    }

    @Override
    public Object set(int index, Object element) {
        return this.set(index, (CalendarException)element);
    }

    @Override
    public boolean add(Object calendarException) {
        return add((CalendarException)calendarException);
    }


}
