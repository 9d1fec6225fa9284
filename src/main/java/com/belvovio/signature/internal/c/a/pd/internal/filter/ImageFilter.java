/*
 * Fills a filter region with an image, either fetched from an external URL or rendered from an
 * element of the current document. The constructor resolves the given reference against the
 * document's base URI. createOutput records the local bounds as the source region, and process
 * then loads or renders a Bitmap2 and passes it to drawImage. drawImage draws the bitmap into a
 * temporary surface sized to that region, using a view-box transform that follows the
 * preserveAspectRatio setting, and copies the surface into the output canvas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageFilter extends FilterPrimitive 
{
    private RenderingContext owner;
    private Url href;
    private SVGPreserveAspectRatio aspectRatio;
    /**
     * Set only in createOutput, so process and drawImage rely on createOutput having run earlier
     * for the same region.
     */
    private Rectangle2 sourceRegion;

    public ImageFilter(
        String resultName, 
        RenderingContext owner, 
        String externalResourcesRequired, 
        SVGPreserveAspectRatio aspectRatio,
        boolean linearRGB)
    {
        super(resultName, false);

        sourceRegion = new Rectangle2();
        
        this.owner = owner;
        // The reference string is combined with the owning document's base URI, so relative
        // references resolve against that document.
        this.href = new Url(externalResourcesRequired, this.owner.getDocument().getBaseURI());
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected PixelCanvas createOutput(FilterContext context, Rectangle2 bounds, Rectangle2 localBounds)
    {
        // Stores the local bounds before delegating. The base output is then created from fresh
        // copies of both rectangles, so later changes to them do not reach sourceRegion.
        localBounds.copyTo(sourceRegion);
        return super.createOutput(context, bounds.copy(), localBounds.copy());
    }

    @Override
    protected void process(FilterContext context, Rectangle2 bounds, PixelCanvas output)
    {
        // A reference that differs from the document's own location is fetched over the network.
        // Otherwise only a reference whose hash starts with the fragment prefix is handled, and
        // any other value leaves output as created.
        if (!owner.getDocument().getLocation().equals(href, true))
        {
            // Load image
            RequestMessage request = new RequestMessage(href);
            try
            {
                // The network call can throw. In that case the request is still disposed by the
                // outer finally and nothing is drawn. A response that is not successful also draws
                // nothing.
                ResponseMessage response = owner.getDocument().getContext().getNetwork().send(request);
                try
                {
                    // If loaded
                    if (response.isSuccess())
                    {
                        // Map to output buffer
                        if (MimeType.op_Equality(response.getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.SVG) )
                        {
                            // Render the referenced document to image bytes
                            byte[] bytes = CssValues.readBytes(href, context.getFilterElement());
                            // For SVG content the response body is not decoded. The bytes come
                            // from CssValues.readBytes with the filter element, and those bytes
                            // are decoded into a bitmap.
                            MemoryStream2 memory=new MemoryStream2(bytes);
                            try
                            {
                               Bitmap2 bitmap = new Bitmap2(memory);
                                try
                                {
                                    drawImage(
                                        bitmap, 
                                        sourceRegion.copy(), 
                                        new SVGRect(0,0,bitmap.getWidth(),bitmap.getHeight()), 
                                        output);
                                }
                                finally
                                {
                                    // Resources are disposed in reverse order of creation: bitmap,
                                    // memory stream, response, request. Each sits in its own
                                    // finally, so an exception while drawing still releases all of
                                    // them.
                                    if (bitmap != null)
                                    {
                                        bitmap.dispose();
                                    }
                                }
                                 
                            }
                            finally
                            {
                                if(memory!=null)
                                {
                                    memory.dispose();
                                }
                            }
                            
                           
                        }
                        else
                        {
                            // For any other media type, the whole response stream is read into a
                            // byte array and decoded as a bitmap.
                            MemoryStream2 memory=new MemoryStream2(CommonUtils.toByteArray(response.getContent().readAsStream()));
                            try
                            {
                              Bitmap2 bitmap = new Bitmap2(memory);
                                try
                                {
                                    // The source rectangle is the bitmap's full pixel size, so the
                                    // entire image is fitted into the region.
                                    drawImage(
                                        bitmap, 
                                        sourceRegion.copy(), 
                                        new SVGRect(0,0,bitmap.getWidth(), bitmap.getHeight()), 
                                        output);
                                }
                                finally
                                {
                                    if (bitmap != null)
                                    {
                                        bitmap.dispose();
                                    }
                                }
                                 
                            }
                            finally
                            {
                                if(memory!=null)
                                {
                                    memory.dispose();
                                }
                            }
                           
                        }
                        
                    }
               }
               finally
               {
                   if(response!=null){response.dispose();}
               }
            }
            finally
            {
                if(request!=null){request.dispose();}
            }
        }
        else if (StringHelper.startsWith(href.getHash(), StringHelper.FRAGMENT_PREFIX))
        {
            // Process internal references
            Bitmap2 bitmap = context.renderToImage(
                (SVGElement)owner.getDocument().getElementById(StringHelper.substring(href.getHash(),1)));
            
            // The element id is the hash with its first character removed. Unlike the external
            // case, the source rectangle given to drawImage uses the stored region's width and
            // height rather than the bitmap's.
            try
            {
                drawImage(
                    bitmap, 
                    sourceRegion.copy(),
                    new SVGRect(0,0,sourceRegion.getWidth(),sourceRegion.getHeight()), 
                    output);
            }
            finally
            {
                if (bitmap != null)
                {
                    bitmap.dispose();
                }
            }
        }
    }

    
    private void drawImage(Bitmap2 bitmap, Rectangle2 bounds, SVGRect destRect, PixelCanvas output)
    {
        // Create temporary surface
        Bitmap2 surface = new Bitmap2(bounds.getWidth(), bounds.getHeight(), 2498570);
        // The view box maps destRect, the image area, onto a viewport at the origin with the
        // region's size, scaling and aligning according to aspectRatio.
        try
        {
           // Compute the view box transform honouring the aspect ratio
           SVGMatrix viewBox = PathMath.computeViewBoxTransform(
               destRect,
               new SVGRect(0,0,bounds.getWidth(), bounds.getHeight()), 
               aspectRatio);
            
            // Draw bitmap
            GraphicsContext graphics = GraphicsContext.create(surface);
            try
            {
                // The six SVGMatrix entries a to f are copied in order into a Matrix2. The bitmap
                // is then drawn at 0,0 at its own size and lands where the view box places it.
                graphics.setTransform(new Matrix2(
                    viewBox.getA(), 
                    viewBox.getB(), 
                    viewBox.getC(), 
                    viewBox.getD(), 
                    viewBox.getE(), 
                    viewBox.getF()));
                graphics.drawBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
           finally
           {
               // The graphics context is disposed in its own finally before the surface is copied
               // into output. The surface itself is disposed last, even if loading fails.
               if (graphics != null) { graphics.dispose(); }
           }
            
            output.loadFrom(bounds.copy(), surface, false);
        }
        finally
        {
            if (surface != null) { surface.dispose(); }
        }
    }
}
