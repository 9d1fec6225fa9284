/*
 * Renders one drawing page into a vector page object and can watermark it. rasterize sizes a fresh
 * page from the options, then drawContent fills it. It first adds an optional full-page background
 * rectangle, then a container whose page transform maps the image's pixel bounds into the bordered
 * page. That container holds the drawing the render state produces from the image records. The
 * mode given at construction decides both the background rule and whether the watermark is
 * applied. The canvas and background fields are overwritten on each rasterize call.
 */
package com.belvovio.signature.internal.c.a.i.internal.odgrender;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.imageoptions.OdRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.odpage.CacheableImage;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;
import com.belvovio.signature.internal.odrender.RenderState;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;

/** 
 Page renderer.
 
*/
public class OdgPageRenderer extends WatermarkRenderer
{
    /** 
     Cacheable image.
    
*/
    private final CacheableImage image;
    /** 
     Page's mode.
    
*/
    private final int mode;
    /** 
     2D page.
    
*/
    private Page2 canvas;
    /** 
     Background color of page.
    
*/
    private Color2 background = Color2.WHITE;

    /** 
     Initializes a new instance of the {@link OdgPageRenderer} class.
     
     @param image Cacheable image.
     @param mode Page's mode.
    
*/
    public OdgPageRenderer(CacheableImage image, int mode)
    {
        this.image = image;
        this.mode = mode;
    }

    /** 
     Rasterizes page.
     
     @param options Vector rasterization options.
     @param relativeClip Relative clipping rectangle.
     @return Rasterized 2D page.
    
*/
    @Override
    public Page2 rasterize(VectorRasterizationOptions options, Rectangle relativeClip)
    {
        OdRasterizationOptions odRasterizationOptions = castOptions(OdRasterizationOptions.class, options);

        // Borders count on both sides: an 800 px page with a 10 px border gives 820 px before
        // conversion to points.
        float pageWidth = (float)UnitConverter.pixelsToPointsAtDpi(options.getPageWidth() + 2 * options.getBorderX(), 96d);
        float pageHeight = (float)UnitConverter.pixelsToPointsAtDpi(options.getPageHeight() + 2 * options.getBorderY(), 96d);

        // Must be set before drawContent, which reads the canvas size and adds elements into it.
        canvas = new Page2(pageWidth, pageHeight);

        drawContent(odRasterizationOptions, relativeClip);

        // Mode 1 output is never watermarked here.
        if (mode != 1)
        {
            applyWatermark(canvas, (Image) image, Color2.WHITE);
        }
        return canvas;
    }

    /** 
     Draw page content.
     
     @param options Vector rasterization options.
     @param relativeClip Relative clipping rectangle.
    
*/
    private void drawContent(VectorRasterizationOptions options, Rectangle relativeClip)
    {
        DrawingContainer result = new DrawingContainer();
        // Elements are appended to this root in order, so the background path comes before the
        // content container.
        canvas.accept(result);

        background = new Color2(options.getBackgroundColor().toArgb());

        // Mode 0 fills a non-white background, mode 1 fills any non-empty background
        if (mode == 0 && Color2.isNotEqual(background, Color2.WHITE) || mode == 1 && !background.isEmpty())
        {
            // The rectangle is in page units and sits outside contentHost, so the page transform
            // does not move it and it also covers the borders.
            StyledPath path = StyledPath.fromRect(new RectangleF2(0, 0, canvas.getWidth(), canvas.getHeight()));
            path.setBrush(new Brush3(background));

            result.add((Element2) path);
        }

        DrawingContainer contentHost = new DrawingContainer();
        result.add(contentHost);

        Rectangle imageRect = new Rectangle(0, 0, ((Image) image).getWidth(), ((Image) image).getHeight());

        // Only contentHost receives this transform; the image bounds serve as the source rectangle
        // and relativeClip is passed as the relative region.
        ImageRasterizer.applyPageTransform(
            contentHost,
            options.getPageWidth(),
            options.getPageHeight(),
            options.getBorderX(),
            options.getBorderY(),
            96.0F,
            RectangleF.to_RectangleF(imageRect),
            RectangleF.to_RectangleF(relativeClip));

        // The state is closed only if rendering throws; on success its drawing has been handed to
        // contentHost, so it is left open.
        boolean disposeState = true;
        RenderState state = new RenderState(options);
        try
        {
            ((Image) image).cacheData();
            state.renderRecords(image);
            contentHost.add(state.getRenderer().getDrawing()
                );
            disposeState = false;
        }
        finally
        {
            if (disposeState)
            {
                state.close();
            }
        }
    }
}
