/*
 * Models a graphics-state dictionary that holds stroke and fill opacity and writes itself as a PDF
 * /ExtGState object. Equality and hashing use only the two alpha values, so two states with equal
 * opacities act as the same key in hash-based lookups.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

class ExtGState extends PdfObject
{
    /**
     * Both alphas start at 1, which is full opacity, until a setter changes them.
     */
    private float strokeAlpha = 1f;
    private float fillAlpha = 1f;

    ExtGState(DocumentContext context)
    {
        super(context);
    }

    @Override
    public void writeTo(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameString("/Type", "/ExtGState");
        // In PDF/A mode the stored alphas are ignored and both entries are written as full
        // opacity.
        if (context.isPdfA())
        {
            writer.writeNameString("/CA", "1.0");
            writer.writeNameString("/ca", "1.0");
        }
        else
        {
            writer.writeNameFloat("/CA", strokeAlpha);
            writer.writeNameFloat("/ca", fillAlpha);
        }
        writer.endDict();
        writer.endObject();
    }

    private boolean sameStateAs(ExtGState state)
    {
        return state != null
                && strokeAlpha == state.strokeAlpha
                && fillAlpha == state.fillAlpha;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ExtGState && sameStateAs((ExtGState) obj);
    }

    @Override
    public int hashCode()
    {
        // XOR of the raw float bits. For the default 1f and 1f the two bit patterns cancel, so the
        // hash is 0.
        return Float.floatToIntBits(fillAlpha)
                ^ Float.floatToIntBits(strokeAlpha);
    }

    @Override
    int getResourceType()
    {
        return 3;
    }

    void setStrokeAlpha(float strokeAlpha)
    {
        this.strokeAlpha = strokeAlpha;
    }

    void setFillAlpha(float fillAlpha)
    {
        this.fillAlpha = fillAlpha;
    }
}
