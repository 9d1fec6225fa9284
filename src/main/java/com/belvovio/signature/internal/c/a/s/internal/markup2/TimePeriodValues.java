/*
 * Converts time-period names, from "null" through "M12", to ints and back through a shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TimePeriodValues {
   private static final NameTable NAMES = new NameTable(1, new String[]{"null", "aboveAverage", "belowAverage", "tomorrow", "today", "yesterday", "nextWeek", "thisWeek", "lastWeek", "nextMonth", "thisMonth", "lastMonth", "nextQuarter", "thisQuarter", "lastQuarter", "nextYear", "thisYear", "lastYear", "yearToDate", "Q1", "Q2", "Q3", "Q4", "M1", "M2", "M3", "M4", "M5", "M6", "M7", "M8", "M9", "M10", "M11", "M12"});

   public static int parseTimePeriod(String value) {
      // Checks membership first, so an unknown name yields 0 rather than whatever indexOf reports
      // for a miss.
      return NAMES.contains(value)?NAMES.indexOf(value):0;
   }

   public static String formatTimePeriod(int value) {
      return NAMES.nameAt(value);
   }
}
