/*
 * Writes an animated PNG through a fixed order of calls, tracked by an integer state. initialize
 * stores the image data and bounds, writeHeader emits the PNG headers and an acTL chunk, then come
 * an optional default image and the frames, and finish writes the end chunk. Each of these four
 * public steps, and the frame writers, checks the state first and throws when called out of order.
 * The first image written goes out as IDAT chunks through ChunkedDataStream, and every later frame
 * goes through ApngChunkStream as fdAT chunks, sharing one sequence counter with the frame
 * settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.apng;

import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.chunks.EndChunkWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2.ChunkedDataStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2.PngWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.SaveOptionsFactory;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.animation.AnimationControlChunk;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.animation.FrameSettings;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.util.StringFormatter;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.util.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.core.engine.pd.internal.errors.Os22xHeader;
import com.belvovio.signature.internal.core.engine.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.core.engine.pd.internal.lang.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.core.engine.pd.internal.options.ImageOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * APNG writer.
 */
public class ApngWriter {
    /**
     * Every chunk goes through this big-endian wrapper, including the fdAT blocks, which
     * ApngChunkStream writes onto the same wrapper.
     */
    private final BigEndianStream stream;
    private ImageInfo apngImage;
    /**
     * Holds one of the ApngWriterState constants; each public step advances it and rejects calls
     * made in the wrong state.
     */
    private int state;
    /**
     * Copied from the rectangle given to initialize, so later changes to the caller's rectangle do
     * not affect frame placement.
     */
    private final Rectangle2 bounds = new Rectangle2();
    /**
     * Set by writeHeader; writeFrame refuses to exceed it and finish refuses to end below it.
     */
    private int frameCount;
    private int framesWritten;
    /**
     * Starts at 0 and only grows: one value per frame for its settings, plus one per fdAT block
     * flushed by ApngChunkStream.
     */
    private int sequenceNumber;
    /**
     * Chooses the chunk type: false means the next image is written as IDAT, true means fdAT.
     */
    private boolean hasWrittenFrame;

    /**
     * Initializes a new instance of the ApngWriter class.
     *
     * @param stream The output stream.
     */
    public ApngWriter(BaseStream stream) {
        // The null check must come before wrapping, since the wrapper is built from this argument.
        if (stream == null)
            throw new ArgumentNullException("stream");
        this.stream = new BigEndianStream(stream);

        this.state = ApngWriterState.UNINITIALIZED;
    }

    /**
     * Gets the state of the writer.
     *
     * @return The state of the writer.
     */
    public final int getState() {
        return this.state;
    }

    /**
     * Initializes APNG image metadata.
     *
     * @param options         The options.
     * @param defaultBitmap   The default bitmap.
     * @param boundsRectangle The bounds rectangle.
     */
    public final void initialize(ImageOptions options, RasterImage3 defaultBitmap, Rectangle2 boundsRectangle) {
        if (this.state != ApngWriterState.UNINITIALIZED)
            throw new Os22xHeader(StringFormatter.format("Cannot initialize current writer in the \"{0}\" state.", new Object[]{TypeUtils.getEnumName(ApngWriterState.class, this.state)}));

        if (options == null)
            throw new ArgumentNullException("options");
        if (defaultBitmap == null)
            throw new ArgumentNullException("rasterImage");
        // Both dimensions are tested with a non-short-circuit or; either one at zero or below
        // rejects the bounds.
        if (boundsRectangle.getWidth() <= 0 | boundsRectangle.getHeight() <= 0)
            throw new ArgumentException("Bounds rectangle cannot be empty", "boundsRectangle");
        // The image data built here is used for the headers and as the base for every frame, so
        // initialize must run before writeHeader.
        this.apngImage = PngWriter.createImageData(options, defaultBitmap, boundsRectangle);
        boundsRectangle.CloneTo(this.bounds);

        this.state = ApngWriterState.WAIT_HEADER;
    }

    /**
     * Writes the APNG image header.
     *
     * @param frameCount The frame count.
     * @param playCount  The play count.
     */
    public final void writeHeader(int frameCount, int playCount) {
        if (this.state != ApngWriterState.WAIT_HEADER)
            throw new Os22xHeader(StringFormatter.format("Cannot write APNG image header in the \"{0}\" state.", new Object[]{TypeUtils.getEnumName(ApngWriterState.class, this.state)}));

        this.frameCount = frameCount;
        // The PNG headers must precede acTL, because the animation control chunk is written right
        // after them into the same stream.
        PngWriter.writeHeaders(this.stream, this.apngImage, this.apngImage.getName());
        AnimationControlChunk acTL = new AnimationControlChunk();
        acTL.setFrameCount(frameCount);
        acTL.setPlayCount(playCount);
        acTL.write(this.stream);

        this.state = ApngWriterState.WAIT_FIRST_FRAME;
    }

