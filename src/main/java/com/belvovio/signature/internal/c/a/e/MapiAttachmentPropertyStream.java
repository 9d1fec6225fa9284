/*
 * Serialises an attachment's property collection into a memory stream of fixed-size records that
 * follow an 8-byte zeroed header. Each property whose encoded value is non-null becomes one
 * record. The record holds its 4-byte tag, a flag byte of 6 when isSigned is true or 2 otherwise,
 * three zero bytes, and then the value padded out to 8 bytes. A 4-byte value therefore yields a
 * 16-byte record.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.components.office.email.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

import java.util.Iterator;

public class MapiAttachmentPropertyStream extends MapiPropertyStream {

   public MapiAttachmentPropertyStream() {
   }

   /**
    * The given collection is used directly as the source that createStream walks.
    */
   MapiAttachmentPropertyStream(MapiPropertyCollection properties) {
      this.properties = properties;
   }

   @Override
   protected MemoryStream createStream() {
      MemoryStream stream = new MemoryStream();
      byte[] header = new byte[8];
      stream.write(header, 0, header.length);
      Iterator iterator = this.properties.getValues().iterator();

      while(iterator.hasNext()) {
         MapiProperty property = (MapiProperty)iterator.next();
         byte[] value = this.encodeValue(property);
         if (value != null) {
            MapiObjectProperty objectProperty = (MapiObjectProperty)TypeCast.as(property, MapiObjectProperty.class);
            if (objectProperty != null && objectProperty.hasEmbeddedMessage()) {
               // Object properties holding an embedded message get the value's fifth byte set to 1
               // before it is written.
               value[4] = 1;
            }

            stream.write(encodeInt32(property.getPropertyTag()), 0, 4);
            if (property.isSigned()) {
               stream.writeByte((byte)6);
            } else {
               stream.writeByte((byte)2);
            }

            stream.writeByte((byte)0);
            stream.writeByte((byte)0);
            stream.writeByte((byte)0);
            stream.write(value, 0, value.length);
            PaddingWriter.writePadding(stream, 8 - value.length);
         }
      }

      return stream;
   }
}
