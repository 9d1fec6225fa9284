/*
 * Produces EMF output in two ways. renderSource writes a whole EmfImage2 with EmfImageWriter, or
 * replays any other vector image into a GraphicsRenderer and saves its native graphics. renderPage
 * replays a page canvas in the same way. When EmfOptions asks for compression, both write to a
 * temporary file, rewind it and pass it to StreamTransfer.transfer under the name image.emf;
 * otherwise they write straight to the output stream. Their finally blocks release, dispose and
 * delete the temporary file only when one was created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.StringFormatter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.ColorConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamTransfer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.emf.EmfImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.playback.CanvasRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageoptions.EmfOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics9.GraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterizationOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

public class EmfRasterizer extends RasterExporter
{
    /**
     * Set by initialize; renderPage takes its render mode from this image, so initialize must run
     * before renderPage.
     */
    private Image2 image;

    @Override
    protected String getFormatName()
    {
        return "Emf";
    }

    @Override
    protected boolean canRasterize( Image2 image, ImageOptions exportOptions )
    {
        // True for EMF images and for any other vector image. renderSource tests EmfImage2 first,
        // so an image of both types is written as EMF.
        return TypeHelper.isInstanceOf( image, EmfImage2.class )
                || TypeHelper.isInstanceOf( image, VectorImageBase.class );
    }

    @Override
    protected boolean isBatchExportPending()
    {
        return true;
    }

    @Override
    protected void renderSource( Image2 image, BaseStream outputStream, ImageOptions exportOptions, Rectangle2 cropArea )
    {
        BaseStream tempStream = outputStream;
        String tempFileName = StringFormatter.EMPTY;
        boolean compress = false;
        // The options must be EmfOptions; any other type raises a ClassCastException here.
        if( ( ( EmfOptions )exportOptions ).getCompress() )
        {
            tempFileName = ColorConverter.getTempFileName();
            compress = true;
            // From here on tempStream differs from outputStream, and that difference alone decides
            // whether the finally block cleans up.
            tempStream = new FileStream2( tempFileName, 2 );
        }

        try
        {
            if( TypeHelper.isInstanceOf( image, EmfImage2.class ) )
            {
                // Writing starts at offset 0 of whichever stream is in use, which is the caller's
                // output stream when compression is off.
                tempStream.setPosition( 0L );
                EmfImage2 emfImage = ( EmfImage2 )image;
                DataWriter dataWriter = new DataWriter( tempStream );
                try
                {
                    new EmfImageWriter( dataWriter ).save( emfImage );
                }
                finally
                {
                    // The writer is closed even when saving fails.
                    dataWriter.close();
                }
            }
            else if( TypeHelper.isInstanceOf( image, VectorImageBase.class ) )
            {
                // The renderer covers the image's own bounds, and its render mode is copied from
                // the image before any shapes are replayed.
                GraphicsRenderer renderer = new GraphicsRenderer( image.getBounds(), new Size2( 100, 100 ),
                        new Size2( 1, 1 ) );
                renderer.setMode( image.getRenderMode() );
                // The vector image turns the options, cast to RasterizationOptions, into shapes,
                // which CanvasRenderer then replays onto the renderer.
                ShapeDrawer shapes =
                        TypeHelper.cast( image, VectorImageBase.class ).rasterize(
                                TypeHelper.cast( exportOptions.getVectorRasterizationOptions(), RasterizationOptions.class ) );
                ( new CanvasRenderer( shapes, renderer ) ).render();

                VectorImageBase nativeGraphics = renderer.getNativeGraphics();
                try
                {
                    // The native graphics are saved to the current stream and closed whether or
                    // not the save succeeds.
                    nativeGraphics.save( tempStream );
                }
                finally
                {
                    nativeGraphics.close();
                }
            }

            if( compress )
            {
                // The temporary file is rewound so the transfer reads it from the start rather
                // than from where writing ended.
                tempStream.setPosition( 0L );
                StreamTransfer.transfer( tempStream, outputStream, "image.emf" );
            }
        }
        finally
        {
            try
            {
                // Cleanup runs only for a temporary file; outputStream stays with the caller. Any
                // Throwable from cleanup is swallowed, so an exception from the try block is the
                // one that propagates.
                if( tempStream != outputStream )
                {
                    StreamTransfer.release( tempStream );
                    tempStream.dispose();
                    FileHelper.deleteFile( tempFileName );
                }
            }
            catch( Throwable t )
            {
            }
        }
    }

    @Override
    protected void initialize( Image2 image, BaseStream outputStream, ImageOptions exportOptions,
                               ImageExporter.PageContext pageContext, Rectangle2 imageBounds, boolean useDefaultDpi )
    {
        this.image = image;
    }

    @Override
    protected void renderPage( ImageExporter.PageContext pageContext, Canvas pageImage, BaseStream outputStream,
                               ImageOptions exportOptions, Rectangle2 contentBounds )
    {
        BaseStream tempStream = outputStream;
        String tempFileName = StringFormatter.EMPTY;
        boolean compress = false;
        // Same compression switch as in renderSource: a temporary file stands in for outputStream
        // until the transfer.
        if( ( ( EmfOptions )exportOptions ).getCompress() )
        {
            tempFileName = ColorConverter.getTempFileName();
            compress = true;
            tempStream = new FileStream2( tempFileName, 2 );
        }

        try
        {
            // The page canvas size, as integers, becomes a renderer area anchored at 0,0.
            Rectangle2 imageBounds = new Rectangle2( 0, 0, pageImage.getWidthAsInt(), pageImage.getHeightAsInt() );
            GraphicsRenderer renderer = new GraphicsRenderer( imageBounds, new Size2( 100, 100 ), new Size2( 1, 1 ) );
            // The render mode comes from the image stored by initialize, not from the page canvas.
            renderer.setMode( this.image.getRenderMode() );
            ( new CanvasRenderer( pageImage, renderer ) ).render();

            VectorImageBase nativeGraphics = renderer.getNativeGraphics();
            try
            {
                nativeGraphics.save( tempStream );
            }
            finally
            {
                nativeGraphics.close();
            }

            // The temporary file is rewound and transferred, and the finally block then cleans it
            // up, just as in renderSource.
            if( compress )
            {
                tempStream.setPosition( 0L );
                StreamTransfer.transfer( tempStream, outputStream, "image.emf" );
            }
        }
        finally
        {
            try
            {
                if( tempStream != outputStream )
                {
                    StreamTransfer.release( tempStream );
                    tempStream.dispose();
                    FileHelper.deleteFile( tempFileName );
                }
            }
            catch( Throwable t )
            {
            }
        }
    }
}
