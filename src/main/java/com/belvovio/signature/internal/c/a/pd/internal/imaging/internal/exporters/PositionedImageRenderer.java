/*
 * Builds the vector page canvas for an image described by a DibHeader, sized and placed according
 * to the positioning value in the rasterization options. createRasterizer works out a page size
 * and a picture rectangle for that positioning and makes a Canvas sized in inches, borders
 * included. rasterizeContent then fills the canvas with an optional background rectangle and the
 * image content, drawn through a transform from the picture rectangle to the page. The disposable
 * that rasterizeContent returns is held until releaseManagedResources disposes it. Pixels convert
 * to inches at 96 per inch throughout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.CanvasFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.CanvasSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.PageCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.RendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.common.TypeUtils;

public class PositionedImageRenderer extends VectorRasterizationBase
{
    /**
     * Header data of the source; it is also cast to Image2 for the watermark and the native image,
     * so it must be an Image2 as well.
     */
    private final DibHeader image;
    /**
     * Decides the background rule in rasterizeContent and whether a watermark is drawn.
     */
    private final int renderMode;
    /**
     * Canvas returned by the latest rasterizeContent call, disposed on release.
     */
    private Disposable cachedResult;

    public PositionedImageRenderer( DibHeader image, int renderMode )
    {
        this.image = image;
        this.renderMode = renderMode;
    }

    @Override
    protected Canvas createRasterizer( LayoutSettings rasterizationOptions, Rectangle2 cropArea )
    {
        V4Header wmfOptions = validateOptions( V4Header.class, rasterizationOptions );
        RectangleF2 bounds = new RectangleF2();
        int positioning = wmfOptions.getPositioning();
        // A defined header turns positioning 1 into 2, so such images are placed by their header
        // bounding box. Other values are kept.
        if( image.getHeader().isDefined() && positioning == 1 )
        {
            positioning = 2;
        }

        RectangleF2 pictureBounds;
        RectangleF2 visualBounds;
        float pageWidth, pageHeight;
        switch( positioning )
        {
            // Positioning 0: the page size in pixels is the image size times 96, unless a crop
            // area sets it. The picture rectangle is built in pixels and then passed through
            // RectangleF2.divide by 96.
            case 0:
                if( cropArea.hasBounds() )
                {
                    pageWidth = cropArea.getWidth();
                    pageHeight = cropArea.getHeight();
                    pictureBounds = new RectangleF2();
                    // With a crop, the picture keeps the crop size and is shifted half the image
                    // width left, with its Y at half the image height minus the crop height.
                    // Example: image 2 by 1 and crop 100 by 40 give X -96 and Y 8 before the
                    // division.
                    pictureBounds.setX( -( image.getWidthF() * 96.0F / 2.0F ) );
                    pictureBounds.setY( image.getHeightF() * 96.0F / 2.0F - cropArea.getHeight() );
                    pictureBounds.setWidth( cropArea.getWidth() );
                    pictureBounds.setHeight( cropArea.getHeight() );
                }
                else
                {
                    // Without a crop, the picture is centred on the origin. Example: image 2 by 1
                    // gives a page of 192 by 96 and a picture of -96, -48, 192, 96 before the
                    // division.
                    pageWidth = image.getWidthF() * 96.0F;
                    pageHeight = image.getHeightF() * 96.0F;
                    pictureBounds = new RectangleF2();
                    pictureBounds.setX( -pageWidth / 2.0F );
                    pictureBounds.setY( -pageHeight / 2.0F );
                    pictureBounds.setWidth( pageWidth );
                    pictureBounds.setHeight( pageHeight );
                }
                RectangleF2.divide( pictureBounds, 96.0F ).CloneTo( pictureBounds );
                break;
            // Positioning 1: the picture is the image size centred on the origin, in the image's
            // own units, while the page size comes from the options.
            case 1:
                pageWidth = image.getWidthF();
                pageHeight = image.getHeightF();
                pictureBounds = new RectangleF2();
                pictureBounds.setX( -pageWidth / 2.0F );
                pictureBounds.setY( -pageHeight / 2.0F );
                pictureBounds.setWidth( pageWidth );
                pictureBounds.setHeight( pageHeight );
                pageWidth = rasterizationOptions.getPageWidth();
                pageHeight = rasterizationOptions.getPageHeight();
                break;
            case 2:
                // Positioning 2: the header's bounding box is normalised so that X and Y are its
                // smaller edges and width and height are positive, whichever way the box was
                // stored.
                image.getHeader().getBoundBox().CloneTo( bounds );
                bounds = new RectangleF2(
                        MathHelper2.min( bounds.getLeft(), bounds.getRight() ),
                        MathHelper2.min( bounds.getTop(), bounds.getBottom() ),
                        MathHelper2.abs( bounds.getWidth() ), MathHelper2.abs( bounds.getHeight() ) );
                // A crop area sets the page size in pixels; otherwise the page is the box size
                // times 96.
                if( cropArea.hasBounds() )
                {
                    pageWidth = cropArea.getWidth();
                    pageHeight = cropArea.getHeight();
                }
                else
                {
                    pageWidth = bounds.getWidth() * 96.0F;
                    pageHeight = bounds.getHeight() * 96.0F;
                }
                // one pixel at 96 dpi, in inches
                float em = 1f / 96f;
                // The visible rectangle is moved in by one em on the left and loses one em of
                // width and of height. Example: box 0,0,2,1 gives about 0.0104, 0, 1.9896, 0.9896.
                visualBounds = new RectangleF2( bounds.getX() + em, bounds.getY(), bounds.getWidth() - em,
                        bounds.getHeight() - em );
                pictureBounds = visualBounds;
                break;
            // Any other positioning value is rejected, and the message names it through its enum
            // name.
            default:
                throw new NotSupportedException(
                        StringFormatter.format( "Specified positioning type is not supported: {0}",
                                new Object[] { TypeUtils.getEnumName( SingleEraCalendar.class, wmfOptions.getPositioning() ) } ) );
        }

        // The canvas is sized in inches, with a border on each side. Example: a 192 px page with
        // border X 12 gives (192 + 24) / 96 = 2.25 inches wide.
        Canvas pageCanvas = new Canvas(
                ( float )FloatMath
                        .divide( pageWidth + rasterizationOptions.getBorderX() * 2.0F,
                                96.0 ),
                ( float )FloatMath
                        .divide( pageHeight + rasterizationOptions.getBorderY() * 2.0F,
                                96.0 ) );
        // The previous cachedResult is replaced by this call's canvas.
        cachedResult = rasterizeContent( pageCanvas, pageWidth, pageHeight, pictureBounds, wmfOptions, cropArea );
        // A watermark is drawn for every render mode except 1.
        if( renderMode != 1 )
        {
            renderWatermark( pageCanvas, ( Image2 )image, Color2.EMPTY );
        }

        return pageCanvas;
    }

    @Override
    protected void checkPageSize( LayoutSettings templateOptions )
    {
        // Only positioning 1 takes its page size from the options, and only that value gets the
        // base size check. The check reads the options' raw value, not the one createRasterizer
        // may change from 1 to 2.
        if( templateOptions.getPositioning() == 1 )
        {
            super.checkPageSize( templateOptions );
        }
    }

    @Override
    protected void releaseManagedResources()
    {
        // Disposes the cached canvas and clears the field, so a second release skips it, then lets
        // the base class release its own resources.
        if( cachedResult != null )
        {
            cachedResult.dispose();
            cachedResult = null;
        }
        super.releaseManagedResources();
    }

    /**
     * Puts a new root element on the page canvas and adds the optional background. It then renders
     * the image through a PageCanvas whose transform maps the picture bounds to page inches, and
     * returns the source canvas for the caller to dispose.
     */
    private Disposable rasterizeContent( Canvas pageCanvas, float pageWidth, float pageHeight, RectangleF2 bounds,
                                         V4Header wmfOptions, Rectangle2 cropArea )
    {
        CanvasElement root = new CanvasElement();
        pageCanvas.setRootElement( root );

        Color2 backColor = new Color2( wmfOptions.getBackgroundColor().toArgb() );
        // A background rectangle covers the whole canvas in two cases: mode 0 with a colour not
        // equal to EMPTY, or mode 1 with a non-transparent colour.
        if( ( renderMode == 0 && !Color2.isEqual( backColor, Color2.EMPTY ) ) ||
                ( renderMode == 1 && !backColor.isTransparent() ) )
        {
            Annotation2 background = Annotation2.of( new RectangleShape( 0.0F, 0.0F, pageCanvas.getWidth(),
                    pageCanvas.getHeight() ) );
            background.setColor( new ColorValue( backColor ) );
            root.addChild( ( ContentNode )background );
        }

        // The page size and the option borders are converted from pixels to inches to match the
        // canvas units.
        float pageWidthInch = ( float )FloatMath.divide( pageWidth, 96.0 );
        float pageHeightInch = ( float )FloatMath.divide( pageHeight, 96.0 );
        float headerBorderXInch = ( float )FloatMath.divide( wmfOptions.getBorderX(), 96.0 );
        float headerBorderYInch = ( float )FloatMath.divide( wmfOptions.getBorderY(), 96.0 );

        // With a crop, the extent to fit is the crop size in inches; otherwise it is the size of
        // the picture bounds.
        float bbWidthInch = cropArea.hasBounds() ? cropArea.getWidth() / 96.0F : bounds.getWidth();
        float bbHeightInch = cropArea.hasBounds() ? cropArea.getHeight() / 96.0F : bounds.getHeight();

        // Example: a 192 px page (2 in) over a 1 in extent gives scaleKx 2. A zero extent yields
        // an infinite or NaN factor.
        float scaleKx = pageWidthInch / bbWidthInch;
        float scaleKy = pageHeightInch / bbHeightInch;

        // Built in three steps: an offset by the border, a scale with Y negated so the vertical
        // axis is flipped, and a shift by the bounds X and by Y plus height.
        Matrix2 transform = new Matrix2();
        transform.translate( headerBorderXInch, headerBorderYInch, 0 );
        transform.scale( scaleKx, -scaleKy, 0 );
        transform.translate( -bounds.getX(), -bounds.getY() - bounds.getHeight(), 0 );
        // A crop shifts the content further by the crop position in inches; X and Y take opposite
        // signs because Y is flipped.
        if( cropArea.hasBounds() )
        {
            transform.translate( -cropArea.getX() / 96.0F, cropArea.getY() / 96.0F,
                    0 );
        }

        // The image's native image is wrapped in a CanvasSource, and the canvas of that source is
        // what this method returns.
        CanvasSource source = CanvasFactory.create( ( ( Image2 )image ).getNativeImage() );
        PageCanvas pageRenderer = new PageCanvas( wmfOptions.getResolutionSettings(), source );
        // The transform is registered with the page renderer before the header's renderer draws
        // into it.
        pageRenderer.addShape( transform );

        CanvasElement cacheRoot = pageRenderer.getBitmapCache();
        // With any positive border, the cache is clipped to the page area inside the border,
        // mapped by the transform's matrix. Without a border the clip is cleared.
        if( headerBorderXInch > 0.0F || headerBorderYInch > 0.0F )
        {
            cacheRoot.setClip( Annotation2.of( new RectangleShape( headerBorderXInch, headerBorderYInch,
                    pageWidthInch, pageHeightInch ) ) );
            cacheRoot.getClip().setBounds( transform.getTransform() );
        }
        else
        {
            cacheRoot.setClip( ( Annotation2 )null );
        }

        // A renderer chosen from the header draws the content into the page renderer, styles are
        // applied, and the result becomes the root element's transform.
        RendererFactory.createRenderer( image.getHeader() ).render( pageRenderer );
        pageRenderer.applyStyles();
        root.setTransform( pageRenderer.getResult() );

        return source.getCanvas();
    }
}
