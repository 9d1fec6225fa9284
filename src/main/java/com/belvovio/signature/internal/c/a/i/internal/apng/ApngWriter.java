/*
 * Writes an animated PNG as a fixed sequence of steps, and the state field records which step may
 * come next. initialize builds the encoder settings and fixes the bounds, and writeHeader writes
 * the PNG header chunks and an animation control chunk with the declared frame count. An optional
 * default image then goes into IDAT, and each writeFrame adds a frame control chunk plus pixel
 * data. finish writes IEND once the declared number of frames is written, and any call in the
 * wrong state throws ImageSaveException naming that state.
 */
package com.belvovio.signature.internal.c.a.i.internal.apng;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageSaveException;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.c.a.i.imageoptions.ApngOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.MetadataFactory;
import com.belvovio.signature.internal.apngchunks.FrameControlChunk;
import com.belvovio.signature.internal.apngchunks.AnimationControlChunk;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.png2.PngSettings;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.IendChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngwriter.PngImageSaver;
import com.belvovio.signature.internal.c.a.i.internal.pngwriter.IdatStream;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ApngWriter {
    /**
     * State values are plain ints; registering StateEnum lets EnumExtensions.toString print their
     * names in the error messages.
     */
    public static final class State extends Enum {
        public static final int Uninitialized = 0;
        public static final int WaitHeader = 1;
        public static final int WaitFirstFrame = 2;
        public static final int WaitFrame = 3;
        public static final int Terminated = 4;

        static {
            Enum.register(new StateEnum());
        }

        private State() {}

        private static final class StateEnum extends Enum.SimpleEnum {
            StateEnum() {
                super(State.class, Integer.class);
                addConstant("Uninitialized", 0L);
                addConstant("WaitHeader", 1L);
                addConstant("WaitFirstFrame", 2L);
                addConstant("WaitFrame", 3L);
                addConstant("Terminated", 4L);
            }
        }
    }

    private final PngStream writer;
    /**
     * Encoder settings built in initialize and null until then; used for the header, the default
     * image and a first frame written into IDAT.
     */
    private PngSettings encoder;
    /**
     * Final and filled in place by initialize; the default image and every frame are cut to this
     * region.
     */
    private final Rectangle bounds = new Rectangle();
    private int state;
    /**
     * Frame count declared in writeHeader; writeFrame refuses more frames than this and finish
     * refuses fewer.
     */
    private int frameCount;
    private int framesWritten;
    /**
     * Next sequence number, shared by frame control and frame-data chunks; it starts at 0 and
     * rises with each chunk.
     */
    private int sequenceNumber;
    /**
     * Whether IDAT data exists yet; this decides whether a frame's pixels go to IDAT or to
     * frame-data chunks.
     */
    private boolean defaultWritten;

    public ApngWriter(Stream stream) {
        if (stream == null)
            throw new ArgumentNullException("stream");

        writer = new PngStream(stream);
        state = State.Uninitialized;
    }

    public final int getState() {
        return state;
    }

    public final void initialize(ApngOptions apngOptions, RasterImage rasterImage, Rectangle boundsRectangle) {
        if (state != State.Uninitialized) {
            throw new ImageSaveException(StringFormatter.format("Cannot initialize current writer in the \"{0}\" state.",
                    new Object[]{EnumExtensions.toString(State.class, state)}));
        }
        if (apngOptions == null) {
            throw new ArgumentNullException("options");
        }
        if (rasterImage == null) {
            throw new ArgumentNullException("rasterImage");
        }
        // Zero or negative width or height is rejected before any field changes, so a failed call
        // leaves the writer Uninitialized.
        if (boundsRectangle.getWidth() <= 0 || boundsRectangle.getHeight() <= 0) {
            throw new ArgumentException("Bounds rectangle cannot be empty", "boundsRectangle");
        }

        encoder = PngImageSaver.createEncoderState(apngOptions, rasterImage, boundsRectangle);
        boundsRectangle.CloneTo(bounds);
        state = State.WaitHeader;
    }

    public final void writeHeader(int frames, int playCount) {
        if (state != State.WaitHeader) {
            throw new ImageSaveException(StringFormatter.format("Cannot write APNG image header in the \"{0}\" state.",
                    new Object[]{EnumExtensions.toString(State.class, state)}));
        }

        frameCount = frames;

        // Header chunks come first and the animation control chunk follows them, ahead of any
        // image data, because the APNG format requires acTL before the first IDAT.
        PngImageSaver.writeHeaderChunks(writer, encoder, encoder.getText());

        AnimationControlChunk actl = new AnimationControlChunk();
        actl.setFrameCount(frameCount);
        actl.setPlayCount(playCount);
        actl.write(writer);

        state = State.WaitFirstFrame;
    }

    public final void writeDefaultImage(RasterImage defaultImage) {
        if (state != State.WaitFirstFrame) {
            throw new ImageSaveException(StringFormatter.format("Cannot write APNG image default bitmap in the \"{0}\" state.",
                    new Object[]{EnumExtensions.toString(State.class, state)}));
        }
        if (defaultImage == null) {
            throw new ArgumentNullException("defaultImage");
        }
        // The default image must reach the bounds' right and bottom edges; for bounds (10, 10,
        // 100, 100) it must be at least 110 by 110 pixels.
        if (defaultImage.getWidth() < bounds.getRight() || defaultImage.getHeight() < bounds.getBottom()) {
            throw new ArgumentException(StringFormatter.format("The specified image size is smaller than required. Image size: {0}, required size: {1}",
                    new Object[]{defaultImage.getSize(), new Size(bounds.getRight(), bounds.getBottom())}), "defaultImage");
        }

        boolean interlaced = MetadataFactory.create(defaultImage).isInterlaced();

        PngImageSaver.writePixelData(new IdatStream(writer), defaultImage, encoder, bounds, interlaced);
        defaultWritten = true;
        // The default image does not count toward frameCount; moving to WaitFrame means
        // writeDefaultImage cannot be called again.
        state = State.WaitFrame;
    }

    /**
     * Builds a frame control chunk from plain arguments. Width and height are the bounds, clipped
     * to what the image has past the bounds' left and top edges. The delay is length128ths divided
     * by 1000, turned into a fraction whose numerator and denominator keep their low 16 bits, the
     * size of the fcTL delay fields.
     */
    public final void writeFrame(RasterImage image, int length128ths, int xOffset, int yOffset, byte disposeOp, byte blendOp) {
        FrameControlChunk fctl = new FrameControlChunk();

        fctl.setWidth(MathUtils.min(bounds.getWidth(), image.getWidth() - bounds.getLeft()));
        fctl.setHeight(MathUtils.min(bounds.getHeight(), image.getHeight() - bounds.getTop()));
        fctl.setXOffset(xOffset);
        fctl.setYOffset(yOffset);
        fctl.setDisposeOp(disposeOp);
        fctl.setBlendOp(blendOp);

        TiffRational delay = TiffRational.approximateFraction(length128ths / 1000.0);
        fctl.setDelayNum((int) (delay.getNominator() & 0xffffL));
        fctl.setDelayDen((int) (delay.getDenominator() & 0xffffL));

        writeFrame(image, fctl);
    }

    public final void writeFrame(RasterImage frameImage, FrameControlChunk frameSettings) {
        if (state != State.WaitFirstFrame && state != State.WaitFrame) {
            throw new ImageSaveException(StringFormatter.format("Cannot write APNG image frame in the \"{0}\" state.",
                    new Object[]{EnumExtensions.toString(State.class, state)}));
        }
        // framesWritten never exceeds frameCount: with a header for 3 frames, a fourth call throws
        // here before any chunk is written.
        if (framesWritten >= frameCount) {
            throw new ImageSaveException(StringFormatter.format("Trying to write more frames than expected. Expected: {0}",
                    new Object[]{Integer.valueOf(frameCount)}));
        }
        if (frameImage == null) {
            throw new ArgumentNullException("frameImage");
        }

        // Clips the bounds when the frame image is smaller. Example: bounds (10, 10, 100, 100)
        // with an 80-pixel-wide image give a width of min(100, 80 - 10) = 70.
        Rectangle localBounds = bounds.Clone();
        if (frameImage.getWidth() < bounds.getRight() || frameImage.getHeight() < bounds.getBottom())
            localBounds = new Rectangle(bounds.getX(), bounds.getY(), MathUtils.min(bounds.getWidth(), frameImage.getWidth() - bounds.getX()),
                    MathUtils.min(bounds.getHeight(), frameImage.getHeight() - bounds.getY()));

        if (frameSettings == null) {
            throw new ArgumentNullException("frameSettings");
        }
        // The frame control chunk takes the current number, and the frame-data stream starts at
        // the next one.
        frameSettings.setSequenceNumber(sequenceNumber++);
        frameSettings.write(writer);

        boolean interlaced = MetadataFactory.create(frameImage).isInterlaced();

        // frames after the default image go into fdAT chunks
        if (defaultWritten) {
            // Each frame gets its own ApngFrameStream, so its fdAT chunks carry sequence numbers
            // that follow this frame's fcTL.
            ApngFrameStream frameStream = new ApngFrameStream(writer, sequenceNumber);
            // A duplicate of the encoder takes the clipped size, so this frame's pixel data is
            // encoded at frame size and the shared encoder stays unchanged.
            PngSettings frameSettings1 = (PngSettings) encoder.duplicate();
            frameSettings1.setWidth(localBounds.getWidth() & 0xffffffffL);
            frameSettings1.setHeight(localBounds.getHeight() & 0xffffffffL);
            PngImageSaver.writePixelData(frameStream, frameImage, frameSettings1, localBounds, interlaced);
            // Picks up the number after the frame's last fdAT chunk, so the next fcTL continues
            // the sequence.
            sequenceNumber = frameStream.getSequenceNumber();
        } else {
            // With no default image, the first frame's pixels go into IDAT with the shared
            // encoder, so that frame also serves as the default image.
            PngImageSaver.writePixelData(new IdatStream(writer), frameImage, encoder, localBounds, interlaced);
            defaultWritten = true;
        }
        framesWritten++;
        // After any frame, writeDefaultImage is no longer allowed.
        state = State.WaitFrame;
    }

    public final void finish() {
        // Needs at least one frame or a default image, so finishing right after the header throws.
        if (state != State.WaitFrame) {
            throw new ImageSaveException(StringFormatter.format("Cannot write APNG image termination chunk in the \"{0}\" state.",
                    new Object[]{EnumExtensions.toString(State.class, state)}));
        }
        if (framesWritten < frameCount) {
            throw new ImageSaveException(StringFormatter.format("Less frames than expected. Expected: {0} but was: {1}",
                    new Object[]{Integer.valueOf(frameCount), Integer.valueOf(framesWritten)}));
        }

        IendChunk iend = new IendChunk();
        iend.write(writer);
        state = State.Terminated;
    }
}
