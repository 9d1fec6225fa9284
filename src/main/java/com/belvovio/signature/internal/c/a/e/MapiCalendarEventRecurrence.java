/*
 * Reads an appointment's recurrence data from a message item's named properties and writes it out
 * as a calendar recurrence rule. The item constructor loads the all-day flag, start and end times,
 * an optional time zone, a client time zone and a recurrence pattern. It then fills each pattern
 * exception from its matching embedded-message attachment. writeTo later emits the time zone and a
 * rule on the component's event occurrence, and does nothing when no pattern was read.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.office.email.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.Event;
import com.belvovio.signature.internal.c.a.e.system.EventHandler;

public final class MapiCalendarEventRecurrence {

   private DateTime startTime = new DateTime();
   private DateTime endTime = new DateTime();
   private MapiCalendarTimeZone timeZone;
   private MapiCalendarTimeZone clientTimeZone;
   private MapiCalendarRecurrencePattern pattern;
   private boolean allDay;
   /**
    * Set by the recurrenceChanged initializer below to a handler bound to that event, so it is
    * assigned as soon as the object is built.
    */
   EventHandler handler;
   final Event<EventHandler> recurrenceChanged = new Event<EventHandler>() {
      {
         MapiCalendarEventRecurrence.this.handler = new RecurrenceEventHandler(this);
      }
   };

   public MapiCalendarEventRecurrence() {
   }

   MapiCalendarEventRecurrence(MapiMessageItemBase messageItem) {
      ArgumentGuard.check(messageItem, StringDecoder.decode(new byte[]{}));
      Boolean value = messageItem.getBooleanValue(messageItem.getNamedPropertyTag(10));
      this.allDay = value == null?false:value.booleanValue();
      long tag = messageItem.getNamedPropertyTag(33333);
      // The one-element array lets tryGetDate hand back a date. Its content is then copied into
      // the existing startTime object, which keeps its identity; if the slot is left alone,
      // startTime is copied onto itself.
      DateTime[] dates = new DateTime[]{this.startTime};
      messageItem.tryGetDate(tag, dates);
      dates[0].cloneTo(this.startTime);
      tag = messageItem.getNamedPropertyTag(33334);
      dates = new DateTime[]{this.endTime};
      messageItem.tryGetDate(tag, dates);
      dates[0].cloneTo(this.endTime);
      byte[] data = messageItem.getBinary(messageItem.getNamedPropertyTag(33331));
      // The time zone is parsed only from at least 48 bytes; shorter or missing data leaves
      // timeZone null and the key name unread.
      if (data != null && data.length > 47) {
         this.timeZone = MapiCalendarTimeZone.parseSingleInfo(data);
         tag = messageItem.getNamedPropertyTag(33332);
         this.timeZone.setKeyName(messageItem.getStringAuto(tag));
      }

      data = messageItem.getBinary(messageItem.getNamedPropertyTag(33376));
      if (data != null) {
         this.clientTimeZone = MapiCalendarTimeZone.parse(data);
      }

      data = messageItem.getBinary(messageItem.getNamedPropertyTag(33302));
      if (data != null) {
         this.pattern = MapiCalendarRecurrencePatternFactory.readPattern(data);
      }

      // Exceptions are matched to attachments by original start; those without a matching
      // attachment keep only the values read from the pattern.
      if (this.getPattern() != null) {
         MapiCalendarExceptionInfo[] exceptions = this.getPattern().getExceptions();
         MapiCalendarExceptionInfo[] items = exceptions;
         int count = exceptions.length;

         for(int index = 0; index < count; ++index) {
            MapiCalendarExceptionInfo info = items[index];
            MapiAttachment attachment = info.findByOriginalStart(messageItem.getAttachments());
            if (attachment != null) {
               // copyFrom pulls only the fields whose flags the exception already has set.
               info.copyFrom(new MapiCalendar(attachment.getEmbeddedMessage(), false));
            }
         }
      }

   }

   public final MapiCalendarRecurrencePattern getPattern() {
      return this.pattern;
   }

   public final MapiCalendarTimeZone getClientTimeZone() {
      return this.clientTimeZone;
   }

   public final MapiCalendarTimeZone getTimeZone() {
      return this.timeZone;
   }

   DateTime getStartTime() {
      return this.startTime;
   }

   DateTime getEndTime() {
      return this.endTime;
   }

   final void writeTo(CalendarComponent2 component) {
      if (this.pattern != null) {
         if (this.timeZone != null) {
            this.timeZone.writeTo(component);
         }

         // Reuses an event occurrence already in the component, and creates and adds one when none
         // is found.
         AppointmentOccurrence occurrence = (AppointmentOccurrence)TypeCast.as(component.findComponent(Appointment2.EVENT), AppointmentOccurrence.class);
         if (occurrence == null) {
            occurrence = new AppointmentOccurrence();
            component.getComponents().add(occurrence);
         }

         PropertyList propertyList = occurrence.getPropertyList();
         RecurrenceRule2 rule = this.pattern.toRecurrenceRule();
         // For end type 8225 the rule's end date comes from endTime; other end types leave it
         // unset.
         if (this.pattern.getEndType() == 8225) {
            rule.setUntil(new DateItem(this.endTime.toDate()));
         }

         propertyList.add(new CalendarComponent(rule));
      }
   }
}
