/*
 * Reads a fixed window of a DataReader, from a given position for a given byte count, into one
 * reusable buffer, one readChunk call at a time. The cursor advances by each successful read, so a
 * short read leaves the rest of the window for the next call. Each call reports its outcome in a
 * new PixelSpec: width holds the bytes read, height an error code (0 success, 1 window exhausted,
 * 2 read failure), name the message, and flags whether the window ran past the stream's end.
 */
package com.belvovio.signature.internal.shared.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.shared.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.raster2.PixelSpec;
import com.belvovio.signature.internal.shared.imaging.engine.internal.streams.DataReader;

/**
 * Describes class that called to read part of input stream to buffer.
 **/
public class StreamChunkReader
{

        /**
         * Sized to the whole window and shared with every returned PixelSpec, so each call
         * overwrites the previous result's bytes.
         */
        private final byte[] buffer;

        private long bytesRead;

        /**
         * Absolute stream position of the next read; only a successful read moves it.
         */
        private long cursor;

        private final DataReader source;

        private final long end;

        /**
         * Initializes a new instance of the class.
         *
         * @param stream
         *            Input stream.
         * @param streamPosition
         *            A position in stream at which to begin reading
         * @param bytesCount
         *            The maximum number of bytes to read.
         **/
        public StreamChunkReader(DataReader stream, long streamPosition, long bytesCount)
        {
                if (stream == null)
                {
                        throw new ArgumentNullException2("stream");
                }

                if (bytesCount < 0)
                {
                        throw new ArgumentOutOfRangeException2("bytesCount", "Must be positive number.");
                }

                this.source = stream;
                this.cursor = streamPosition;

                // A zero-byte window is allowed; its first readChunk reports code 1.
                if (bytesCount == 0)
                {
                        this.buffer = new byte[0];
                }
                else
                {
                        this.buffer = AllocatorFactory.get(0).create((int)bytesCount);
                }

                this.end = this.cursor + bytesCount;
        }

        /**
         * Use this method to read chunk of input stream.
         *
         * @return Returns the {@link PixelSpec}.Read data.
         **/
        public final PixelSpec readChunk()
        {
                int errorCode = 0;
                int errorFlags = 0;
                String errorMessage = null;
                // Zeroed first so that a failed or empty call reports width 0.
                this.bytesRead = 0;

                // Example: for a 100-byte window whose first read returns 60, the cursor moves by
                // 60, so the next call asks for min(100, 40) = 40.
                int bytesToRead = (int)MathUtil.min(DotNetArray.wrap(this.buffer).getLongLength(), (this.end - this.cursor));

                if (bytesToRead > 0)
                {
                        long bytesRead = this.source.read(this.buffer, 0, this.cursor, bytesToRead);
                        // On a zero or negative result the cursor stays put, so a later call
                        // retries the same position.
                        if (bytesRead > 0)
                        {
                                this.cursor += bytesRead;
                                this.bytesRead = bytesRead;
                        }
                        else
                        {
                                errorCode = 2;

                                // the requested range lies past the end of the stream
                                if (this.end > this.source.getLength())
                                {
                                        // Flag 1 lets callers tell a window that runs past the
                                        // stream end from other read failures.
                                        errorFlags = 1;
                                }

                                errorMessage = ErrorText.concat(new String[]{"Cannot read ", Int32.toString(bytesToRead), " bytes from stream."});
                        }
                }
                else if (bytesToRead == 0)
                {
                        errorCode = 1;
                        errorMessage = "There is no more data to read.";
                }

                PixelSpec pixelStream = new PixelSpec();
                {
                        pixelStream.width = (int)this.bytesRead;
                        pixelStream.bytes = this.buffer;
                        pixelStream.height = errorCode;
                        pixelStream.name = errorMessage;
                        pixelStream.flags = errorFlags;
                }

                return pixelStream;
        }
}
