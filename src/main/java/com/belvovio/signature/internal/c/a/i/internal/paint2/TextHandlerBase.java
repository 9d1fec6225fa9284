/*
 * Draws a string into a layout rectangle using a font, a paint and an optional string format, all
 * drawn from the record and the state's object table. The format object, found through the
 * record's count value, makes the text vertical when bit 2 of its flags is set, and that choice is
 * passed to font conversion. The font comes from the low byte of the object index. The paint is
 * either an inline ARGB colour or a table brush. computeBaselineShift is shared with the
 * subclass's positioned text path.
 */
package com.belvovio.signature.internal.c.a.i.internal.paint2;

import com.belvovio.signature.internal.emfplus.convert.BrushConverter;
import com.belvovio.signature.internal.emfplus.convert.CommonConverter;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.drawing2d.MatrixWrapper;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.PaintSource;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.StringFormat2;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.graphics.Unit2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.objects.BrushRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Header;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.StringProperties;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.readers.RectangleReader;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.state.RenderState;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.units.UnitScaler;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.Enum;

import java.util.Locale;

public class TextHandlerBase implements RecordHandler
{
    @Override
    public void execute( RecordHeader record, EmfStateManager state, Metafile metafile )
            throws EmfException2
    {
        StringProperties runRecord = (StringProperties) record;
        // The count field serves as the format slot; an empty slot leaves both the header and the
        // converted format null.
        Header pont = (Header) state.getObject( runRecord.getCount() );
        StringFormat2 font = ( pont != null ) ? CommonConverter.convertPen( pont ) : null;
        // Vertical only when a format exists and its flag bit 2 is set: flags 0x6 give vertical,
        // 0x4 do not.
        boolean vertical = ( font != null ) && ( ( font.getFormatFlags() & 2 ) != 0 );
        GdiFont nFont = CommonConverter.convertFont( (TextRun) state.getObject( runRecord.getObjectIndex() & 0xFF ), vertical );
        TransformablePaint brush = runRecord.isActive() ? new PaintSource(
                Color2.fromArgb( runRecord.getIndex() ) ) : BrushConverter
                .convertBrush( (BrushRecord) state.getObject( runRecord.getIndex() ) );
        // The rectangle is a mutable object handed to adjustOrigin before it reaches the canvas.
        RectangleF2 rect = RectangleReader.toRectangle( runRecord.getBounds() );
        String text = runRecord.getLabel();

        adjustOrigin( state.getCanvas(), nFont, vertical, pont, font, rect );

        // With a format, the five-argument drawString applies it; otherwise the four-argument
        // overload is used.
        if ( font != null )
        {
            state.getCanvas().drawString( text, nFont, brush, rect, font );
        }
        else
        {
            state.getCanvas().drawString( text, nFont, brush, rect );
        }
    }

    /**
     * Chooses the inputs for computeBaselineShift and the axis to move. The header's scale becomes
     * the spacing and the format's direction decides vertical compensation. The separately passed
     * vertical flag picks whether the rectangle's y or x is moved.
     */
    private void adjustOrigin( GraphicsCanvas canvas, GdiFont font, boolean vertical, Header pont,
                               StringFormat2 format, RectangleF2 rect )
    {
        // the shift is computed but not applied, so the rectangle keeps its position
        float baselineAdjust = 0;

        // The direction passed here comes from isDirectionVertical on the format, not from the
        // flag bit that set the vertical argument.
        if ( pont != null )
        {
            computeBaselineShift( canvas, font, pont.getScale(), ( format != null ) && format
                    .isDirectionVertical() );
        }
        else
        {
            computeBaselineShift( canvas, font, 0, false );
        }
        if ( vertical )
        {
            rect.setY( rect.getY() + baselineAdjust );
        }
        else
        {
            rect.setX( rect.getX() + baselineAdjust );
        }
    }

    /**
     * The factor is hspace minus one sixth for non-vertical text, or hspace alone for vertical
     * text. An exact zero returns at once without unit scaling. For example, hspace 0.5 horizontal
     * gives a factor of 1/3, and if computeScale yields 24 the result is 8.
     */
    protected float computeBaselineShift( GraphicsCanvas canvas, GdiFont font, float hspace,
                                          boolean directionVertical )
    {
        // non-vertical text is compensated by one sixth of the font size
        final float compensation = directionVertical ? 0 : 1.0f / 6;
        final float factor = hspace - compensation;

        if ( factor == 0 )
        {
            return 0;
        }
        return factor * UnitScaler.computeScale( font.getSize(), font.getUnit(), canvas );
    }

    /**
     * Static, so numbering continues across all handler instances for the life of the class.
     */
    private static int drawStringCount = 0;

    /**
     * Increments the counter and writes a numbered function body to standard error. The body holds
     * the canvas width and height, the current transform, the font with its unit name from
     * Enum.getName, the layout rectangle and a drawString line.
     */
    private void logDrawString( RenderState canvas, GdiFont font, String text, RectangleF2 rect )
    {
        drawStringCount++;
        System.err.println( "//====================================================================" );
        System.err.println( String.format( "private void drawString_%d(Graphics g) {", drawStringCount ) );
        System.err.println( String.format( Locale.ENGLISH,
                "//Graphics.dpiX = %ff, dpiY = %ff", canvas.getCanvas().getWidthF(), canvas.getCanvas()
                        .getHeightF() ) );
        final MatrixWrapper nMatrix = canvas.getCanvas().getTransformR();
        System.err.println( String.format( Locale.ENGLISH,
                "g.setTransform(new Matrix(%ff, %ff, %ff, %ff, %ff, %ff));",
                nMatrix.toAffineTransform().getScaleX(),
                nMatrix.toAffineTransform().getShearY(),
                nMatrix.toAffineTransform().getShearX(),
                nMatrix.toAffineTransform().getScaleY(),
                nMatrix.toAffineTransform().getTranslateX(),
                nMatrix.toAffineTransform().getTranslateY() ) );

        System.err.println( String.format( Locale.ENGLISH,
                "Font msFont = new Font(\"%s\", %ff, FontStyle.Regular, GraphicsUnit.%s);",
                font.getFamily().getName(),
                font.getSize(),
                Enum.getName( Unit2.class, font.getUnit() ) ) );

        System.err.println( String.format( Locale.ENGLISH,
                "RectangleF msLayoutRect = new RectangleF(%ff, %ff, %ff, %ff);",
                rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight() ) );

        System.err
                .println( String.format( "g.drawString(\"%s\", msFont, new SolidBrush(Color.getBlack()), msLayoutRect);",
                        text ) );
        System.err.println( "}" );
    }
}