    /**
     * Writes the APNG image default bitmap.
     *
     * @param defaultBitmap The default bitmap.
     */
    public final void writeDefaultImage(RasterImage3 defaultBitmap) {
        if (this.state != ApngWriterState.WAIT_FIRST_FRAME)
            throw new Os22xHeader(StringFormatter.format("Cannot write APNG image default bitmap in the \"{0}\" state.", new Object[]{TypeUtils.getEnumName(ApngWriterState.class, this.state)}));

        if (defaultBitmap == null)
            throw new ArgumentNullException("defaultImage");
        // The default image must cover the whole bounds, e.g. bounds at (10, 20) sized 100×50 need
        // a bitmap of at least 110×70; a smaller one is rejected, not clipped.
        if (defaultBitmap.getWidth() < this.bounds.getRight() ||
                defaultBitmap.getHeight() < this.bounds.getBottom())
            throw new ArgumentException(StringFormatter.format("The specified image size is smaller than required. Image size: {0}, required size: {1}",
                    new Object[]{defaultBitmap.getSize(), new Size2(this.bounds.getRight(), this.bounds.getBottom())}),
                    "defaultImage");
        // Alpha is taken from the bitmap's own save options, so each image decides on its own
        // whether alpha is written.
        boolean hasAlpha = SaveOptionsFactory.create(defaultBitmap).hasAlpha();
        // Write the default image data to IDAT chunks.
        PngWriter.writeImageData(new ChunkedDataStream(this.stream), defaultBitmap, this.apngImage, this.bounds, hasAlpha);
        // The default image is not counted in framesWritten, so the frame count given to
        // writeHeader covers only writeFrame calls.
        this.hasWrittenFrame = true;

        this.state = ApngWriterState.WAIT_FRAME;
    }

    /**
     * Writes frame image.
     * @param frameBitmap The frame bitmap.
     * @param delay The frame delay.
     * @param xOffset The x offset.
     * @param yOffset The y offset.
     * @param disposeOp The dispose operation.
     * @param blendOp The blend operation.
     */
    public final void writeFrameWithDelay(RasterImage3 frameBitmap, int delay, int xOffset, int yOffset, byte disposeOp, byte blendOp) {
        FrameSettings frameSettings = new FrameSettings();
        // The width is clipped to what the bitmap has right of the bounds' left edge, e.g. bounds
        // left 10 and width 100 with an 80-pixel bitmap gives min(100, 70) = 70.
        frameSettings.setWidth(MathHelper2.min(this.bounds.getWidth(), frameBitmap.getWidth() - this.bounds.getLeft()));
        frameSettings.setHeight(MathHelper2.min(this.bounds.getHeight(), frameBitmap.getHeight() - this.bounds.getTop()));
        frameSettings.setXOffset(xOffset);
        frameSettings.setYOffset(yOffset);
        frameSettings.setDisposeOp(disposeOp);
        frameSettings.setBlendOp(blendOp);

        // The delay is treated as milliseconds and turned into a fraction of a second, e.g. 100
        // gives 0.1.
        final LongRational delayValue = LongRational.fromDouble(delay / 1000d);
        // Only the low 16 bits of the numerator and denominator are kept, which bounds each to
        // 0–65535.
        frameSettings.setDelayNumerator((int) (delayValue.getNumerator() & 0xFFFF));
        frameSettings.setDelayDenominator((int) (delayValue.getDenominator() & 0xFFFF));

        writeFrame(frameBitmap, frameSettings);
    }

