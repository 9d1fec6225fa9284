/*
 * Describes one changed occurrence of a recurring appointment: its original and replacement times
 * plus optional overrides of subject, body, importance, busy status, all-day, location, reminder
 * and attachments. A bit in flags marks each override, and the override is used only when its bit
 * is set. The reader constructor decodes a fixed binary layout, and copyFrom fills overrides from
 * an exception calendar. updateAttachment writes the exception back as an embedded-message
 * attachment, which findByOriginalStart can locate again by its original start time.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.office.email.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.components.office.email.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

import java.util.Iterator;

public final class MapiCalendarExceptionInfo {

   /**
    * Message class given to exception messages in toMessage and required by isExceptionAttachment,
    * which ties writing and finding together.
    */
   private static final String embeddedMarker = StringDecoder.decode(new byte[]{});
   private DateTime originalStart = new DateTime();
   private DateTime originalEnd = new DateTime();
   private DateTime replacementTime = new DateTime();
   /**
    * Override bit mask: 1 subject, 2 importance, 4 busy status, 8 all-day, 16 location, 32
    * reminder, 64 attachments, 512 body; bit 128 gates subType in the reader.
    */
   private int flags;
   private String subject;
   private String body;
   private int importance;
   private int busyStatus;
   private boolean allDay;
   private String location;
   private int reminderMinutes;
   private int subType;
   private MapiAttachmentCollection attachments;

   public MapiCalendarExceptionInfo() {
   }

   MapiCalendarExceptionInfo(BinaryReader reader) {
      if (reader == null) {
         throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
      } else {
         // All three times count minutes from this base; a stored value of 1440 yields 1601-01-02.
         DateTime baseTime = new DateTime(1601, 1, 1);
         // minutes since 1601; the value 1525252319 maps to the maximum date
         int minutes = reader.readInt32();
         (minutes != 1525252319?baseTime.addMinutes(minutes):DateTime.MAX_VALUE).cloneTo(this.originalStart);
         minutes = reader.readInt32();
         (minutes != 1525252319?baseTime.addMinutes(minutes):DateTime.MAX_VALUE).cloneTo(this.originalEnd);
         minutes = reader.readInt32();
         (minutes != 1525252319?baseTime.addMinutes(minutes):DateTime.MAX_VALUE).cloneTo(this.replacementTime);
         // Flags are read as an unsigned 16-bit value. Each set bit is followed by its value in
         // the fixed order below, so these reads must keep this order to stay aligned.
         this.flags = reader.readUInt16() & '\uffff';
         if (this.isFlagSet(1)) {
            // A 16-bit value ahead of the length is read and discarded; the subject is that many
            // bytes decoded with the default text encoding.
            reader.readInt16();
            short subjectLength = reader.readInt16();
            this.subject = TextEncoding.getDefault().getString(reader.readBytes((int)subjectLength));
         }

         if (this.isFlagSet(2)) {
            this.importance = reader.readInt32();
         }

         if (this.isFlagSet(4)) {
            this.busyStatus = reader.readInt32();
         }

         if (this.isFlagSet(8)) {
            this.allDay = reader.readInt32() != 0;
         }

         short locationLength;
         if (this.isFlagSet(16)) {
            // Same layout as the subject: a discarded 16-bit value, a length, then that many
            // bytes.
            reader.readInt16();
            locationLength = reader.readInt16();
            this.location = TextEncoding.getDefault().getString(reader.readBytes((int)locationLength));
         }

         if (this.isFlagSet(32)) {
            this.reminderMinutes = reader.readInt32();
         }

         if (this.isFlagSet(64)) {
            // Bit 64 carries a 32-bit value that is read and discarded; no attachments are built
            // from the stream.
            reader.readInt32();
         }

         if (this.isFlagSet(128)) {
            this.subType = reader.readInt32();
         }

      }
   }

   DateTime getOriginalStart() {
      return this.originalStart;
   }

   void setOriginalStart(DateTime time) {
      time.cloneTo(this.originalStart);
   }

   DateTime getOriginalEnd() {
      return this.originalEnd;
   }

   void setOriginalEnd(DateTime time) {
      time.cloneTo(this.originalEnd);
   }

   DateTime getReplacementTime() {
      return this.replacementTime;
   }

   void setReplacementTime(DateTime time) {
      time.cloneTo(this.replacementTime);
   }

   public final int getFlags() {
      // Bit 64 is brought in line with the attachments on every call: set when they are non-empty
      // and cleared otherwise. Raw flags 0x41 with no attachments return 0x01 and stay that way.
      if (this.attachments != null && this.attachments.size() > 0) {
         if ((this.flags & 64) == 0) {
            this.flags |= 64;
         }
      } else if ((this.flags & 64) != 0) {
         this.flags &= -65;
      }

      return this.flags;
   }

   public final String getSubject() {
      return this.subject;
   }

   public final void setSubject(String subject) {
      // Each setter keeps its flag bit in step with the value: non-null sets the bit and null
      // clears it.
      this.subject = subject;
      if (subject != null) {
         this.flags |= 1;
      } else {
         this.flags &= -2;
      }

   }

   public final String getBody() {
      return this.body;
   }

   public final void setBody(String body) {
      this.body = body;
      if (body != null) {
         this.flags |= 512;
      } else {
         this.flags &= -513;
      }

   }

   public final int getImportance() {
      return this.importance;
   }

   public final int getBusyStatus() {
      return this.busyStatus;
   }

   public final boolean isAllDay() {
      return this.allDay;
   }

   public final String getLocation() {
      return this.location;
   }

   public final void setLocation(String location) {
      this.location = location;
      if (location != null) {
         this.flags |= 16;
      } else {
         this.flags &= -17;
      }

   }

   public final int getReminderMinutes() {
      return this.reminderMinutes;
   }

   public final int getSubType() {
      return this.subType;
   }

   public final MapiAttachmentCollection getAttachments() {
      return this.attachments;
   }

   public final void setAttachments(MapiAttachmentCollection attachments) {
      this.attachments = attachments;
      // An empty collection clears bit 64 just as null does.
      if (attachments != null && attachments.size() > 0) {
         this.flags |= 64;
      } else {
         this.flags &= -65;
      }

   }

   public final void copyFrom(MapiCalendar calendar) {
      if (calendar != null) {
         // Only overrides that are already flagged are taken from the calendar; unflagged fields
         // keep their values.
         if (this.isFlagSet(1)) {
            this.subject = calendar.getSubject();
         }

         if (this.isFlagSet(2)) {
            this.importance = calendar.getImportance();
         }

         if (this.isFlagSet(4)) {
            this.busyStatus = calendar.getBusyStatus();
         }

         if (this.isFlagSet(8)) {
            this.allDay = calendar.isAllDay();
         }

         if (this.isFlagSet(16)) {
            this.location = calendar.getLocation();
         }

         if (this.isFlagSet(32)) {
            this.reminderMinutes = calendar.getReminderMinutes();
         }

         if (this.isFlagSet(512)) {
            // Body type 1 takes the HTML body; 0 and any other type take the plain body.
            switch(calendar.getBodyType()) {
            case 0:
               this.body = calendar.getBody();
               break;
            case 1:
               this.body = calendar.getBodyHtml();
               break;
            default:
               this.body = calendar.getBody();
            }
         }

         if (this.isFlagSet(64)) {
            this.attachments = calendar.getAttachments();
         }

      }
   }

   final void updateAttachment(MapiCalendar calendar, MapiMessageItemBase messageItem) {
      // hasFlag goes through getFlags, so bit 64 reflects the current attachments; without an
      // attachment or body override no attachment is written.
      if (this.hasFlag(64) || this.hasFlag(512)) {
         // Any earlier attachment for this occurrence is removed first so that only one attachment
         // matches its original start.
         MapiAttachment existing = this.findByOriginalStart(messageItem.getAttachments());
         if (existing != null) {
            messageItem.getAttachments().removeAttachment(existing);
         }

         MapiMessage message = this.toMessage(calendar);
         // The null name makes the attachment take the message subject, and addMessage appends, so
         // the last item is the one just added.
         messageItem.getAttachments().addMessage((String)null, message);
         MapiAttachment added = messageItem.getAttachments().get_Item(messageItem.getAttachments().size() - 1);
         // The original start stored here is what findByOriginalStart compares against later, and
         // the property set to 1 below is the one isExceptionAttachment reads as a boolean.
         added.setProperty(MapiProperty.createDate(2147156032L, this.getOriginalStart().toDate()));
         added.setProperty(MapiProperty.createDate(2147221568L, this.getOriginalEnd().toDate()));
         added.setProperty(MapiProperty.createDate(2147024960L, this.getReplacementTime().toDate()));
         added.setPropertyValue(2147352587L, 1L);
         added.setPropertyValue(2147287043L, 2L);
      }
   }

   private MapiMessage toMessage(MapiCalendar calendar) {
      // The new calendar is created from a long property of the base calendar. It then gets the
      // exception message class and the three times converted to universal time.
      MapiCalendar exceptionCalendar = new MapiCalendar(calendar.getProperties().get(873267203L).getLong());
      exceptionCalendar.setMessageClass(embeddedMarker);
      exceptionCalendar.setNamedDate(this.getReplacementTime().toUniversalTime().toDate(), 33320, PropertySetGuids.APPOINTMENT.copy());
      exceptionCalendar.setNamedDate(this.getOriginalStart().toUniversalTime().toDate(), 33293, PropertySetGuids.APPOINTMENT.copy());
      exceptionCalendar.setNamedDate(this.getOriginalEnd().toUniversalTime().toDate(), 33294, PropertySetGuids.APPOINTMENT.copy());
      // Each field takes the override when its flag is set and the base calendar's value
      // otherwise, so a subject-only exception still carries the base location.
      exceptionCalendar.setSubject(this.isFlagSet(1)?this.subject:calendar.getSubject());
      exceptionCalendar.setImportance(this.isFlagSet(2)?this.importance:calendar.getImportance());
      exceptionCalendar.setBusyStatus(this.isFlagSet(4)?this.busyStatus:calendar.getBusyStatus());
      exceptionCalendar.setAllDay(this.isFlagSet(8)?this.allDay:calendar.isAllDay());
      exceptionCalendar.setLocation(this.isFlagSet(16)?this.location:calendar.getLocation());
      exceptionCalendar.setReminderMinutes(this.isFlagSet(32)?this.reminderMinutes:calendar.getReminderMinutes());
      exceptionCalendar.setBody(this.isFlagSet(512)?this.body:calendar.getBody());
      if (this.isFlagSet(512)) {
         exceptionCalendar.setNamedBoolean(true, KnownPropertyList.HAS_BODY.getId(), KnownPropertyList.HAS_BODY.getGuid());
      }

      // Attachments are added whenever the field is non-null, without checking bit 64.
      if (this.attachments != null) {
         exceptionCalendar.getAttachments().addRange(this.attachments);
      }

      return exceptionCalendar.toMapiMessage();
   }

   /**
    * Unlike isFlagSet, this goes through getFlags, so bit 64 is refreshed from the attachments
    * first; both require every bit of the argument to be set.
    */
   final boolean hasFlag(int flag) {
      return (this.getFlags() & flag) == flag;
   }

   private boolean isFlagSet(int flag) {
      return (this.flags & flag) == flag;
   }

   private MapiAttachmentCollection orEmpty(MapiAttachmentCollection collection) {
      // A null collection is swapped for a new empty one, so a search over it simply finds
      // nothing.
      return (MapiAttachmentCollection)(collection == null?new MapiAttachmentCollection():collection);
   }

   /**
    * Returns the first exception attachment whose stored original start equals this one's, or
    * null; attachments lacking that date never match.
    */
   final MapiAttachment findByOriginalStart(MapiAttachmentCollection collection) {
      Iterator iterator = this.orEmpty(collection).iterator();

      MapiAttachment attachment;
      boolean sameStart;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         attachment = (MapiAttachment)iterator.next();
         DateTime start = attachment.getDateValue(2147156032L);
         sameStart = start != null && DateTime.areEqual(start, this.getOriginalStart());
      } while(!isExceptionAttachment(attachment) || !sameStart);

      return attachment;
   }

   private static boolean isExceptionAttachment(MapiAttachment attachment) {
      MapiObjectProperty objectProperty = attachment.getObjectProperty();
      Boolean hidden = attachment.getBooleanValue(2147352587L);
      boolean isHidden = hidden != null && hidden.booleanValue();
      // Requires an embedded message, the hidden property read as true, and the marker message
      // class under either of two string tags in the embedded message's properties.
      return objectProperty != null && objectProperty.hasEmbeddedMessage() && isHidden && (objectProperty.getProperties().containsKey(1703966L) && embeddedMarker.equals(objectProperty.getProperties().get(1703966L).getString()) || objectProperty.getProperties().containsKey(1703967L) && embeddedMarker.equals(objectProperty.getProperties().get(1703967L).getString()));
   }
}
