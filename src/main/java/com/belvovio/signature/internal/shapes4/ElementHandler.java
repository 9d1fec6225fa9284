/*
 * Implements the four ElementHandler2 callbacks against a CellAddressing writer. Open writes the
 * rendered value resolved for the held font, close writes byte 2 and may move the writer into
 * state 6 with depth 2, text writes byte 0, and empty writes nothing.
 */
package com.belvovio.signature.internal.shapes4;

class ElementHandler implements ElementHandler2
{
    FontHolder font;

    void reset()
    {
        // After reset, handleOpen resolves with a null font.
        this.font = null;
    }


    @Override
    public void handleOpen(EvalContext context, CellAddressing writer)
    {
        CellValue v = ValueResolver.resolve(context, this.font);
        // A null result is replaced with ErrorValue.DEFAULT, so open always writes a value.
        if (v == null) 
            v = ErrorValue.DEFAULT;
        writer.writeValue(v.render(context), context);
    }


    @Override
    public void handleClose(EvalContext context, CellAddressing writer)
    {
        writer.writeByte((byte) 2);
        // Only a writer in state 0 is moved; writers in any other state keep their state and
        // depth.
        if (writer.state == 0)
        {
            writer.state = 6;
            writer.depth = 2;
        }
    }


    @Override
    public void handleText(EvalContext context, CellAddressing writer)
    {
        writer.writeByte((byte) 0);
    }


    @Override
    public void handleEmpty(EvalContext context, CellAddressing writer)
    {
    }
}
