/*
 * Holds a date and time as six plain int fields and gives them value semantics: copy, clone and
 * Clone each return a fresh instance filled through copyTo, and equals compares all six fields.
 * toString renders them in bracketed Year/Month/Day/Hours/Minutes/Seconds form.
 */
package com.belvovio.signature.internal.c.a.s.internal.icc2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.ported.shared.ms.System.ObjectUtils;

class DateTime2 extends CloneableBase {
	/**
	 Year component.
	 */
	public int year;
	/**
	 Month component.
	 */
	public int month;
	/**
	 Day component.
	 */
	public int day;
	/**
	 Hours component.
	 */
	public int hours;
	/**
	 Minutes component.
	 */
	public int minutes;
	/**
	 Seconds component.
	 */
	public int seconds;

	public DateTime2() {
	}

	@Override
	public String toString() {
		TextBuilder2 textBuilder = new TextBuilder2();
		textBuilder.appendFormat("[Year={0};", this.year);
		textBuilder.appendFormat(" Month={0};", this.month);
		textBuilder.appendFormat(" Day={0};", this.day);
		textBuilder.appendFormat(" Hours={0};", this.hours);
		textBuilder.appendFormat(" Minutes={0}", this.minutes);
		textBuilder.appendFormat(" Seconds={0}]", this.seconds);
		return textBuilder.toString();
	}

	/**
	 Performs copying object to another instance of {@link DateTime2}.

	 @param another Destination object. If it is <c>null</c> a new object is created.
	 */
	
	public void copyTo(DateTime2 another) {
		if (another == null) another = new DateTime2();
		another.year = this.year;
		another.month = this.month;
		another.day = this.day;
		another.hours = this.hours;
		another.minutes = this.minutes;
		another.seconds = this.seconds;
	}

	/**
	 Creates copy of this object.

	 @return Creates clone of object.
	 */
	
	public DateTime2 copy() {
		DateTime2 another = new DateTime2();
		copyTo(another);
		return another;
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Compares all six int fields with ==. equals calls this only after it has ruled out null and
	 * non-DateTime2 arguments, so other is never null here.
	 */
	private boolean fieldsEqual(DateTime2 other) {
		return other.year == year
				&& other.month == month
				&& other.day == day
				&& other.hours == hours
				&& other.minutes == minutes
				&& other.seconds == seconds;
	}
	
	@Override
	public boolean equals(final Object obj) {
		// A null argument returns false before the identity check, and the instanceof test below
		// makes the cast in fieldsEqual succeed.
		if (ObjectUtils.referenceEquals((Object)null, obj)) {
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj)) {
			return true;
		}
		if (!(obj instanceof DateTime2)) {
			return false;
		}
		return fieldsEqual((DateTime2) obj);
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(final Object another) {
		// The argument is cast to DateTime2, so passing any other type throws ClassCastException.
		this.copyTo(((DateTime2)another));
	}
}
