/*
 * Lays out a math function element. Each child gets its own copy of the incoming layout state, and
 * the children are laid out as one block. The second child is then moved right by a gap derived
 * from the state's weight, and the result is widened to match.
 */
package com.belvovio.signature.internal.slides;

final class MathFunctionLayout extends DrawingHandlerBase {

    public final LayoutState layoutState = new LayoutState();

    public MathFunctionLayout(MathFunction function, FormatProvider provider, LayoutState arg) {
        super(function, provider);
        arg.copyTo(this.layoutState);
        for (IMathElement functionElement : function.getChildren()) {
            this.addChild(functionElement, arg.copy());
        }
    }

    @Override
    protected ValueHolder measure(PointF4 point) {
        ValueHolder holder = MathBlockBox.layoutChildren(children, this.layoutState.copy()).getResult();

        // The gap is 15/96 of the weight: weight 96 gives 15 and weight 48 gives 7.5. The shift
        // below requires at least two children.
        float functionOffset = (15 * this.layoutState.weight) / 96.0f;

        // shift the second child to the right by the offset
        DrawingHandlerBase function = children.get_Item(1);
        PointF4 functionPoint = function.getLocation().duplicate();
        functionPoint.coordX += functionOffset;
        function.setLocation(functionPoint.duplicate());

        // Adds the same gap to the returned holder's scale so the result accounts for the shifted
        // child.
        holder.scale += functionOffset;
        return holder;
    }
}
