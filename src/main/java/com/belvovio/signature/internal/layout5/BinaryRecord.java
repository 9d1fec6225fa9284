/*
 * Base for binary records that pair a RecordHeader2 with a payload that subclasses read and write.
 * The read method takes a header the caller has already parsed and lets readPayload consume the
 * body. It then compares the bytes consumed with the header's length and reports a mismatch to the
 * warning callback without failing. The writeRecord method writes the header as a placeholder,
 * then the payload, then seeks back to rewrite the header with the measured payload length.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.StringHelper;

abstract class BinaryRecord {
   /**
    * Starts as a fresh header so a record built for writing has one; read replaces it with the
    * caller's parsed header.
    */
   private RecordHeader2 header = new RecordHeader2();
   private IWarningCallback warningCallback;
   private byte[] data;
   private static boolean verbose;

   protected BinaryRecord() {
   }

   /**
    * For records created to be written: type and version are set here, and the length is filled in
    * later by writeRecord.
    */
   protected BinaryRecord(int type, int version) {
      this();
      this.header.setType(type);
      this.header.setVersion(version);
   }

   @Override
   public String toString() {
      return StringHelper.format("{0}, Header:{1}, Data:{2}", this.getClass().getName(), this.header.toString(), ByteArrayUtil.toDisplayString(this.data));
   }

   final void read(RecordHeader2 header, BaseReader reader, IWarningCallback warningCallback) throws Exception {
      this.header = header;
      // The callback is stored before readPayload runs so subclasses can reach it through
      // getWarningCallback while parsing.
      this.warningCallback = warningCallback;
      int start = (int)reader.getBaseStream().getPosition();
      this.readPayload(reader);
      int bytesRead = (int)reader.getBaseStream().getPosition() - start;
      // A mismatch is only warned about and the stream stays where readPayload left it; for
      // example, a header length of 20 with 18 bytes consumed leaves the stream 2 bytes short.
      if (bytesRead != this.header.getLength()) {
         this.warn(16777216, "Read wrong number of bytes from OfficeArt record, ignored.");
      }

   }

   final int writeRecord(RecordWriter writer) throws Exception {
      int start = (int)writer.getBaseStream().getPosition();
      this.header.write(writer);
      // The payload length is measured from here, after the header, so the stored length excludes
      // the header itself.
      int payloadStart = (int)writer.getBaseStream().getPosition();
      this.writePayload(writer);
      int end = (int)writer.getBaseStream().getPosition();
      // Rewrite the header once the payload length is known.
      this.header.setLength(end - payloadStart);
      writer.getBaseStream().seek(start, 0);
      this.header.write(writer);
      // Returning to the end keeps later writes from overwriting the payload just written.
      writer.getBaseStream().seek(end, 0);
      // Total bytes written, header plus payload.
      return end - start;
   }

   final RecordHeader2 getHeader() {
      return this.header;
   }

   protected abstract void readPayload(BaseReader reader) throws Exception;

   protected abstract void writePayload(RecordWriter writer) throws Exception;

   private void warn(int code, String message) {
      // Without a callback the warning is dropped.
      if (this.warningCallback != null) {
         this.warningCallback.warning(new WarningInfo(16777216, 10, message));
      }

   }

   protected final IWarningCallback getWarningCallback() {
      return this.warningCallback;
   }
}
