package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.raster2.OffsetStream;

/** 
 Represents the output window for the inflater.
 
*/
class OutputWindow {
    /** 
     Represents the maximum size of the window.
    */
    private static final int WINDOW_LIMIT = 0x40000;
    /** 
     Represents half of the maximum size of the window.
    */
    private static final int HALF_WINDOW = WINDOW_LIMIT / 2;
    /** 
     Represents the inflater used to decompress the data.
    */
    private final Inflater codec;

    /** 
     Represents the buffer used for storing history.
    */
    private byte[] window;

    final byte[] getWindow() {
        return window;
    }

    private void setWindow(byte[] value) {
        window = value;
    }

    /** 
     Represents the current position in the buffer.
    */
    private int windowPosition;

    /** 
     Indicates whether the end of the stream is reached.
    */
    private boolean finished;

    final boolean isFinished() {
        return finished;
    }

    private void setFinished(boolean value) {
        finished = value;
    }

    /** 
     Represents the current window size.
    */
    private int windowSize;

    final int getWindowSize() {
        return windowSize;
    }

    private void setWindowSize(int value) {
        windowSize = value;
    }

    /** 
     Creates a new output window.
     
     @param inputStream The input bit stream.
    */
    public OutputWindow(OffsetStream inputStream) {
        codec = new Inflater(inputStream);
    }

    /** 
     Allocates the buffer for the stream.
     
     @param size The size of the buffer.
    */
    final void allocateWindow(long size) {
        // Resets the codec so the new window starts from fresh decoder state.
        codec.reset();

        setWindow(new byte[(int) size]);
    }

    /** 
     Slides the window.
     
     @return The current position in the window.
    */
    final int slideWindow() {
        if (isFinished()) {
            return 0;
        }

        int position = windowPosition;
        // decodeBlock reports the advanced position through this one-element array.
        int[] newPosition = new int[] {windowPosition};

        int result = codec.decodeBlock(getWindow(), newPosition);

        windowPosition = newPosition[0];

        // Finished when the low result bit is set or the codec reports invalid data. Later calls
        // return 0 without decoding.
        setFinished((result & 0x1) == 0x1 || !codec.isValid());

        // Shrink window size if it is required
        if (position > 0 && windowPosition > WINDOW_LIMIT) {
            // Compacts only past WINDOW_LIMIT, dropping half the previous position if that half
            // exceeds HALF_WINDOW. Example: position 300000 drops 150000; position 200000 gives
            // 100000, not above 131072, so nothing moves.
            int slidedBytes = position / 2;
            slidedBytes = slidedBytes > HALF_WINDOW ? slidedBytes : 0;

            if (slidedBytes > 0) {
                // Shift buffer
                System.arraycopy(getWindow(), slidedBytes, getWindow(), 0, windowPosition - slidedBytes);

                windowPosition -= slidedBytes;
            }

            // Size of the data that was ready before this decode, minus the bytes shifted out.
            setWindowSize(position - slidedBytes);

        } else {
            setWindowSize(position);
        }

        return windowPosition;
    }

    /** 
     Writes the specified sequence of bytes in the buffer.
     
     @param data The array of bytes from which the data is read.
     @param offset The byte shift in the source array.
     @param count The number of bytes to read.
    */
    final void write(byte[] data, int offset, int count) {
        codec.inflate(data, offset, count);
    }
}
