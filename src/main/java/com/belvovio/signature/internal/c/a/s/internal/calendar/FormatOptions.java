/*
 * Mutable options bundle: each instance gets its own CalendarNames and SymbolSettings, plus an
 * enabled flag, an index and a label.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendar;

public final class FormatOptions 
{
	public CalendarNames names = new CalendarNames();
	public SymbolSettings settings = new SymbolSettings();

	public boolean enabled;
	public int index;
	public String label;
}
