package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.EmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.EmfObjectMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.EmfRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.EmfRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Transform2D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.content.GraphicsContent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.FontSizeConversion;

/// <summary>
/// An EMF recording graphics object. Use this class to generate EMF images. Use method <see cref = "endRecording" /> to finish recording.
/// </summary>
public final class EmfRecorderGraphics2D extends MetafileRecorderGraphics2D {
    /**
     * Last arc direction sent to the recorder. setPenMode only produces 1 or 2, so the initial -1
     * makes the first call always send one.
     */
    private int lastMode = -1;
    /**
     * Set by finishImage. A second finishImage or endRecording call throws instead of completing
     * the recorder twice.
     */
    private boolean ended = false;

    private final Size pageSize;

    /// <summary>
    /// Initializes a new instance of the <see cref = "EmfRecorderGraphics2D" /> class.
    /// </summary>
    /// <param name = "frame">The border rectangle around the bounds of the metafile, in .01 mm units.</param>
    /// <param name = "device">The recommended size of the metafile image for the target device, in pixels.</param><param name = "millimeters">The area of the device, in millimeters.</param>
    public EmfRecorderGraphics2D(Rectangle frame, Size device, Size millimeters) {
        this.pageSize = new Size();
        initialize(new EmfRecorder(frame, device, millimeters), new EmfObjectMapper());
        // This only stores the mode in the base class. It reaches the recorder later, and only
        // when a hatch brush or hatch-brush pen is applied.
        setBackgroundMode(1);
        // The recorder reports a sweep angle through this callback so the arc direction follows
        // its sign. The recorder is the EmfRecorder passed to initialize just above, so tryCast
        // finds the expected type.
        FontSizeConversion.tryCast(getRecorder(), EmfRecorder.class).setSweepAngleCallback(new EmfRecorder.SweepAngleCallback() {
            @Override
            public void onSweepAngle(float x) {
                setPenMode(x);
            }
        });
        frame.getSize().CloneTo(this.pageSize);
    }

    @Override
    public Size getPageSize() {
        return this.pageSize;
    }

    /// <summary>
    /// Gets or sets the background mode for text, hatched brushes, and pens.
    /// </summary>
    /// <value>The mode.</value>
    @Override
    public final int getBackgroundMode() {
        return super.getBackgroundMode();
    }

    @Override
    public final void setBackgroundMode(int value) {
        super.setBackgroundMode(value);
    }

    /// <summary>
    /// Finishes the recording and returns the generated EMF image. After that, this instance can no longer be used.
    /// </summary>
    /// <returns>
    /// Generated EMF image.
    /// </returns>
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.EmfImage endRecording() {
        // Throws InvalidOperationException if this instance was already ended.
        return (EmfImage) finishImage();
    }

    /// <summary>
    /// Creates a recorder from an EMF image.
    /// </summary>
    /// <param name = "image">The image.</param>
    /// <returns>A recorder instance.</returns>
    public static EmfRecorderGraphics2D fromEmfImage(com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.EmfImage image) {
        EmfRasterizationOptions rasterOptions = new EmfRasterizationOptions();
        rasterOptions.setBackgroundColor(image.getBackgroundColor());
        rasterOptions.setPageSize(Size.to_SizeF(image.getSize()));

        GraphicsContent content;
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.EmfRasterizer rasterizer = new EmfRasterizer(image, 1);
        try {
            content = rasterizer.rasterize(rasterOptions, Rectangle.getEmpty());
        }
        finally {
            // The rasterizer is closed even when rasterize throws.
            rasterizer.close();
        }

        // Scale factor 96/72, about 1.333, applied to all rasterized content. For example, a
        // coordinate of 72 becomes 96.
        float convertXY = 96f / 72F;

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.content.ContentBuilder builder = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.content.ContentBuilder();
        builder.setTransform(new Transform2D(convertXY, 0f, 0f, convertXY, 0f, 0f));

        // Every rasterized item goes through the builder so that all of them get the scale
        // transform.
        for (int i = 0; i < content.getCount(); i++) {
            builder.add(content.get(i));
        }

        // The source header's frame, device and millimeter sizes are cloned, so the new header and
        // recorder do not share them with the source image.
        EmfHeaderObject head = image.getHeader().getEmfHeader();
        Rectangle frame = head.getFrame().Clone();
        Size device = head.getDevice().Clone();
        Size mm = head.getMillimeters().Clone();

        EmfHeaderObject header = new EmfHeaderObject();
        // Bounds are recomputed from frame, device and millimeters rather than taken from the
        // source header.
        header.setBounds(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.headers.EmfBoundsCalculator.computeBounds(frame, device, mm));
        header.setFrame(frame);
        header.setDevice(device);
        header.setMillimeters(mm);

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emfcontent.EmfMetaContent metaContent = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emfcontent.EmfMetaContent(header);
        metaContent.append(builder);

        // The new recorder uses the same frame, device and millimeter sizes. Playing the content
        // into it means the returned recorder already holds the drawing and can keep recording on
        // top of it.
        EmfRecorderGraphics2D g2d = new EmfRecorderGraphics2D(frame, device, mm);
        // finishImage copies the tag onto the produced image, so the tag survives the round trip.
        g2d.setTag(image.getTag());
        new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.playback.MetaContentPlayer(metaContent, g2d).play();

        return g2d;
    }

    @Override
    public void setPenMode(float width) {
        // Negative values give mode 1; zero and positive values give mode 2. The value is a sweep
        // angle from drawArc, drawPie, fillPie or the recorder callback. The recorder is told only
        // when the mode changes.
        int mode = width < 0 ? 1 : 2;
        if (lastMode != mode) {
            lastMode = mode;
            FontSizeConversion.tryCast(getRecorder(), EmfRecorder.class).setArcDirection(mode);
        }
    }

    @Override
    public MetaImage finishImage() {
        if (ended) {
            throw new InvalidOperationException("The current instance was ended.");
        }
        // The constructor always installs an EmfRecorder, so this cast holds.
        EmfRecorder recorder = (EmfRecorder) getRecorder();
        recorder.complete();
        // This is set only after complete() returns.
        ended = true;
        EmfImage image = recorder.getImage();
        image.setTag(getTag());
        return image;
    }
}
