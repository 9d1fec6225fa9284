package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.BoundedElement;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.PageSelection;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.xmp2.XmpDocument;

/**
 * Contains properties used to create an image
 */
public abstract class ImageOptionsBase2 extends DisposableBase implements Cloneable
{
    /**
     * Pixel source.
     */
    protected XmpDocument pixelSource;

    public XmpDocument getPixelSource()
    {
        throw new NotImplementedException2();

    }

    public void setPixelSource(XmpDocument value)
    {
        throw new NotImplementedException2();

    }

    /**
     * Gets or sets the container for the <see
     * cref="ImageOptionsBase"/>.
     * 
     */
    public final SettingsProvider getContainer()
    {
        return container;
    }

    /**
     * The old container is detached first, which closes its pool. If the new container is an
     * ObjectReference, its target is then replaced by a CodecPool. Afterwards the reference points
     * to the pool, not to the original object.
     */
    public final void setContainer(SettingsProvider value)
    {
        detachContainer(this.container);
        this.container = value;

        // Containers that are not an ObjectReference are stored as they are, and no pool is
        // involved.
        ObjectReference reference = TypeHelper.safeCast(this.container, ObjectReference.class);
        if (reference != null)
        {
            // One-element array used as the out parameter of tryGet.
            CodecPool[] tempVar = { null };
            boolean found = CodecPool.tryGet((Object) reference.getTarget(), tempVar);
            CodecPool pool = tempVar[0];
            if (found)
            {
                // An existing pool for this target is retained rather than opened again.
                pool.retain();
            }
            else
            {
                pool = StreamCache.getInstance().open(reference.getTarget());
            }
            
            reference.setTarget(pool);
        }
    }

    private SettingsProvider container;

    /**
     * Gets or sets the source information.
     * 
     */
    public TileData getSourceInfo()
    {
        return sourceInfo;
    }

    public void setSourceInfo(TileData value)
    {
        this.sourceInfo = value;
    }

    private TileData sourceInfo;

    /**
     * Gets or sets the settings.
     * 
     */
    public DoublePoint getSettings()
    {
        return settings;
    }

    public void setSettings(DoublePoint value)
    {
        this.settings = value;
    }

    private DoublePoint settings;

    /**
     * Gets or sets image metadata.
     * 
     */
    public final BoundedElement getMetadata()
    {
        return metadata;
    }

    public final void setMetadata(BoundedElement value)
    {
        this.metadata = value;
    }

    private BoundedElement metadata;

    public final PageSelection getTransform()
    {
        return transform;
    }

    public final void setTransform(PageSelection value)
    {
        this.transform = value;
    }

    private PageSelection transform;

    protected ImageOptionsBase2()
    {
    }

    /**
     * Initializes a new instance of the <see
     * cref="ImageOptionsBase"/> class.
     * @param imageOptions Instance of <see
     * cref="ImageOptionsBase"/>.
     * 
     */
    protected ImageOptionsBase2(ImageOptionsBase2 imageOptions)
    {
        // Copies only enabled, sourceInfo and settings, sharing their references. Container,
        // metadata and transform stay null, so disposing the copy never closes a pool.
        if (imageOptions == null)
        {
            throw new ArgumentNullException2("imageOptions");
        }

        this.enabled = imageOptions.enabled;
        this.sourceInfo = imageOptions.sourceInfo;
        this.settings = imageOptions.getSettings();
    }

    /**
     * Initializes a new instance of the <see
     * cref="ImageOptionsBase"/> class.
     * @param image Source raster image.
     * 
     */
    protected ImageOptionsBase2(RasterImage2 image)
    {
        if (image == null)
        {
            throw new ArgumentNullException2("image");
        }

        // The source information is the owner of the given image.
        this.sourceInfo = image.getOwner();
    }

    /**
     * Determines whether instance type equals the passed format.
     * @param format Format to compare with.
     * @return Value indicating whether instance type equals the passed format.
     * 
     */
    final boolean hasFormat(long format)
    {
        // True when the runtime type name starts with the formatted FileFormat name for the given
        // value.
        return StringHelper.startsWith(ObjectTypes.typeOf(this).toString(),
                EnumHelper.formatEnum(FileFormat.class, format), (short) 4);
    }

    /**
     * Releases resources held by this instance.
     * 
     */
    @Override
    protected void releaseManagedResources()
    {
        // Detach container from instance, disposing of the corresponding pool (if any).
        detachContainer(this.getContainer());
        // Base resources are released only after the container has been detached.
        super.releaseManagedResources();
    }

    /**
     * Acts only on an ObjectReference whose target is a CodecPool with a stream. A null or other
     * provider is ignored.
     */
    private void detachContainer(SettingsProvider provider)
    {
        ObjectReference reference = TypeHelper.safeCast(provider, ObjectReference.class);
        try
        {
            if (reference != null)
            {
                CodecPool pool = TypeHelper.safeCast(reference.getTarget(), CodecPool.class);
                if (pool != null && pool.getStream() != null)
                {
                    StreamCache.getInstance().close(pool);
                }
            }
        }
        catch (ObjectDisposedException2 exception)
        {
            // We can safely skip this exception: it effectively means the object has been previously disposed.
        }

    }

    /**
     * Creates a copy of the <see
     * cref="ImageOptionsBase"/> instance.
     * 
     */
    public ImageOptionsBase2 cloneTyped()
    {
        // Shallow clone: the copy shares the container and every other field reference with this
        // instance.
        return TypeHelper.safeCast(cloneObject(), ImageOptionsBase2.class);
    }

    protected Object cloneObject()
    {
        Object clone;
        try
        {
            clone = clone();
        }
        catch (CloneNotSupportedException exception)
        {
            // This class implements Cloneable, so Object.clone does not throw here. The checked
            // exception is wrapped so callers do not have to handle it.
            throw new IllegalStateException(exception);
        }

        return clone;
    }
    private boolean enabled;
}
