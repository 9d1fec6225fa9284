/*
 * Restyles a DrawingML shape as an unfilled line of 6350 EMU (half a point), with end cap 2 and
 * compound style 0. An arrow head of type 1 is added at the start or end according to two flags
 * read from the options at construction. isVisible always reports true.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Applies a plain outline with optional arrow heads to a shape.
 */
final class ShapeOutlineStyler extends ContentHandler
{
    private boolean hasStartArrow, hasEndArrow;
    public ShapeOutlineStyler(ConnectorOptions options)
    {
        // The start flag copies isBeginStyleNone and the end flag copies isEndStyleNone exactly as
        // the options report them.
        this.hasStartArrow = options.isBeginStyleNone();
        this.hasEndArrow = options.isEndStyleNone();
    }

    @Override
    public final boolean isVisible() {return true;}

    @Override
    public final void handle(DmlShape2 shape)
    {
        // The fill and outline are replaced with new objects on every call, so any fill or outline
        // the shape had before is discarded.
        shape.setFill(new NoEffectFill());
        shape.setOutline(new LineFormat3());
        shape.getOutline().setWidthEmu(6350.0);
        shape.getOutline().setEndCap(2);
        shape.getOutline().setCompoundStyle(0);

        if (hasStartArrow)
        {
            shape.getOutline().setStartArrowHead(new CloneableStyleNode2());
            shape.getOutline().getStartArrowHead().setType(1);
        }

        if (hasEndArrow)
        {
            shape.getOutline().setEndArrowHead(new ElementCopy());
            shape.getOutline().getEndArrowHead().setType(1);
        }
    }
}
