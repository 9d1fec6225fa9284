/*
 * Decompresses the provider's data into a caller buffer in one call. The data is read either as a
 * zlib stream with header and Adler-32 trailer or as raw deflate data. decompress wraps the data
 * in a fresh SubStream and Inflater each time, picks the reader from hasHeader and disposes the
 * source afterwards. The result reports success in enabled and the bytes produced in index.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.checksum.AdlerChecksum;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.SignatureDataException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.pathcallbacks.Provider;
import com.belvovio.signature.internal.pixels2.PixelSpec;
import com.belvovio.signature.internal.pixels2.SettingsState;
import com.belvovio.signature.internal.pixels2.SubStream;

public class ZlibInflater {
   private final Provider stream;
   private final boolean hasHeader;
   private SubStream source;
   private long checksum;
   private byte[] headerBytes = new byte[4];
   private Inflater inflater;
   private boolean hasDictionary;
   private boolean allowDictionary = true;

   public ZlibInflater(Provider stream, boolean hasHeader) {
      this.stream = stream;
      this.hasHeader = hasHeader;
   }

   public final SettingsState decompress(byte[] buffer, int offset, int count) {
      PixelSpec data = this.stream.getData().duplicate();
      // A nonzero height counts as failure, and the data's name is returned as the error label.
      if (data.height != 0) {
         SettingsState failure = new SettingsState();
         failure.enabled = false;
         failure.label = data.name;
         return failure;
      } else {
         // Only the first width bytes of the data are read.
         this.source = new SubStream(new MemoryStream2(data.data, 0, data.width), true);

         SettingsState result;
         try {
            this.inflater = new Inflater(this.source);
            this.inflater.initialize();
            result = this.hasHeader ? this.readZlibBlock(buffer, offset, count) : this.readRawBlock(buffer, offset, count);
         } finally {
            if (this.source != null) {
               this.source.dispose();
            }

         }

         return result;
      }
   }

   private SettingsState readZlibBlock(byte[] buffer, int offset, int count) {
      // 1 is the Adler-32 starting value.
      this.checksum = 1L;
      if (this.source.read(this.headerBytes, 0, 2) != 2) {
         throw new EndOfStreamException("Can't read the header bytes.");
      } else {
         // In CMF the low nibble is the method and the high nibble the window info. In FLG the
         // value 32 is the preset-dictionary flag.
         int cmf = this.headerBytes[0] & 255;
         byte method = (byte)(cmf & 15);
         byte windowInfo = (byte)((cmf & 240) >> 4);
         int flags = this.headerBytes[1] & 255;
         byte dictionaryFlag = (byte)((flags & 32) >> 5);
         // The zlib header check: CMF times 256 plus FLG must be a multiple of 31. For example,
         // 120 and 156 give 30876, which is 996 times 31.
         if (((cmf << 8 | flags) % 31 != 0 ? 1 : 0) != 0) {
            throw new SignatureDataException("Check bits for CMF and FLG error");
         } else {
            this.hasDictionary = (dictionaryFlag & 255) > 0;
            if (this.hasDictionary && !this.allowDictionary) {
               throw new NotSupportedException("Preset dictionary not supported.");
            } else if (this.hasDictionary && this.source.read(this.headerBytes, 0, 4) != 4) {
               throw new EndOfStreamException("Can't read the dictionary identifier bytes.");
            } else {
               SettingsState result = new SettingsState();
               switch(method & 255) {
               case 8:
                  // Method 8 is deflate; a window info value above 7 would mean a window larger
                  // than the format allows.
                  if ((windowInfo & 255) > 7) {
                     throw new SignatureDataException("Window size value must be less than or equal to 7.");
                  }

                  // The length passed is count - offset, so count acts as the end position in
                  // buffer: offset 10 and count 100 allow up to 90 bytes.
                  int read = this.inflater.inflate(buffer, offset, count - offset);
                  if (this.inflater.isFinished()) {
                     // The checksum covers only this call's output and is checked only when
                     // inflation finished within this call.
                     this.checksum = AdlerChecksum.compute(this.checksum, buffer, offset, read);
                     result.index = read;
                     // The four trailer bytes reuse headerBytes, replacing the header and any
                     // dictionary identifier.
                     if (this.source.read(this.headerBytes, 0, 4) != 4) {
                        throw new EndOfStreamException("Can't read the Adler-32 checksum bytes.");
                     }

                     // The Adler-32 value follows the data in big-endian order.
                     boolean matches = (this.checksum & 4294967295L & 255L & 4294967295L) == (long)(this.headerBytes[3] & 255) && ((this.checksum & 4294967295L) >> 8 & 4294967295L & 255L & 4294967295L) == (long)(this.headerBytes[2] & 255) && ((this.checksum & 4294967295L) >> 16 & 4294967295L & 255L & 4294967295L) == (long)(this.headerBytes[1] & 255) && ((this.checksum & 4294967295L) >> 24 & 4294967295L & 255L & 4294967295L) == (long)(this.headerBytes[0] & 255);
                     // An Adler value of 0x01020304 must be stored as the bytes 1, 2, 3, 4.
                     if (!matches) {
                        throw new SignatureDataException("Incorrect checksum.");
                     }

                     result.enabled = true;
                  } else {
                     // Unfinished data reports failure, and the trailer is not read.
                     result.enabled = false;
                  }
                  break;
               case 15:
                  throw new NotSupportedException("CM (Compression method) = 15 is reserved.");
               default:
                  throw new SignatureDataException("Unknown compression method.");
               }

               return result;
            }
         }
      }
   }

   private SettingsState readRawBlock(byte[] buffer, int offset, int count) {
      SettingsState result = new SettingsState();
      // Raw data has no header or checksum, and success is reported whether or not the inflater
      // finished.
      result.index = this.inflater.inflate(buffer, offset, count - offset);
      result.enabled = true;
      return result;
   }
}
