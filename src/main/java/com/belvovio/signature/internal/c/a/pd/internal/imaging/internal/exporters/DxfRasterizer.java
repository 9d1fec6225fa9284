/*
 * Writes each page as DXF vector output. renderPage first rasterizes the page canvas, using the
 * image stored by initialize and a background colour. It then builds a layout from that single
 * canvas and writes it to the output stream. canRasterize always answers false and renderSource
 * throws, so output comes only from renderPage, which needs initialize to have stored the image
 * first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfLayoutBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterizers.CanvasRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ColorSettings;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class DxfRasterizer extends RasterExporter
{
    /**
     * Source image saved by initialize and handed to the canvas rasterizer for each page.
     */
    private Image2 image;

    @Override
    protected String getFormatName()
    {
        return "Dxf";
    }

    @Override
    protected boolean canRasterize( Image2 image, ImageOptions exportOptions )
    {
        return false;
    }

    @Override
    protected boolean isBatchExportPending()
    {
        return true;
    }

    @Override
    protected void renderSource( Image2 image, BaseStream outputStream, ImageOptions exportOptions, Rectangle2 cropArea )
    {
        throw new NotSupportedException();
    }

    @Override
    protected void initialize( Image2 image, BaseStream outputStream, ImageOptions exportOptions, ImageExporter.PageContext pageContext, Rectangle2 imageBounds, boolean useDefaultDpi )
    {
        this.image = image;
    }

    @Override
    protected void renderPage( ImageExporter.PageContext pageContext, Canvas pageImage, BaseStream outputStream, ImageOptions exportOptions,
                             Rectangle2 frameBounds )
    {
        // The background stays Color2.EMPTY unless vector rasterization options are set, in which
        // case their background colour is carried over through its ARGB value. The rasterizer call
        // below receives a default Rectangle2 as its area, not frameBounds.
        Color2 backColor = Color2.EMPTY;
        if( exportOptions.getVectorRasterizationOptions() != null )
        {
            backColor = new Color2( exportOptions.getVectorRasterizationOptions().getBackgroundColor().toArgb() );
        }

        ( new CanvasRasterizer( image, pageImage, backColor ) ).rasterize(
                exportOptions.getVectorRasterizationOptions(), ( Rectangle2 )TypeHelper.createDefault(
                        Rectangle2.class ) );

        // The options object is cast to ColorSettings, so options of any other type fail here with
        // a ClassCastException. The layout holds just this page's canvas, and DxfWriter writes it
        // to outputStream.
        Layout page = ( new DxfLayoutBuilder( new Canvas[] { pageImage } ) ).build( ( ColorSettings )exportOptions );
        ( new DxfWriter( outputStream, page ) ).write();
    }
}
