/*
 * Keeps week days in an ordered list and, beside it, an eight-slot array indexed by day type, so
 * getByDayType finds a day without scanning. Every add and remove path updates both structures,
 * and clear resets both. A day of type 0 stays in the list but never gets a slot, and a later day
 * with the same type takes over that slot.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.components.office.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.components.office.project.private_.helpers.TypeHelper;
import com.belvovio.signature.internal.components.office.project.private_.ms.System.DisposableIterator;

import java.util.Comparator;
import java.util.Iterator;

public class WeekDayCollection extends BaseCollection<WeekDay> {
    private WeekDay[] dayTypeSlots;
    private IGenericList<WeekDay> days;

    /**
     * Uses the given list itself as storage and registers each day already in it. Later changes
     * made directly to that list bypass the slot array.
     */
    WeekDayCollection(IGenericList<WeekDay> days) {
        this();
        this.days = days;
        Iterator iterator = days.iterator();
        try {
            while (iterator.hasNext()) {
                WeekDay day = (WeekDay) iterator.next();

                registerDayType(day);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, DisposableIterator.class)) {
                ((DisposableIterator) iterator).dispose();
            }
        }
    }

    WeekDayCollection() {
        dayTypeSlots = new WeekDay[8];
        days = new List<WeekDay>();
    }

    @Override
    public final boolean add(WeekDay value) {
        days.addItem(value);
        registerDayType(value);
        return true;
    }

    private void registerDayType(WeekDay day) {
        int dayType = day.getDayType();
        if (dayType != 0) {
            // A type outside 0 to 7 makes this store throw ArrayIndexOutOfBoundsException, and by
            // then add has already put the day in the list.
            dayTypeSlots[dayType] = day;
        }
    }

    @Override
    public final void clear() {
        dayTypeSlots = new WeekDay[8];
        days.clear();
    }

    public final boolean contains(WeekDay item) {
        return days.containsItem(item);
    }

    @Override
    public final void copyTo(WeekDay[] array, int index) {
        days.copyToTArray(array, index);
    }

    final WeekDay getByDayType(int dayType) {
        // Returns null when no day holds this type. A type outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException.
        return dayTypeSlots[dayType];
    }

    final WeekDay findByDayType(int dayType) {
        return getByDayType(dayType);
    }

    @Override
    public final WeekDay get(int index) {
        return days.getItemAt(index);
    }

    /**
     * Adds up every day's getTotalHours and compares the sum with zero, so an empty collection, or
     * one whose days have no spans, gives false.
     */
    final boolean hasWorkingTime() {
        double result = 0.0;
        Iterator iterator = days.iterator();
        try {
            while (iterator.hasNext()) {
                WeekDay item = (WeekDay) iterator.next();
                result = result + item.getTotalHours();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, DisposableIterator.class)) {
                ((DisposableIterator) iterator).dispose();
            }
        }
        return result > 0.0;
    }

    public final int indexOf(WeekDay item) {
        return days.indexOfItem(item);
    }

    @Override
    public final void add(int index, WeekDay value) {
        days.insertItem(index, value);

        registerDayType(value);
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final Iterator<WeekDay> iterator() {
        return days.iterator();
    }

    @Override
    public final boolean remove(Object item) {
        if (!(item instanceof WeekDay)) {
            return false;
        } else {
            WeekDay day = (WeekDay) item;
            // The slot is cleared only when removeItem reports that the day was found.
            boolean result = days.removeItem(day);

            if (result) {
                unregisterDayType(day);
            }

            return result;
        }
    }

    @Override
    public final WeekDay remove(int index) {
        WeekDay value = get(index);
        unregisterDayType(days.getItemAt(index));
        days.removeAt(index);
        return value;
    }

    private void unregisterDayType(WeekDay day) {
        int dayType = day.getDayType();
        if (dayType != 0) {
            dayTypeSlots[dayType] = null;
        }
    }

    @Override
    public final int size() {
        return days.size();
    }

    /**
     * Sorts a new List built from days and swaps it in. The slot array holds the day objects
     * themselves, so it needs no update.
     */
    final void sortRange(int startIndex, int length, Comparator<WeekDay> comparator) {
        List<WeekDay> list = new List<WeekDay>(days);
        list.sortRange(startIndex, length, comparator);
        days = list;
    }

    public final java.util.List<WeekDay> toList() {
        // Converted from a new List built over days rather than from days itself.
        return List.toJavaList(snapshot());
    }

    List<WeekDay> snapshot() {
        return new List<WeekDay>(days);
    }
}
