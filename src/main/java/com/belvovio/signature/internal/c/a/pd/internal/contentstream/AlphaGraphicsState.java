/*
 * Holds a stroking and a non-stroking opacity and writes them as one PDF object holding an
 * /ExtGState dictionary, with /CA for stroking and /ca for non-stroking opacity. When the context
 * reports transparency disabled, both entries are written as 1.0 whatever the stored values.
 * isSameAs compares two instances by their two values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;

public class AlphaGraphicsState extends PdfObject
{
    /**
     * Both opacities start at 1.0, fully opaque, so an instance left unset writes an opaque state.
     */
    private float strokeAlpha = 1.0f;
    private float fillAlpha = 1.0f;

    public AlphaGraphicsState(PdfContext context)
    {
        super(context);
    }

    @Override
    public void writeObject(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeNameValue("/Type", "/ExtGState");
        // The check is made at write time, so the stored values stay unchanged and are simply not
        // used in the output.
        if (context.isTransparencyDisabled())
        {
            writer.writeNameValue("/CA", "1.0");
            writer.writeNameValue("/ca", "1.0");
        }
        else
        {
            writer.writeEntry("/CA", strokeAlpha);
            writer.writeEntry("/ca", fillAlpha);
        }
        writer.writeDictEnd();
        writer.endObject();
    }

    public boolean isSameAs(AlphaGraphicsState other)
    {
        // Uses exact float equality on both values; a null argument gives false.
        return other != null
                && strokeAlpha == other.strokeAlpha
                && fillAlpha == other.fillAlpha;
    }

    @Override
    public int getType()
    {
        return 3;
    }

    /**
     * @return The stroke alpha-transparency value for operations.
     */
    public float getStrokeAlpha()
    {
        return strokeAlpha;
    }

    /**
     * @param strokeAlpha The stroke alpha-transparency value for operations.
     */
    public void setStrokeAlpha(float strokeAlpha)
    {
        this.strokeAlpha = strokeAlpha;
    }

    /**
     * @return the fillAlpha
     */
    public float getFillAlpha()
    {
        return fillAlpha;
    }

    /**
     * @param fillAlpha the fillAlpha to set
     */
    public void setFillAlpha(float fillAlpha)
    {
        this.fillAlpha = fillAlpha;
    }
}
