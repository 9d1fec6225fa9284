/*
 * Streams an image through a DICOM page renderer, one frame at a time, instead of rasterizing the
 * source directly: canRasterize always answers false and renderSource throws. initialize copies
 * the image bounds into a private field. The first drawPage call, with frame index 0, narrows
 * those bounds against the frame, resolves the frame options, and creates and begins the renderer.
 * Every frame is then drawn into that renderer, and finish closes it. The renderer exists only
 * after frame 0 has been drawn, so frame 0 must come before any later frame and before finish.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.FrameOptionsResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dicom.DicomPageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class DicomRasterizer extends ImageExporterBase2
{
    /**
     * Created on frame 0 and shared by every later drawPage call and by finish.
     */
    private DicomPageRenderer renderer;
    /**
     * Output area of the export, set from the image bounds by initialize and possibly narrowed on
     * frame 0.
     */
    private Rectangle2 bounds = new Rectangle2();

    @Override
    protected String getFormatName()
    {
        return "Dicom";
    }

    @Override
    protected boolean canRasterize( Image2 image, ImageOptions exportOptions )
    {
        return false;
    }

    @Override
    protected boolean isBatchExportPending()
    {
        return false;
    }

    @Override
    protected void renderSource( Image2 image, BaseStream outputStream, ImageOptions exportOptions, Rectangle2 contentBounds )
    {
        throw new NotSupportedException();
    }

    @Override
    protected void initialize( Image2 image, BaseStream outputStream, ImageOptions exportOptions, ImageExporter.PageContext pageContext, Rectangle2 imageBounds, boolean useDefaultDpi )
    {
        imageBounds.CloneTo( bounds );
    }

    @Override
    protected void finish( boolean isDefaultExportOptions, ImageExporter.PageContext pageContext )
    {
        renderer.close();
    }

    @Override
    protected void drawPage( ImageExporter.PageContext pageContext, RasterImage3 pageImage, BaseStream outputStream, ImageOptions exportOptions,
                             Rectangle2 frameBounds )
    {
        if( pageContext.getFrameIndex() == 0 )
        {
            // An animated frame carries its own offset, which is added to the frame position while
            // the frame size is kept.
            if( TypeHelper.isInstanceOf( pageImage, AnimatedImage.class ) )
            {
                AnimatedImage frame = ( AnimatedImage )pageImage;
                frameBounds = new Rectangle2(
                        frameBounds.getLeft() + frame.getFrameLeft(),
                        frameBounds.getTop() + frame.getFrameTop(),
                        frameBounds.getWidth(),
                        frameBounds.getHeight() );
            }

            // Once either edge overflows, each dimension becomes the smaller of the two extents
            // measured from the bounds origin. Example: bounds 0,0,100,80 and a frame with right
            // 120 and bottom 50 give a new size of 100 by 50.
            if( frameBounds.getRight() > bounds.getRight() || frameBounds.getBottom() > bounds.getBottom() )
            {
                bounds = new Rectangle2(
                        bounds.getLocation(),
                        new Size2( MathHelper2.min( frameBounds.getRight(), bounds.getRight() ) - bounds.getLeft(),
                                MathHelper2.min( frameBounds.getBottom(), bounds.getBottom() ) - bounds.getTop() ) );
            }

            FrameOptions frameResolvedOptions = FrameOptionsResolver.resolve( TypeHelper.cast( exportOptions,
                    FrameOptions.class ) );
            // The renderer receives the possibly narrowed bounds, the resolved frame options and
            // the page context's count of pages exported so far.
            renderer = new DicomPageRenderer( outputStream, bounds, getResources().getNativeContext(), frameResolvedOptions,
                    pageContext.getExportedCount() );
            renderer.begin();
        }

        // Every frame, including frame 0 right after begin, is drawn into the same renderer.
        renderer.draw( pageImage );
    }
}
