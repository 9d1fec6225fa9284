package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.graphics.MetafileRecorderGraphics2D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions.WmfRasterizationOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.WmfRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.RecorderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recording.RecordingSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ElementList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.page.PageDimensions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.playback.Player;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.UnitConverter;

/**
 * Recorder graphics to record WMF
 */
public final class WmfRecorderGraphics2D extends MetafileRecorderGraphics2D
{
    /**
     * Set only after the surface has finished. A second finishImage or endRecording call then
     * throws instead of finishing the surface again.
     */
    private boolean ended = false;

    /**
     * Initializes a new instance of the {@link WmfRecorderGraphics2D} class.
     *
     * @param rect   Determine the boundaries of the entire WMF
     * @param dpi Determine resolution of the WMF.
     */
    public WmfRecorderGraphics2D(Rectangle rect, int dpi)
    {
        // The recorder must stay a RecordingSurface, because getPageSize and finishImage cast
        // getRecorder() to that type.
        super.initialize(new RecordingSurface(rect, dpi), new RecorderSettings());
        // 1 = transparent background
        setBackgroundMode(1);
    }

    /**
     * Gets a page size. It is size of image that recorded to WMF.
     *
     * @return The size of result image.
     */
    @Override
    public Size getPageSize()
    {
        return ((RecordingSurface) getRecorder()).getSize();
    }

    /**
     * Only the low 16 bits are returned, sign-extended. For example, a stored 0x18001 reads back
     * as 0x8001, which is -32767.
     */
    @Override
    public final int getBackgroundMode()
    {
        // the mode is narrowed to 16 bits
        return (short) super.getBackgroundMode();
    }

    /**
     * Background mode for recording lines of text, hatched brushes, and the background color for styled lines.
     *
     * @param value the value to set
     */
    @Override
    public final void setBackgroundMode(int value)
    {
        super.setBackgroundMode(value);
    }

    /**
     * Finish recording and return WMF.
     *
     * @return A <see cref="WmfImage"/> that contains all recorded operations on this graphics.
     */
    public final WmfImage endRecording()
    {
        // Fails with InvalidOperationException if recording has already ended on this instance.
        return (WmfImage) finishImage();
    }

    /**
     * Ends all recording operations and returns the resulting metafile image.
     *
     * @return Metafile image with recorded.
     */
    @Override
    public MetaImage finishImage()
    {
        if (this.ended)
        {
            throw new InvalidOperationException("The current instance was ended.");
        }

        // ended is set only after finish() returns. If finish throws, the instance is not marked
        // ended and a later call tries again.
        RecordingSurface recordingSurface = (RecordingSurface) this.getRecorder();
        recordingSurface.finish();
        this.ended = true;

        WmfImage img = recordingSurface.getImage();
        // The image carries over this graphics' tag. fromWmfImage copies the source image's tag
        // onto the graphics, so the tag passes through a round trip.
        img.setTag(this.getTag());
        return img;
    }

    /**
     * parse existing wmf image and creates a new WmfRecorderGraphics2D object based on this image.
     *
     * @param img The wmf image which content is to be recorded.
     * @return WmfRecorderGraphics2D record of the wmf image.
     */
    public static WmfRecorderGraphics2D fromWmfImage(WmfImage img)
    {
        // 96 / 72 gives dpiRatio = 1.3333, so a length of 72 on the source scale becomes 96.
        final int newAPIDefaultResolution = 96;
        final int oldAPIDefaultResolution = 72;

        WmfRasterizationOptions rasterizationSettings = new WmfRasterizationOptions();
        rasterizationSettings.setBackgroundColor(img.getBackgroundColor());
        rasterizationSettings.setPageSize(Size.to_SizeF(img.getSize()));

        WmfRasterizer rasterizer = new WmfRasterizer(img, 1);
        FontSizeConversion fontSizeConv = rasterizer.rasterize(rasterizationSettings, Rectangle.getEmpty());
        float dpiRatio = (float) newAPIDefaultResolution / (float) oldAPIDefaultResolution;

        ElementList elementList = new ElementList();
        // dpiRatio is placed on both diagonal entries with zeros elsewhere, so both axes get the
        // same scale and no offset.
        elementList.setMatrix(new Matrix(dpiRatio, 0.0F, 0.0F, dpiRatio, 0.0F, 0.0F));
        // Elements are copied in the order the rasterizer produced them. Playback follows that
        // order.
        int count = fontSizeConv.getCount();
        for (int i = 0; i < count; i++)
        {
            elementList.add(fontSizeConv.getItem(i));
        }

        PageDimensions dimensions = new PageDimensions();
        dimensions.setWidth(img.getWidth());
        dimensions.setHeight(img.getHeight());

        Renderer renderer = new Renderer(dimensions);
        renderer.setElements(elementList);

        // The new recorder takes the source image's bounds, so the replayed content keeps the same
        // extents.
        WmfRecorderGraphics2D graphics = new WmfRecorderGraphics2D(img.getBounds(), UnitConverter.convert((float) newAPIDefaultResolution));
        graphics.setTag(img.getTag());

        Player player = new Player(renderer, graphics);
        // The returned graphics has not ended yet. The caller must call endRecording to get a
        // WmfImage.
        player.play();

        return graphics;
    }
}
