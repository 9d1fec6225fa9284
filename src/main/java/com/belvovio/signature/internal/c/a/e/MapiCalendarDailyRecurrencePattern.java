/*
 * Daily and weekly recurrence pattern: it stores its period in minutes, reads a day-of-week mask
 * for weekly patterns and turns itself into a recurrence rule. Pattern type 1 is treated as weekly
 * and any other type as daily.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.office.email.internal.io.BinaryReader;

public final class MapiCalendarDailyRecurrencePattern extends MapiCalendarRecurrencePattern {

   /**
    * Period stored in minutes and handled as unsigned 32-bit; setPeriodCount(3) stores 4320, and
    * getPeriodCount then returns 4320 / 1440 = 3.
    */
   private long intervalMinutes;
   private int dayOfWeek;

   public MapiCalendarDailyRecurrencePattern() {
      this.setVersion(8202);
   }

   @Override
   int getPeriodMinutes() {
      return 1440 * (int)this.intervalMinutes;
   }

   @Override
   public long getPeriodCount() {
      return (this.intervalMinutes & 4294967295L) / 1440L;
   }

   @Override
   public void setPeriodCount(long periodCount) {
      this.intervalMinutes = (periodCount & 4294967295L) * 1440L;
   }

   public final int getDayOfWeek() {
      return this.dayOfWeek;
   }

   @Override
   void read(BinaryReader reader) {
      // Only pattern type 1 carries the day mask; other types read nothing here, leaving dayOfWeek
      // at 0.
      if (this.getPatternType() == 1) {
         this.dayOfWeek = reader.readByte() & 255;
         // the three bytes after the day mask are skipped
         reader.readBytes(3);
      }

   }

   @Override
   RecurrenceRule2 toRecurrenceRule() {
      String frequency = this.getPatternType() == 1?RecurrenceRule2.WEEKLY:RecurrenceRule2.DAILY;
      // Interval and period count are masked to unsigned 32-bit before being narrowed to int.
      RecurrenceRule2 rule = new RecurrenceRule2(frequency, (int)(this.getInterval() & 4294967295L));
      rule.setPeriod((int)(this.getPeriodCount() & 4294967295L));
      if (this.getPatternType() == 1) {
         // Mask bits 1 through 64 map to Sunday through Saturday; a mask of 34 (2 + 32) adds
         // Monday and Friday.
         if ((this.dayOfWeek & 1) > 0) {
            rule.getDays().add(DayOfWeekEntry.SUNDAY);
         }

         if ((this.dayOfWeek & 2) > 0) {
            rule.getDays().add(DayOfWeekEntry.MONDAY);
         }

         if ((this.dayOfWeek & 4) > 0) {
            rule.getDays().add(DayOfWeekEntry.TUESDAY);
         }

         if ((this.dayOfWeek & 8) > 0) {
            rule.getDays().add(DayOfWeekEntry.WEDNESDAY);
         }

         if ((this.dayOfWeek & 16) > 0) {
            rule.getDays().add(DayOfWeekEntry.THURSDAY);
         }

         if ((this.dayOfWeek & 32) > 0) {
            rule.getDays().add(DayOfWeekEntry.FRIDAY);
         }

         if ((this.dayOfWeek & 64) > 0) {
            rule.getDays().add(DayOfWeekEntry.SATURDAY);
         }
      }

      return rule;
   }
}
