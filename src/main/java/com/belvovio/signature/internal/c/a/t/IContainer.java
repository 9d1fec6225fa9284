/*
 * Abstract store addressed by typed Key objects: subclasses implement only lookupValue and
 * storeValue, and every getter and setter here picks one of the Key's accessors and forwards to
 * them. Plain get and set use the generic accessor. The date, decimal, UUID and time-delta
 * variants use a dedicated accessor whose value type is the wrapper (DateTime2, Decimal, Guid,
 * TimeSpan2) rather than the Java type named in the Key's signature.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan2;

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

abstract class IContainer<K> {
    // ========================================================================
    // Methods to be overridden
    // ========================================================================

    abstract <T> T lookupValue(KeyAccessor<T, K, ?> accessor);

    /**
     * Counterpart of lookupValue; every setter below calls it with the accessor it picked from the
     * Key.
     */
    abstract <T> void storeValue(KeyAccessor<T, K, ?> accessor, T value);

    // ========================================================================
    // Methods
    // ========================================================================

    <T> T get(Key<T, K> key) {
        return lookupValue(key.getAccessor());
    }

    <T> T getAs(Class<T> type, Key<T, K> key) {
        // The Class argument is not read, so this returns exactly what get(key) returns.
        return lookupValue(key.getAccessor());
    }

    final DateTime2 getDate(Key<Date, K> key) {
        // Yields a DateTime2 although the Key is typed for Date, because the date-time accessor's
        // value type is the wrapper.
        return lookupValue(key.getDateTimeAccessor());
    }

    final DateTime2 getDateAs(Class<DateTime2> type, Key<Date, K> key) {
        return lookupValue(key.getDateTimeAccessor());
    }

    final Decimal getDecimal(Key<BigDecimal, K> key) {
        return lookupValue(key.getDecimalAccessor());
    }

    final Decimal getDecimalAs(Class<Decimal> type, Key<BigDecimal, K> key) {
        return lookupValue(key.getDecimalAccessor());
    }

    final Guid getUuid(Key<UUID, K> key) {
        return lookupValue(key.getGuidAccessor());
    }

    final TimeSpan2 getTimeDelta(Key<TimeDelta, K> key) {
        return lookupValue(key.getTimeSpanAccessor());
    }

    final TimeSpan2 getTimeDeltaAs(Class<TimeSpan2> type, Key<TimeDelta, K> key) {
        return lookupValue(key.getTimeSpanAccessor());
    }

    <T> void set(Key<T, K> key, T value) {
        storeValue(key.getAccessor(), value);
    }

    <T> void setAs(Class<T> type, Key<T, K> key, T value) {
        storeValue(key.getAccessor(), value);
    }

    final void setDate(Key<Date, K> key, DateTime2 value) {
        storeValue(key.getDateTimeAccessor(), value);
    }

    final void setFlag(Key<NullableBool, K> key, boolean value) {
        // Wraps the primitive in a new NullableBool before storing, so a primitive boolean is
        // never stored directly under this key.
        storeValue(key.getAccessor(), new NullableBool(value));
    }

    final void setNullableFlag(Key<Boolean, K> key, NullableBool value) {
        // Stores the Boolean from getValue under a Boolean key; a null value throws before
        // anything is stored.
        storeValue(key.getAccessor(), value.getValue());
    }

    final void setDecimalAs(Class<Decimal> type, Key<BigDecimal, K> key, Decimal value) {
        storeValue(key.getDecimalAccessor(), value);
    }

    final void setDateAs(Class<DateTime2> type, Key<Date, K> key, DateTime2 value) {
        storeValue(key.getDateTimeAccessor(), value);
    }

    final void setDecimal(Key<BigDecimal, K> key, Decimal value) {
        storeValue(key.getDecimalAccessor(), value);
    }

    final void setUuid(Key<UUID, K> key, Guid value) {
        storeValue(key.getGuidAccessor(), value);
    }

    final void setTimeDelta(Key<TimeDelta, K> key, TimeSpan2 value) {
        storeValue(key.getTimeSpanAccessor(), value);
    }
}
