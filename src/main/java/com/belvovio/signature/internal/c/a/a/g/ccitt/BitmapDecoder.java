package com.belvovio.signature.internal.c.a.a.g.ccitt;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.common.impl.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.RunSource;
import com.belvovio.signature.internal.c.a.a.g.tiffdecode.StripTileReader;
import com.belvovio.signature.internal.imaging.engine.common.shared.exceptions.ImageException;

/**
 * Base decoder. Reports errors and skip bits.
 */
public abstract class BitmapDecoder {
    protected final StripTileReader reader;
    /**
     * Without a load context, errors throw and the background is 0.
     */
    private final int recoveryMode;
    private final int backgroundArgb;
    private RunSource buffer;

    /**
     * Initializes a new instance.
     * 
     * @param reader
     *            Reader.
     * @param buffer
     *            Runs source.
     * @param loadContext
     *            Load options.
     */
    protected BitmapDecoder(StripTileReader reader, RunSource buffer, LoadContext loadContext) {
        this.reader = reader;
        this.buffer = buffer;

        if (loadContext != null) {
            recoveryMode = loadContext.getMode();
            backgroundArgb = loadContext.getErrorHandler().toArgb();
        } else {
            recoveryMode = 0;
            backgroundArgb = 0;
        }
    }

    /**
     * Gets the bit buffer.
     */
    protected final RunSource getBuffer() {
        return buffer;
    }

    /**
     * Sets the bit buffer.
     * 
     * @param value
     *            Bits buffer.
     */
    public void setBuffer(RunSource value) {
        buffer = value;
    }

    /**
     * Seeks for bit.
     */
    public final void skipBits(int bitCount) {
        // bitCount is passed to seekStripByIndex as is.
        reader.seekStripByIndex(bitCount);
    }

    /**
     * Reports error and skip the bits to recover.
     * 
     * @param error
     *            Error
     */
    protected final void reportError(String error) {
        // Uses the mode from the load context; handleError can be called with another mode, as
        // decode2D does with a read's extra value.
        handleError(recoveryMode, error);
    }

    /**
     * Reports error and skip the bits to recover.
     *
     * @param recoveryMode
     *            Recovery mode to handle error.
     * @param error
     *            Error
     */
    protected final void handleError(int recoveryMode, String error) {
        // Mode 0 throws with the strip index; mode 1 hands setRun the position findNextBit gives
        // for the current row, mode 2 the following row, both with the background color; any other
        // mode throws.
        switch (recoveryMode) {
            case 0:
                throw new ImageException(StringUtils.concat(new String[]{"Cannot decode strip ", NumberFormatter.toString(reader.getStripIndex()), ". Details: ", error}));
            case 1:
                int nextBit = reader.findNextBit(buffer.getRow());
                buffer.setRun(nextBit, backgroundArgb);
                break;
            case 2:
                buffer.setRun(buffer.getRow() + 1, backgroundArgb);
                break;
            default:
                throw new ArgumentException2("recoveryMode");
        }
    }
}
