/*
 * Base of the strip decoders: holds the shared bit stream and the current destination block, and
 * turns decode errors into a throw or a fill as the recovery mode says. The recovery mode and
 * background colour are read from the options once, in the constructor. Subclasses call error,
 * which uses that mode, or handleError with a mode of their own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;

public abstract class StripDecoder {
    protected final TiffStripState stream;
    /**
     * 0 throws, 1 fills the destination up to the next row start found in the stream, and 2 fills
     * one position; other values make handleError throw.
     */
    private final int recoveryMode;
    private final int backgroundColor;
    private ColorSpaceBlock destination;

    protected StripDecoder(TiffStripState stream, ColorSpaceBlock destination, DecodeOptions options) {
        this.stream = stream;
        this.destination = destination;

        // With no options the mode is 0, so every decode error throws, and the background colour
        // is 0.
        if (options != null) {
            this.recoveryMode = options.getDataRecoveryMode();
            this.backgroundColor = options.getDataBackgroundColor().toArgb();
        } else {
            this.recoveryMode = 0;
            this.backgroundColor = 0;
        }
    }

    protected final ColorSpaceBlock getDestination() {
        return this.destination;
    }

    /**
     * Subclasses that own an inner decoder override this to keep it pointed at the same block.
     */
    public void setDestination(ColorSpaceBlock value) {
        this.destination = value;
    }

    public final void skipBits(int bits) {
        this.stream.skipBits(bits);
    }

    protected final void error(String message) {
        this.handleError(this.recoveryMode, message);
    }

    protected final void handleError(int recoveryMode, String message) {
        switch (recoveryMode) {
            case 0: {
                // The message holds the strip index, so a failure can be traced to its strip.
                throw new CodedException(StringUtils.concat(new String[]{"Cannot decode strip ", IntFormatter.format(this.stream.getStripIndex()), ". Details: ", message}));
            }
            case 1: {
                // The stream searches from the destination's position for the next row start, and
                // the gap up to it is filled with the background colour.
                int currentPosition = this.stream.findNextRowStart(this.destination.getPosition());

                this.destination.fillTo(currentPosition, this.backgroundColor);
                break;
            }
            case 2: {
                // Fills a single position: at position 100 it fills up to 101.
                this.destination.fillTo(this.destination.getPosition() + 1, this.backgroundColor);
                break;
            }
            default:
                throw new ArgumentException("recoveryMode");
        }
    }
}
