// Stand-in for the embedded .NET-style runtime's System.DateTime value type, on java.time.
package com.belvovio.signature.internal.c.a.ms.System;

import com.belvovio.signature.internal.c.a.ms.lang.Struct;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * A date and time as the runtime counts it: ticks of 100 ns since 0001-01-01 00:00, plus a kind
 * (unspecified, UTC or local). No member changes a value in place (CloneTo overwrites the target);
 * comparisons look at the ticks only, as the runtime's do.
 */
public class DateTime extends Struct<DateTime> implements Comparable<DateTime> {
    private static final long TICKS_PER_SECOND = 10_000_000L;
    /** Seconds from 0001-01-01 to 1970-01-01. */
    private static final long EPOCH_OFFSET_SECONDS = 62_135_596_800L;
    private static final LocalDateTime ORIGIN = LocalDateTime.of(1, 1, 1, 0, 0);
    /** Ticks of 9999-12-31 23:59:59.9999999, the largest value. */
    private static final long MAX_TICKS = 3_155_378_975_999_999_999L;

    /** The smallest value, 0001-01-01 00:00:00 (0 ticks). */
    public static final DateTime MinValue = new DateTime(0L);

    private long ticks;
    private int kind;

    /** The default value, equal to MinValue. */
    public DateTime() {
        this(0L);
    }

    /** The value with that many 100 ns ticks since 0001-01-01. */
    public DateTime(long ticks) {
        this(ticks, NetFormat.UNSPECIFIED);
    }

    private DateTime(long ticks, int kind) {
        if (ticks < 0 || ticks > MAX_TICKS) {
            throw new ArgumentOutOfRangeException("ticks", "Ticks must be between DateTime.MinValue.Ticks and DateTime.MaxValue.Ticks.");
        }
        this.ticks = ticks;
        this.kind = kind;
    }

    private DateTime(LocalDateTime value, int kind) {
        this(toTicks(value), kind);
    }

    private static long toTicks(LocalDateTime t) {
        long seconds = t.toEpochSecond(ZoneOffset.UTC) + EPOCH_OFFSET_SECONDS;
        return seconds * TICKS_PER_SECOND + t.getNano() / 100;
    }

    private LocalDateTime value() {
        return ORIGIN.plusSeconds(ticks / TICKS_PER_SECOND).plusNanos((ticks % TICKS_PER_SECOND) * 100);
    }

    // ---- now and conversions ----

    /** The current local date and time. */
    public static DateTime getNow() {
        return new DateTime(LocalDateTime.now().truncatedTo(ChronoUnit.MICROS), NetFormat.LOCAL);
    }

    /** The current date and time in UTC. */
    public static DateTime getUtcNow() {
        return new DateTime(LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS), NetFormat.UTC);
    }

    /** The local date and time of a java.util.Date; null gives null. */
    public static DateTime fromJava(Date date) {
        if (date == null) {
            return null;
        }
        return new DateTime(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()), NetFormat.LOCAL);
    }

    /** The java.util.Date of a value: a UTC value as UTC, any other as local time; null gives null. */
    public static Date toJava(DateTime value) {
        if (value == null) {
            return null;
        }
        LocalDateTime t = value.value();
        java.time.Instant instant = value.kind == NetFormat.UTC
                ? t.toInstant(ZoneOffset.UTC)
                : t.atZone(ZoneId.systemDefault()).toInstant();
        return Date.from(instant);
    }

    // ---- value type ----

    @Override
    public DateTime Clone() {
        return new DateTime(ticks, kind);
    }

    @Override
    public void CloneTo(DateTime to) {
        to.ticks = ticks;
        to.kind = kind;
    }

    public long getTicks() {
        return ticks;
    }

    // ---- parts ----

    /** The same day at midnight. */
    public DateTime getDate() {
        return new DateTime(ticks - ticks % (TICKS_PER_SECOND * 86_400L), kind);
    }

    public int getHour() {
        return value().getHour();
    }

    public int getMinute() {
        return value().getMinute();
    }

    public int getSecond() {
        return value().getSecond();
    }

    /** The time elapsed since midnight. */
    public Duration getTimeOfDay() {
        return Duration.ofNanos((ticks % (TICKS_PER_SECOND * 86_400L)) * 100);
    }

    // ---- arithmetic ----

    private DateTime addTicks(double amount, long ticksPerUnit) {
        long add = Math.round(amount * ticksPerUnit);
        return new DateTime(ticks + add, kind);
    }

    public DateTime addHours(double hours) {
        return addTicks(hours, 3600L * TICKS_PER_SECOND);
    }

    public DateTime addMinutes(double minutes) {
        return addTicks(minutes, 60L * TICKS_PER_SECOND);
    }

    public DateTime addSeconds(double seconds) {
        return addTicks(seconds, TICKS_PER_SECOND);
    }

    // ---- comparison ----

    public static boolean op_Inequality(DateTime a, DateTime b) {
        return a.ticks != b.ticks;
    }

    public static boolean op_LessThanOrEqual(DateTime a, DateTime b) {
        return a.ticks <= b.ticks;
    }

    public static boolean op_GreaterThanOrEqual(DateTime a, DateTime b) {
        return a.ticks >= b.ticks;
    }

    /** Earlier values sort first; only the ticks count. */
    @Override
    public int compareTo(DateTime other) {
        return Long.compare(ticks, other.ticks);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateTime && ((DateTime) o).ticks == ticks;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(ticks);
    }

    // ---- text ----

    /** The current culture's general form (short date and long time). */
    @Override
    public String toString() {
        return toString(null, null);
    }

    /** A standard ("d", "G", "o", ...) or custom ("yyyy-MM-dd") format, in the current culture. */
    public String toString(String format) {
        return toString(format, null);
    }

    /** A standard or custom format in the given culture. */
    public String toString(String format, IFormatProvider provider) {
        return NetFormat.formatDate(value(), kind, format, provider);
    }

    /** DateTime.TryParse in the current culture: on success stores the value in result[0]. */
    public static boolean tryParse(String s, DateTime[] result) {
        return tryParse(s, null, 0, result);
    }

    /** DateTime.TryParse with a culture and styles: on success stores the value in result[0]. */
    public static boolean tryParse(String s, IFormatProvider provider, int styles, DateTime[] result) {
        NetFormat.ParsedDate d = NetFormat.parseDate(s, provider);
        result[0] = d == null ? MinValue : new DateTime(d.value, d.kind);
        return d != null;
    }

    /** DateTime.TryParseExact with one format: on success stores the value in result[0]. */
    public static boolean tryParseExact(String s, String format, IFormatProvider provider, int styles, DateTime[] result) {
        NetFormat.ParsedDate d = NetFormat.parseDateExact(s, format, provider);
        result[0] = d == null ? MinValue : new DateTime(d.value, d.kind);
        return d != null;
    }
}
