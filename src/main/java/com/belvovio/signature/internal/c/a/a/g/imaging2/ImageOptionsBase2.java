package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Resolution2;
import com.belvovio.signature.internal.shaded.graphics.core.ShapeBase;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.shaded.graphics.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.graphics.core.common.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.shaded.graphics.core.handles.ColorSpaceHandle;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.shared.lib.core.options.ImageOptions;

/// <summary>
/// Base class for image save options.
/// </summary>
public abstract class ImageOptionsBase2 extends DisposableBase {
    protected XmpMetadata palette;
    private boolean cacheable;
    private Palette source;
    private ShapeBase container;
    private Resolution2 layout;
    private PageSettings format;
    private ImageOptions transform;
    private int depth = 0;
    private boolean overlayEnabled;
    private boolean lossless;
    private ImageTransform visitor;

    /**
     * Releases cached stream state only for a ColorSpaceHandle container whose stream is a
     * ReferenceCountedStream that is not disposed and has a canvas. Anything else is left alone,
     * and a stream disposed during the check is ignored.
     */
    private static void releaseContainer(ShapeBase container) {
        ColorSpaceHandle colorSpaceHandle = TypeUtils.asType(container, ColorSpaceHandle.class);
        try {
            if (colorSpaceHandle != null) {
                ReferenceCountedStream referenceCountedStream = TypeUtils.asType(colorSpaceHandle.getStream(), ReferenceCountedStream.class);
                if (referenceCountedStream != null && !referenceCountedStream.isDisposed() && referenceCountedStream.getCanvas() != null)
                    StreamSyncCache.getInstance().releaseState(referenceCountedStream);
            }
        } catch (ObjectDisposedException2 ex) {
        }
    }

    /**
     * Base  constructor
     */
    protected ImageOptionsBase2() {
    }

    /**
     * Base  constructor
     *
     * @param imageOptions
     */
    protected ImageOptionsBase2(ImageOptionsBase2 imageOptions) {
        // Only cacheable, source and layout are copied; container, format, transform, depth, the
        // flags and the visitor keep their defaults.
        if (imageOptions == null)
            throw new ArgumentNullException2("imageOptions");
        this.cacheable = imageOptions.cacheable;
        this.source = imageOptions.source;
        this.layout = imageOptions.getLayout();
    }

    /**
     * Base  constructor
     *
     * @param source
     */
    protected ImageOptionsBase2(Image2 source) {
        if (source == null)
            throw new ArgumentNullException2("image");
        // The source is the image's palette, not the image itself; a null image fails with the
        // name "image".
        this.source = source.getPalette();
    }

    public XmpMetadata getPalette() {
        return null;
    }

    public void setPalette(XmpMetadata value) {
    }

    /**
     * Gets image container.
     */
    public ShapeBase getContainer() {
        return this.container;
    }

    /**
     * Sets image container.
     */
    public void setContainer(ShapeBase value) {
        // Setting the same container again does nothing, so the current one is not released while
        // still in use.
        if (value == this.container)
            return;
        ShapeBase shapeBase = this.container;
        this.container = value;
        // The new container's stream is wrapped as a reference-counted stream before the old
        // container is released.
        ColorSpaceHandle colorSpaceHandle = TypeUtils.asType(value, ColorSpaceHandle.class);
        if (colorSpaceHandle != null)
            colorSpaceHandle.setStream(ReferenceCountedStream.unwrapOrCreate(colorSpaceHandle.getStream()));
        // The previous container is released only after the field already points at the new one.
        ImageOptionsBase2.releaseContainer(shapeBase);
    }

    /**
     * Gets image source.
     */
    public Palette getSource() {
        return this.source;
    }

    /**
     * Sets image source.
     */
    public void setSource(Palette value) {
        this.source = value;
    }

    /**
     * Gets page layout options.
     */
    public Resolution2 getLayout() {
        return this.layout;
    }

    /**
     * Sets page layout options.
     */
    public void setLayout(Resolution2 value) {
        this.layout = value;
    }

    /// <summary>Gets a value indicating whether [release resources].</summary>
    /// <value>
    ///   <c>true</c> if [release resources]; otherwise, <c>false</c>.</value>
    public final boolean isOverlayEnabled() {
        return this.overlayEnabled;
    }

    /**
     * Sets a value indicating whether resource release is enabled.
     */
    public final void releaseResources(boolean value) {
        // Sets the same flag that isOverlayEnabled returns.
        this.overlayEnabled = value;
    }

    /**
     * Gets page format options.
     */
    public PageSettings getFormat() {
        return this.format;
    }

    /**
     * Sets page format options.
     */
    public void setFormat(PageSettings value) {
        this.format = value;
    }

    /**
     * Gets the depth.
     */
    public final int getDepth() {
        return this.depth;
    }

    /**
     * Sets the depth.
     */
    public final void setDepth(int value) {
        this.depth = value;
    }

    /**
     * Gets image transform instructions.
     */
    public ImageOptions getTransform() {
        return this.transform;
    }

    /**
     * Sets image transform instructions.
     */
    public void setTransform(ImageOptions value) {
        this.transform = value;
    }

    /**
     * Gets the value indicating the enabling of lossless compression.
     * Indicates that image should be compressed without any quality loss.
     */
    public final boolean isLossless() {
        return this.lossless;
    }

    /**
     * Sets the value indicating the enabling of lossless compression.
     * Indicates that image should be compressed without any quality loss.
     */
    public final void setLossless(boolean value) {
        this.lossless = value;
    }

    /// <summary>
    /// Gets pixels converter.
    /// 
    /// </summary>
    public final ImageTransform getVisitor() {
        return this.visitor;
    }

    /// <summary>
    /// Sets pixels converter.
    /// 
    /// </summary>
    public final void setVisitor(ImageTransform value) {
        this.visitor = value;
    }

    /**
     * Creates a clone of the current instance.
     *
     * @return Clone of the current instance.
     */
    protected abstract Object createClone();

    @Override
    protected void releaseManagedResources() {
        // Releases the container's cached stream state, then clears the field so a later
        // setContainer does not release it again.
        ImageOptionsBase2.releaseContainer(this.container);
        this.container = null;
        super.releaseManagedResources();
    }

    /// <summary>
    /// Creates copy of current instance.
    /// 
    /// </summary>
    /// <returns>
    /// Copy of current instance.
    /// </returns>
    public ImageOptionsBase2 duplicate() {
        // createClone builds the subclass copy. The fields below are copied by reference, so the
        // clone and the original share the same container, format, transform, palette and visitor.
        ImageOptionsBase2 clone = (ImageOptionsBase2) this.createClone();
        clone.container = this.container;
        clone.format = this.format;
        clone.transform = this.transform;
        clone.palette = this.palette;
        clone.visitor = this.visitor;
        return clone;
    }
}
