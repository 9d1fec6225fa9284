/*
 * Renders a string at per-character positions, either through drawString calls or as glyph
 * outlines filled through drawTextMask. Bits of the record's size value steer the work. Bit 2
 * marks vertical text for font conversion and offsets, bit 1 selects the drawString path, and bit
 * 4 selects a single origin at the first position instead of one origin per character. When the
 * record carries a matrix, it replaces the canvas transform for the draw, and a finally block
 * restores the saved one.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.imaging.cache.PointF2;
import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.emfplus.convert.CommonConverter;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.drawing2d.MatrixWrapper;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.Environment2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.objects.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.TableRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.PointReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.state.RenderState;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Locale;

public class TextDrawHandler extends TextHandlerBase
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        TableRecord runRecord = (TableRecord) record;
        // The vertical flag is needed twice: by the font converter here and by the positioned path
        // to choose which axis gets the per-character offset.
        boolean vertical = (runRecord.getSize() & 2) != 0;
        GdiFont font = CommonConverter.convertFont( (TextRun) state.getObject( runRecord.getObjectIndex() & 0xFF ), vertical );
        TransformablePaint brush = resolvePaint( state, runRecord );

        MatrixWrapper initialMatrix = null;
        try
        {
            if ( runRecord.getInfo() != null )
            {
                // The current transform is copied before being replaced so it can be put back
                // afterwards; the copy stays null when the record has no matrix, which makes the
                // finally block a no-op.
                initialMatrix = state.getCanvas().getTransformR().copy();

                state.getCanvas().setTransform13( CommonConverter.convertMatrix( runRecord.getInfo() ) );
            }

            PointF2[] source = runRecord.getItems();
            // Every item from index 0 to the array length is converted, with both reader flags
            // false.
            FloatPoint[] positions = PointReader.toPointRangeX( source, 0, source.length, false, false );
            String text = runRecord.getName();

            // Bit 1 of the size value chooses drawString per character; without it the
            // glyph-outline path is used.
            if ( ( runRecord.getSize() & 1 ) != 0 )
            {
                drawTextPositioned( state, runRecord, brush, font, vertical, text, positions );
            }
            else
            {
                drawTextGlyphs( state, runRecord, brush, font, text, positions );
            }
        }
        finally
        {
            // Restoring inside finally means an exception during drawing still leaves the canvas
            // transform as it was before this record.
            if ( initialMatrix != null )
            {
                state.getCanvas().setTransformR( initialMatrix );
            }
        }
    }

    /**
     * When isFlag15 is set, the byte value is an ARGB colour; otherwise the same byte value names
     * the brush slot, with no further masking.
     */
    private TransformablePaint resolvePaint( EmfStateManager state, TableRecord runRecord )
    {
        if ( runRecord.isFlag15() )
        {
            return new PaintSource( Color2.fromArgb( runRecord.getByteValue() ) );
        }
        else
        {
            return BrushConverter.convertBrush( (BrushRecord) state.getObject( runRecord.getByteValue() ) );
        }
    }

    /**
     * Positions are shifted up by the font's cell ascent from measureBaseline before drawString is
     * called. With bit 4 the whole string is drawn once at the first position. Otherwise each of
     * the first getLimit characters is drawn alone at its own position, plus an axis offset.
     */
    private void drawTextPositioned( RenderState canvas, TableRecord runRecord, TransformablePaint brush,
                                     GdiFont font, boolean vertical, String text, FloatPoint[] positions )
    {
        final float baselineAdjust = measureBaseline( font );

        // Bit 4 uses positions[0] only and skips the per-character offset entirely.
        if ( ( runRecord.getSize() & 4 ) != 0 )
        {
            FloatPoint origin = new FloatPoint( positions[0].getX(), positions[0].getY() );

            origin.setY( origin.getY() - baselineAdjust );
            canvas.getCanvas().drawString( text, font, brush, origin );
            return;
        }

        final GraphicsCanvas target = canvas.getCanvas();
        // With hspace 0 and a non-vertical direction, the factor is minus one sixth. For example,
        // if UnitScaler gives 12 for this font, the offset is -2, applied along y for vertical
        // text and along x otherwise.
        final float offset = computeBaselineShift( target, font, 0, false );

        // The loop needs both the text and the positions array to hold at least getLimit entries;
        // a shorter one makes substring or the array access throw.
        for ( int i = 0, len = runRecord.getLimit(); i < len; ++i )
        {
            FloatPoint origin = new FloatPoint( positions[i].getX(), positions[i].getY() - baselineAdjust );

            if ( vertical )
            {
                origin.setY( origin.getY() + offset );
            }
            else
            {
                origin.setX( origin.getX() + offset );
            }
            // Drawing one character per call lets each character land at its own recorded position
            // instead of being laid out by drawString.
            target.drawString( text.substring( i, i + 1 ), font, brush, origin );
        }
    }

    /**
     * Builds one AWT glyph vector from the character codes, then fills each glyph outline,
     * translated to a position, through drawTextMask. Unlike the positioned path, no ascent or
     * one-sixth offset is applied here.
     */
    private void drawTextGlyphs( RenderState canvas, TableRecord runRecord, TransformablePaint brush,
                                 GdiFont font, String text, FloatPoint[] positions )
    {
        // The low bytes of the characters are passed to createGlyphVector as glyph codes, so they
        // index the font's glyph table directly rather than being mapped as characters.
        int[] glyphs = toCharCodes( text );
        Font nativeFont = GdiFont.toNativeFont( font );
        FontRenderContext fontRenderContext = canvas.getGraphics().getFontRenderContext();
        GlyphVector vector = nativeFont.createGlyphVector( fontRenderContext, glyphs );
        final GraphicsCanvas target = canvas.getCanvas();

        // With bit 4, every glyph is translated by the same first position; getGlyphOutline
        // already places each glyph at its spot in the vector's own layout, so the run keeps its
        // spacing.
        if ( ( runRecord.getSize() & 4 ) != 0 )
        {
            FloatPoint origin = new FloatPoint( positions[0].getX(), positions[0].getY() );

            for ( int i = 0; i < runRecord.getLimit(); ++i )
            {
                Shape shape = vector.getGlyphOutline( i );
                AffineTransform translate = AffineTransform.getTranslateInstance( origin.getX(), origin.getY() );
                GraphicsPath2 path = GraphicsPath2.fromShape( translate.createTransformedShape( shape ) );

                target.drawTextMask( brush, path );
            }
        }
        else
        {
            // Without bit 4, each glyph outline is moved by its own recorded position, and the
            // loop reads getLimit entries from both the glyph vector and the positions.
            for ( int i = 0; i < runRecord.getLimit(); ++i )
            {
                FloatPoint origin = new FloatPoint( positions[i].getX(), positions[i].getY() );
                Shape shape = vector.getGlyphOutline( i );
                AffineTransform translate = AffineTransform.getTranslateInstance( origin.getX(), origin.getY() );
                GraphicsPath2 path = GraphicsPath2.fromShape( translate.createTransformedShape( shape ) );

                target.drawTextMask( brush, path );
            }
        }
    }

    /**
     * Each entry is the low 8 bits, 0 to 255, of the char at the same index in the text.
     */
    private int[] toCharCodes( String text )
    {
        int length = text.length();
        int[] result = new int[length];

        for ( int i = 0; i < length; ++i )
        {
            // For example, the char 0x00E9 stays 0xE9, while 0x0141 becomes 0x41.
            result[i] = text.charAt(i) & 0xFF;
        }
        return result;
    }

    /**
     * Scales the family's cell ascent from design units to font size. For example, an ascent of
     * 1600 with an em height of 2000 at size 10 gives 8.
     */
    private float measureBaseline( GdiFont font )
    {
        Environment2 family = font.getFamily();
        int style = font.getStyle();

        return family.getCellAscent( style ) * font.getSize() / family.getEmHeight( style );
    }

    /**
     * Writes the current transform, the font family and size, the text and its positions to
     * standard error, formatted as lines of drawing code. Locale.ENGLISH keeps a period as the
     * decimal mark in the formatted numbers.
     */
    private void logTextDebug( RenderState canvas, GdiFont font, String text, FloatPoint[] positions )
    {
        // for debug

        AffineTransform transform = canvas.getCanvas().getTransformR().toAffineTransform();

        System.err.println( String.format( Locale.ENGLISH,
                "g.setTransform(new Matrix(%ff, %ff, %ff, %ff, %ff, %ff));",
                transform.getScaleX(),
                transform.getShearY(),
                transform.getShearX(),
                transform.getScaleY(),
                transform.getTranslateX(),
                transform.getTranslateY()
        ) );

        System.err.println( String.format( Locale.ENGLISH,
                "msFont = new Font(\"%s\", %ff, FontStyle.Regular, GraphicsUnit.World);",
                font.getFamily().getName(), font.getSize() ) );

        System.err.println( String.format( "drawStringUsingPositions(\"%s\", new PointF[]{", text ) );
        for ( FloatPoint pointF : positions )
        {
            System.err.print( String.format( Locale.ENGLISH, "new PointF(%ff, %ff), ", pointF.getX(), pointF.getY() ) );
        }
        System.err.println( "}, g, msFont, msBrush);" );

        System.err.println();
    }
}
