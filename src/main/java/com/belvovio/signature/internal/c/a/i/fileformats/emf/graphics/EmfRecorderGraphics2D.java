/*
 * Records drawing calls into an EMF image through an EmfGraphicsRecorder created in the
 * constructor, and inherits the cached pen, brush, transform and clip handling of
 * MetafileRecorderGraphics2D. The recorder reports scale values through a callback into onScale,
 * and the arc and pie methods report their sweep angles to the same method. onScale records a mode
 * entry only when the sign of the value changes the mode. finish, called directly or through
 * endRecording, may succeed once per instance; a second call throws. fromEmfImage builds a new
 * instance by rasterizing an existing EmfImage and replaying its page elements into it.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.emf.graphics;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.core.api.imaging.imageoptions.EmfRasterizationOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.pixels2.EmfRenderer;
import com.belvovio.signature.internal.c.a.i.internal.in.MetafileRenderer;
import com.belvovio.signature.internal.emf.recording.EmfGraphicsRecorder;
import com.belvovio.signature.internal.emf.recording.EmfObjectMapper;
import com.belvovio.signature.internal.rendering4.EmfRasterizer;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;

public final class EmfRecorderGraphics2D extends MetafileRecorderGraphics2D {
    /**
     * Last mode passed to entryAt. The initial -1 matches neither 1 nor 2, so the first onScale
     * call always records an entry.
     */
    private int currentMode;
    /**
     * Set by the first finish call; any later finish or endRecording throws
     * InvalidOperationException.
     */
    private boolean ended;
    /**
     * Own Size object, filled from the bounds by CloneTo in the constructor and returned by
     * getSize.
     */
    private final Size size;

    public EmfRecorderGraphics2D(Rectangle bounds, Size devicePixels, Size millimeters) {
        this.currentMode = -1;
        this.ended = false;
        this.size = new Size();
        this.initialize(new EmfGraphicsRecorder(bounds, devicePixels, millimeters), new EmfObjectMapper());
        // Mode 1 is only stored here; applyHatchBrush writes it to the recorder when a hatch
        // brush, or a pen with a hatch brush, is first selected.
        this.setBackgroundMode(1);
        // Routes scale values reported by the recorder into onScale, so recorder-side scaling and
        // the arc and pie calls share one mode tracker.
        TypeHelper.castTo(this.getRecorder(), EmfGraphicsRecorder.class).setCallback(new EmfGraphicsRecorder.FloatCallback() {
            @Override
            public void invoke(float scaleY) {
                EmfRecorderGraphics2D.this.onScale(scaleY);
            }
        });
        bounds.getSize().CloneTo(size);
    }

    @Override
    public Size getSize() {
        return this.size;
    }

    @Override
    public int getBackgroundMode() {
        return super.getBackgroundMode();
    }

    @Override
    public void setBackgroundMode(int value) {
        super.setBackgroundMode(value);
    }

    /**
     * Finishes recording and tags the image with the calling method name for the license checker;
     * throws as finish does if recording already ended.
     */
    public EmfImage endRecording() {
        EmfImage image = (EmfImage) this.finish();
        image.setLicenseCaller(LicenseChecker.currentMethodName());
        return image;
    }

    /**
     * Draws the source image to a page using its own size and background color. It then wraps the
     * page elements in a container scaled by 96/72 (about 1.333) on both axes with no offset.
     * Finally it replays that container through an EmfRenderer into a fresh instance whose frame,
     * device and millimeter sizes match the source header. The returned instance is still
     * recording, so endRecording or finish must follow.
     */
    public static EmfRecorderGraphics2D fromEmfImage(EmfImage image) {
        EmfRasterizationOptions options = new EmfRasterizationOptions();
        options.setBackgroundColor(image.getBackgroundColor());
        options.setPageSize(Size.to_SizeF(image.getSize()));
        Page2 page = new EmfRasterizer(image, 1).drawPage(options, Rectangle.getEmpty());
        try {
            float scale = 96.0f / 72.0f;
            DrawingContainer container = new DrawingContainer();
            container.setTransform(new Matrix2(scale, 0.0f, 0.0f, scale, 0.0f, 0.0f));
            for (int i = 0; i < page.getPageCount(); ++i) {
                container.addElement(page.getPageElement(i));
            }
            EmfHeaderObject emf = image.getHeader().getEmfHeader();
            Rectangle frameRect = emf.getFrame();
            Size deviceSize = emf.getDevice();
            Size millimetersSize = emf.getMillimeters();
            EmfHeaderObject header = new EmfHeaderObject();
            header.setBounds(com.belvovio.signature.internal.core.api.imaging.internal.bounds.BoundsCalculator.calculateBounds(frameRect, deviceSize, millimetersSize));
            header.setFrame(frameRect);
            header.setDevice(deviceSize);
            header.setMillimeters(millimetersSize);
            EmfRenderer renderer = new EmfRenderer(header, options);
            renderer.setDrawingContainer(container);
            EmfRecorderGraphics2D g = new EmfRecorderGraphics2D(frameRect, deviceSize, millimetersSize);
            g.setTag(image.getTag());
            new MetafileRenderer(renderer, g).render();
            image.setLicenseCaller(LicenseChecker.currentMethodName());
            return g;
        } finally {
            // Runs even when the replay throws, so the rasterized page is disposed on every path.
            page.dispose();
        }
    }

    @Override
    public void onScale(float scaleY) {
        // Example: scaleY -0.5 gives mode 1, while 0 or 2.0 gives mode 2; the arc and pie methods
        // pass sweepAngle here, so a negative sweep selects mode 1.
        int newMode = (scaleY < 0.0f) ? 1 : 2;
        if (this.currentMode != newMode) {
            this.currentMode = newMode;
            TypeHelper.castTo(this.getRecorder(), EmfGraphicsRecorder.class).entryAt(newMode);
        }
    }

    @Override
    public MetaImage finish() {
        // Calls selectDefaultObject before taking the image and copies this instance's tag onto
        // it; ended is set first, so this recorder is never finished twice.
        if (!this.ended) {
            EmfGraphicsRecorder recorder = (EmfGraphicsRecorder) this.getRecorder();
            recorder.selectDefaultObject();
            this.ended = true;
            EmfImage image = recorder.getImage();
            image.setTag(this.getTag());
            return image;
        }
        throw new InvalidOperationException("The current instance was ended.");
    }
}
