/*
 * Holds the attendee data of a calendar message item and writes its recipients into a calendar
 * occurrence. The item constructor parses an attendee list from a named binary property and reads
 * an organizer flag and a response-requested flag, treating missing booleans as false. It takes
 * the item's recipient collection as is. writeAttendees then adds one entry per recipient to the
 * occurrence's property list.
 */
package com.belvovio.signature.internal.c.a.e;

import java.util.Iterator;

public final class MapiCalendarAttendees {

   private MapiRecipientCollection recipients;
   private MapiRecipientCollection attendees;
   private boolean organizer;
   private boolean responseRequested;

   public MapiCalendarAttendees() {
      this.attendees = new MapiRecipientCollection();
      this.recipients = new MapiRecipientCollection();
   }

   MapiCalendarAttendees(MapiMessageItemBase messageItem) {
      ArgumentGuard.check(messageItem, StringDecoder.decode(new byte[]{}));
      byte[] data = messageItem.getBinary(messageItem.getNamedPropertyTag(33373));
      // Absent or zero-length data gives an empty collection instead of being parsed.
      if (data != null && data.length > 0) {
         this.attendees = RecipientListReader.parse(data, false);
      } else {
         this.attendees = new MapiRecipientCollection();
      }

      Boolean value = messageItem.getBooleanValue(messageItem.getNamedPropertyTag(33370));
      this.organizer = value == null?false:value.booleanValue();
      value = messageItem.getBooleanValue(6488075L);
      this.responseRequested = value == null?false:value.booleanValue();
      this.recipients = messageItem.getRecipients();
   }

   public final boolean isResponseRequested() {
      return this.responseRequested;
   }

   public final MapiRecipientCollection getRecipients() {
      return this.recipients;
   }

   final void writeAttendees(AppointmentOccurrence occurrence) {
      ArgumentGuard.check(occurrence, StringDecoder.decode(new byte[]{}));
      PropertyList propertyList = occurrence.getPropertyList();
      // A null or empty recipient collection adds nothing.
      if (this.recipients != null && this.recipients.size() > 0) {
         Iterator iterator = this.recipients.iterator();

         while(iterator.hasNext()) {
            MapiRecipient recipient = (MapiRecipient)iterator.next();
            // Each recipient's entry is built with true when the occurrence has no recurrence id
            // property and with false when it has one.
            if (occurrence.getProperty(CalendarPropertyKind.RECURRENCE_ID) == null) {
               propertyList.add(recipient.toEntry(true));
            } else {
               propertyList.add(recipient.toEntry(false));
            }
         }

      }
   }
}