    /**
     * Writes frame image.
     * @param frameBitmap The frame bitmap.
     * @param settings The frame settings.
     */
    public final void writeFrame(RasterImage3 frameBitmap, FrameSettings settings) {
        if (this.state != ApngWriterState.WAIT_FIRST_FRAME && this.state != ApngWriterState.WAIT_FRAME)
            throw new Os22xHeader(StringFormatter.format("Cannot write APNG image frame in the \"{0}\" state.", new Object[]{TypeUtils.getEnumName(ApngWriterState.class, this.state)}));

        // Checked before any data is written, so an extra frame leaves the output unchanged.
        if (this.framesWritten >= this.frameCount)
            throw new Os22xHeader(StringFormatter.format("Trying to write more frames than expected. Expected: {0}", new Object[]{this.frameCount}));

        if (frameBitmap == null)
            throw new ArgumentNullException("frameImage");

        Rectangle2 partialBounds = this.bounds.Clone();
        // Unlike the default image, a frame smaller than the bounds is accepted and its region is
        // trimmed to the bitmap, keeping the original top-left corner.
        if (frameBitmap.getWidth() < this.bounds.getRight() ||
                frameBitmap.getHeight() < this.bounds.getBottom()) {
            partialBounds = new Rectangle2(
                    this.bounds.getX(),
                    this.bounds.getY(),
                    (MathHelper2.min(this.bounds.getWidth(), frameBitmap.getWidth() - this.bounds.getX())),
                    (MathHelper2.min(this.bounds.getHeight(), frameBitmap.getHeight() - this.bounds.getY())));
        }

        if (settings == null)
            throw new ArgumentNullException("frameSettings");

        // Post-increment: the settings get the current value and the fdAT stream starts at the
        // next one. E.g. with 4 here, the settings get 4, fdAT blocks start at 5, and two flushed
        // blocks leave the stream reporting 7.
        settings.setSequenceNumber(this.sequenceNumber++);
        settings.setStream(this.stream);
        boolean hasAlpha = SaveOptionsFactory.create(frameBitmap).hasAlpha();
        // Once a frame has been written, further frames go to fdAT chunks.
        if (this.hasWrittenFrame) {
            // Write frame as APNG fdAT chunks.
            ApngChunkStream apngStream = new ApngChunkStream(this.stream, this.sequenceNumber);
            // The partial width and height are passed through setStreamLength and setDataOffset on
            // the object returned by copy(), which is then given to writeImageData.
            ImageInfo frameImage = (ImageInfo) this.apngImage.copy();
            frameImage.setStreamLength(partialBounds.getWidth() & 0xFFFFFFFFL);
            frameImage.setDataOffset(partialBounds.getHeight() & 0xFFFFFFFFL);
            PngWriter.writeImageData(apngStream, frameBitmap, frameImage, partialBounds, hasAlpha);
            // Reading the counter back from the chunk stream keeps numbering continuous for the
            // next frame.
            this.sequenceNumber = apngStream.getSequenceNumber();
        } else {
            // Write frame as IDAT chunks.
            PngWriter.writeImageData(new ChunkedDataStream(this.stream), frameBitmap, this.apngImage, partialBounds, hasAlpha);
            // A first frame written as IDAT plays the part of the default image, so all later
            // frames switch to fdAT.
            this.hasWrittenFrame = true;
        }
        this.framesWritten++;

        this.state = ApngWriterState.WAIT_FRAME;
    }

    /**
     * Writes the termination chunk.
     */
    public final void finish() {
        // Requiring WAIT_FRAME means at least one image, default or frame, has been written before
        // the end chunk.
        if (this.state != ApngWriterState.WAIT_FRAME)
            throw new Os22xHeader(StringFormatter.format("Cannot write APNG image termination chunk in the \"{0}\" state.", new Object[]{TypeUtils.getEnumName(ApngWriterState.class, this.state)}));

        // Validate frame count.
        if (this.framesWritten < this.frameCount)
            throw new Os22xHeader(StringFormatter.format("Less frames than expected. Expected: {0} but was: {1}", new Object[]{this.frameCount, this.framesWritten}));

        // Write the termination chunk.
        EndChunkWriter end = new EndChunkWriter();
        end.write(this.stream);

        // No public step accepts TERMINATED, so the writer cannot be reused after finishing.
        this.state = ApngWriterState.TERMINATED;
    }

    /**
     * Integer constants with a registered name table, so TypeUtils.getEnumName can put a readable
     * state name into the error messages.
     */
    public static final class ApngWriterState extends EnumBase {
        public final static int UNINITIALIZED = 0;
        public final static int WAIT_HEADER = 1;
        public final static int WAIT_FIRST_FRAME = 2;
        public final static int WAIT_FRAME = 3;
        public final static int TERMINATED = 4;

        /**
         * Maps each constant to the name shown in state errors; the values here must match the int
         * constants above.
         */
        private static final class ApngWriterStateTable extends EnumBase.ConstantBinding {
            ApngWriterStateTable() {
                super(ApngWriterState.class, Integer.class);
                this.addConstant("Uninitialized", 0L);
                this.addConstant("WaitHeader", 1L);
                this.addConstant("WaitFirstFrame", 2L);
                this.addConstant("WaitFrame", 3L);
                this.addConstant("Terminated", 4L);
            }
        }

        static {
            // Registration happens when the class is first initialized, before any name lookup
            // through getEnumName.
            EnumBase.register(new ApngWriterStateTable());
        }

        /**
         * The private constructor prevents instances; only the constants are used.
         */
        private ApngWriterState() {
        }
    }
}
