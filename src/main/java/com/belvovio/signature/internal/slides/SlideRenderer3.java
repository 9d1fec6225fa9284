/*
 * Renders slide-level extras for a BaseSlide: a block of text lines drawn centered on the
 * renderer, and the fill brush for a slide background. renderText takes its lines from
 * LicenseInfo.getVersionInfo, or from text extracted from the presentation's text range when the
 * returned index array matches. It returns without drawing when any of three table or license
 * comparisons holds; otherwise drawCenteredLines draws the lines in bold 24-point Arial.
 * createBackgroundFill builds a shape context for the slide and turns the background's effective
 * fill into a FillBrush.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Arrays;

class SlideRenderer3
{
    ////////////////////////////////////////////////////////////////
    // Variables

    public final BaseSlide slide;

    ////////////////////////////////////////////////////////////////
    // Constructors

    public SlideRenderer3( BaseSlide slide )
    {
        if( slide == null )
        {
            throw new ArgumentNullException( "slide" );
        }

        this.slide = slide;
    }

    ////////////////////////////////////////////////////////////////
    // Methods

    public final Presentation getPresentation()
    {
        // The slide's presentation must be a Presentation, or the cast throws.
        return (Presentation)slide.getPresentation();
    }

    final void renderText( GraphicsRendererBase renderer )
    {
        String[] lines = null;
        Presentation presentation = getPresentation();

        // One-element arrays act as out parameters: extractTextBytes puts the byte array into
        // textHolder[0] and returns an index array.
        String[][] linesHolder = { lines };
        byte[][] textHolder = { null };
        int[] idx = Presentation.extractTextBytes( (TextRange)presentation.getTextRange(), textHolder );
        byte[] text = textHolder[0];

        // Default lines, replaced below only when the indexes match and some text bytes were
        // extracted.
        linesHolder[0] = LicenseInfo.getVersionInfo();

        if( Arrays.equals( idx, ChartLookupTables.seriesIndexes ) && text != null && text.length > 0 )
        {
            // The decoded text is split on any of the four listed line-break sequences, so "A\nB"
            // gives the lines "A" and "B".
            linesHolder[0] = StringHelper.split( Presentation.decodeText( text ), new String[] { "\r\n", "\n", "\r", "\n\r" }, 0 );
        }

        // The status stays primaryTable unless the cache reports secondaryTable and verify
        // completes, in which case the cache's status is read again.
        int[] status = PptTables.primaryTable;

        FontCache.getInstance();

        if( FontCache.getStatus() == PptTables.secondaryTable )
        {
            try
            {
                FontCache.getInstance().verify();
                FontCache.getInstance();
                status = FontCache.getStatus();
            }
            catch( IllegalStateException t )
            {
                // An IllegalStateException from verify resets the status to primaryTable. Other
                // exception types propagate.
                status = PptTables.primaryTable;

                PptHelper.ignore( t );
            }
        }

        String[] resultLines = linesHolder[0];

        // Returns without drawing when any one of three tests holds: the license data equals
        // suffixBytes and the shared context is a LicenseInfo, the indexes equal alternateIndexes,
        // or the status equals secondaryTable.
        if( (Arrays.equals( LicenseInfo.getLicenseData(), ByteTables.suffixBytes ) && SharedContext.getContext()!= null && SharedContext.getContext() instanceof LicenseInfo) || Arrays.equals( idx, ChartLookupTables.alternateIndexes ) || Arrays.equals( status, PptTables.secondaryTable ) )
        {
            return;
        }

        PortionStyle.FontState fontState = new PortionStyle.FontState();
        fontState.fontName = "Arial";
        fontState.fontSize = 24.0f;
        fontState.bold = true;

        // Passes a copy, so drawCenteredLines works on its own font state.
        drawCenteredLines( renderer, presentation, resultLines, fontState.copy() );
    }

    private void drawCenteredLines( GraphicsRendererBase renderer, Presentation presentation, String[] lines, PortionStyle.FontState fontState )
    {
        PortionStyle portionStyle = new PortionStyle( presentation, 72, fontState.copy() );
        // ARGB color with alpha 192, so the text is drawn partly transparent.
        portionStyle.setFillColor( ColorValue.fromArgb( 192, 255, 216, 207 ).toColor() );
        portionStyle.setLinked( true );
        portionStyle.setOptionalFlag( new Nullable<java.lang.Boolean>( true ) );

        // One size entry per line; each entry receives the measured size through copyTo in the
        // first loop.
        SizeF2[] sizes = (SizeF2[])SystemArray.toJavaArray( SystemArray.createInstance( TypeHelper.getType( SizeF2.class ), lines.length ) );

        PointF2 startPoint = new PointF2( 0.0f, 0.0f );
        float totalHeight = (float)0.0;

        // First pass: measures every line and sums the heights, which the vertical centering needs
        // before anything is drawn.
        for( int i = 0; i < lines.length; i++ )
        {
            renderer.measureString( lines[i], portionStyle ).copyTo( sizes[i] );
            totalHeight += sizes[i].getHeight();
        }

        // Centers the whole block vertically. For example, a height of 540 with three 30-high
        // lines gives a total of 90 and a start Y of (540 - 90) / 2 = 225.
        startPoint.setY( ( renderer.getHeight() - totalHeight ) / 2 );

        for( int i2 = 0; i2 < lines.length; i2++ )
        {
            // Each line is centered on its own width. For example, a width of 720 and a 200-wide
            // line give X = 260.
            startPoint.setX( ( renderer.getWidth() - sizes[i2].getWidth() ) / 2 );

            // Passes copies of the point and size, and startPoint is changed again after drawing.
            RectangleF2 rectangle = new RectangleF2( startPoint.copy(), sizes[i2].copy() );

            renderer.drawString( lines[i2], rectangle, portionStyle );

            // Advances by exactly the line's measured height, so lines stack with no extra gap.
            startPoint.setY( ( startPoint.getY() + sizes[i2].getHeight() ) );
        }
    }

    final FillBrush createBackgroundFill( Background background, ShapeFrame unscaledRect, GraphicsRendererBase renderer, ShapeRenderContext context )
    {
        // Stays null when no background is given.
        FillBrush fillBrush = null;

        if( background != null )
        {
            SlideShapeContext2 slideShapeContext;

            // The constructor is chosen by whether a renderer is present; only the renderer form
            // passes the extra argument 5.
            if( renderer != null )
            {
                slideShapeContext = new SlideShapeContext2( unscaledRect.cloneT(), renderer, null, slide, 5, context );
            }
            else
            {
                slideShapeContext = new SlideShapeContext2( unscaledRect.cloneT(), null, null, slide, context );
            }

            BackgroundFormat backgroundFormat = background.getEffectiveData();
            fillBrush = FillBrush.createFromFillData( slideShapeContext, (EffectiveFillFormat)backgroundFormat.getFillFormat() );

            // Only gradient fills get the font-scheme-changed flag from the background format.
            if( TypeHelper.isInstance( fillBrush, GradientFill2.class ) )
            {
                TypeHelper.cast( fillBrush, GradientFill2.class ).setFontSchemeChanged( backgroundFormat.hasFontSchemeChanged() );
            }
        }

        return fillBrush;
    }
}
