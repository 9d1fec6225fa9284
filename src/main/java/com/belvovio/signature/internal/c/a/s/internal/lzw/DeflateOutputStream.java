/*
 * Compresses whatever is written to it and passes the compressed bytes on to a base stream. write
 * hands each chunk to a ZStream created on first use and drains its output through one reusable
 * buffer into the base stream. close runs finish, ends the ZStream and closes the base stream
 * unless leaveOpen was given. With writeChecksum on, a Crc32 follows the uncompressed bytes and
 * the ZStream is set to compute Adler too.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.xmpexceptions.XmpSchemaException;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Write-only compressing stream over baseStream. Read, seek and position throw, and canRead and
 * canSeek report false, while length and canWrite come from the base stream.
 */
public class DeflateOutputStream extends Stream2 {
   protected Stream2 baseStream;
   private ZStream deflater;
   private Crc32 crc32;
   private final boolean leaveOpen;
   private final int compressionLevel;
   private final boolean writeChecksum;
   private boolean disposed;
   /**
    * Read only when getBuffer first allocates the buffer, so a subclass must change it before the
    * first write.
    */
   protected int bufferSize = 8192;
   protected byte[] buffer;

   public DeflateOutputStream(Stream2 baseStream, int compressionLevel, boolean writeChecksum, boolean leaveOpen) {
      this.baseStream = baseStream;
      this.leaveOpen = leaveOpen;
      this.compressionLevel = compressionLevel;
      this.writeChecksum = writeChecksum;
      if (this.writeChecksum) {
         this.crc32 = new Crc32();
      }

   }

   @Override
   public boolean canRead() {
      return false;
   }

   @Override
   public boolean canSeek() {
      return false;
   }

   @Override
   public boolean canWrite() {
      return this.baseStream.canWrite();
   }

   @Override
   public long getLength() {
      return this.baseStream.getLength();
   }

   @Override
   public long getPosition() {
      throw new NotImplementedException();
   }

   @Override
   public void setPosition(long position) {
      throw new NotImplementedException();
   }

   private ZStream getDeflateState() {
      if (this.deflater == null) {
         this.deflater = new ZStream();
         this.deflater.status = 0;
         // Replaces the compressor state that the ZStream constructor built with one that uses the
         // requested level and Adler setting.
         this.deflater.initWithLevel(this.compressionLevel, this.writeChecksum);
      }

      return this.deflater;
   }

   private byte[] getBuffer() {
      if (this.buffer == null) {
         this.buffer = new byte[this.bufferSize];
      }

      return this.buffer;
   }

   @Override
   public void close() {
      if (this.baseStream != null) {
         try {
            // If nothing was ever written, deflater is still null and finish writes nothing, not
            // even the checksum trailer.
            this.finish();
         } finally {
            // getDeflateState never returns null, so when no ZStream exists this creates one just
            // to end it.
            if (this.getDeflateState() != null) {
               this.deflater.end();
            }

            if (!this.leaveOpen) {
               this.baseStream.close();
            }

            // A null baseStream marks the stream as closed, so a second close or a later dispose
            // does nothing.
            this.baseStream = null;
         }
      }

   }

   @Override
   public void flush() {
      this.baseStream.flush();
   }

   @Override
   public int read(byte[] buffer, int offset, int count) {
      throw new NotImplementedException();
   }

   @Override
   public long seek(long offset, int origin) {
      throw new NotImplementedException();
   }

   @Override
   public void setLength(long length) {
      this.baseStream.setLength(length);
   }

   @Override
   public void write(byte[] data, int offset, int count) {
      int result;
      // The checksum covers the uncompressed input and is updated before the zero-count check.
      if (this.crc32 != null) {
         this.crc32.update(data, offset, count);
      }

      if (count != 0) {
         this.getDeflateState().inputBuffer = data;
         this.deflater.nextIn = offset;
         this.deflater.availIn = count;

         // Each pass offers the whole buffer as output space. The loop repeats while input is left
         // or the buffer came back full, since a full buffer can mean more output is waiting.
         do {
            this.deflater.outputBuffer = this.getBuffer();
            this.deflater.nextOut = 0;
            this.deflater.availOut = this.buffer.length;
            result = this.deflater.deflate(false);
            if (result != 0 && result != 1) {
               throw new XmpSchemaException("deflating error ");
            }

            // Writes just the bytes produced in this pass, which may be none.
            this.baseStream.write(this.buffer, 0, this.buffer.length - this.deflater.availOut);
         } while (this.deflater.availIn != 0 || this.deflater.availOut == 0);

      }
   }

   @Override
   protected void dispose(boolean disposing) {
      if (!this.disposed) {
         if (disposing && this.baseStream != null) {
            this.close();
         }

         this.disposed = true;
      }

   }

   // Flushes the remaining compressed data and, if enabled, appends the CRC-32 and the input length.
   private void finish() {
      if (this.deflater != null) {
         // Calls deflate with the flush flag until the compressor has no input left and leaves
         // some output space unused, which means all compressed data has been handed over.
         while(true) {
            this.deflater.outputBuffer = this.getBuffer();
            this.deflater.nextOut = 0;
            this.deflater.availOut = this.buffer.length;
            int result = this.deflater.deflate(true);
            if (result != 1 && result != 0) {
               throw new XmpSchemaException(StringHelper.format("deflating error.", new Object[0]));
            }

            if (this.buffer.length - this.deflater.availOut > 0) {
               this.baseStream.write(this.buffer, 0, this.buffer.length - this.deflater.availOut);
            }

            if (this.deflater.availIn == 0 && this.deflater.availOut != 0) {
               this.flush();
               if (this.writeChecksum) {
                  result = this.crc32.getValue();
                  // The CRC goes out as the four bytes ByteConverter gives for the int, and the
                  // input length follows in the same form.
                  this.baseStream.write(ByteConverter.getBytes(result), 0, 4);
                  // Only the low 32 bits of the length are kept, so 5,000,000,000 input bytes are
                  // recorded as 705,032,704.
                  result = (int)(this.crc32.getTotalLength() & 4294967295L);
                  this.baseStream.write(ByteConverter.getBytes(result), 0, 4);
               }

               return;
            }
         }
      }
   }
}
