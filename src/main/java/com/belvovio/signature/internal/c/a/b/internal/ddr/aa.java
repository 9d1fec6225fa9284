/*
 * Mutable holder for ten values plus a PDF417 macro terminator, read and written through unchecked
 * getter and setter pairs. The constructors chain. The no-argument one sets e to the epoch as a
 * UTC local date-time and k to AUTO. The two-argument one then stores the column and row counts in
 * b and c. The three-argument one then replaces k with the given terminator.
 */
package com.belvovio.signature.internal.c.a.b.internal.ddr;

import com.belvovio.signature.internal.c.a.b.generation.Pdf417MacroTerminator;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class aa {

    private int a;
    private int b;
    private int c;
    private String d;
    private LocalDateTime e;
    private String f;
    private String g;
    private int h;
    private int i;
    private int j;
    private Pdf417MacroTerminator k;

    public aa() {
        // Converts Instant.EPOCH in the UTC zone to a zone-less LocalDateTime, so e is never null
        // on a fresh instance.
        this.e = Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime();
        this.k = Pdf417MacroTerminator.AUTO;
    }

    public aa(int columns, int rows) {
        // this() runs first so the epoch and AUTO defaults are in place before the counts are
        // stored.
        this();
        this.b = columns;
        this.c = rows;
    }

    public aa(int columns, int rows, Pdf417MacroTerminator terminator) {
        // Goes through the two-argument constructor, so every default is set before k is
        // overwritten; a null terminator is stored as given.
        this(columns, rows);
        this.k = terminator;
    }

    public int a() {
        return this.a;
    }

    public void a(int value) {
        this.a = value;
    }

    public int b() {
        return this.b;
    }

    public void b(int value) {
        this.b = value;
    }

    public int c() {
        return this.c;
    }

    public void c(int value) {
        this.c = value;
    }

    public String d() {
        return this.d;
    }

    /**
     * Overloads are picked by argument type: this a(String) writes field d, not a.
     */
    public void a(String value) {
        this.d = value;
    }

    public LocalDateTime e() {
        return this.e;
    }

    public void a(LocalDateTime value) {
        this.e = value;
    }

    public String f() {
        return this.f;
    }

    public void b(String value) {
        this.f = value;
    }

    public String g() {
        return this.g;
    }

    public void c(String value) {
        this.g = value;
    }

    public int h() {
        return this.h;
    }

    /**
     * Setter letters do not follow field letters here: d(int) writes h, e(int) writes i, f(int)
     * writes j.
     */
    public void d(int value) {
        this.h = value;
    }

    public int i() {
        return this.i;
    }

    public void e(int value) {
        this.i = value;
    }

    public int j() {
        return this.j;
    }

    public void f(int value) {
        this.j = value;
    }

    public Pdf417MacroTerminator k() {
        return this.k;
    }

    public void a(Pdf417MacroTerminator value) {
        this.k = value;
    }
}
