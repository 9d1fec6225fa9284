/*
 * Sets a pattern on the fill paint. The last operand is taken as a name and looked up in the top
 * resource cache's getPropertyMap. The entry is cast to Pattern2, stored on the current state's
 * fill ColorState, and the state is written back to the owner.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorState;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.c.a.s.internal.patterns.Pattern2;

public class SetFontOperator2 implements PdfOperator {

    private final GraphicsStateOwner context;

    private final Stack<ResourceCache> resourceStack;

    public SetFontOperator2(GraphicsStateOwner context, Stack<ResourceCache> resourceStack) {
        this.context = context;
        this.resourceStack = resourceStack;
    }

    @Override
    public void execute(final Operator2 operator, List<PdfObject> arguments) {
        // The operand list must be non-empty. A null list throws here, and an empty list takes the
        // else branch and reads index -1.
        int size = arguments.size();

        PdfName name;
        // Whatever the operand count, the name is always the last operand.
        if (size == 1) {
            name = ((PdfName) arguments.get_Item(0));
        }
        else {
            ObjectList operands = new ObjectList();
            for (int i = 0; i < size - 1; i++) {
                operands.add(arguments.get_Item(i));
            }
            name = ((PdfName) arguments.get_Item(size - 1));
        }

        // An entry under the name that is not a Pattern2 fails this cast with ClassCastException.
        Pattern2 resource = (Pattern2) this.resourceStack.peek().getPropertyMap().get_Item(name.getValue());
        GraphicsState gs = this.context.getCurrentState();
        ColorState fillAndStrokePattern = gs.getFillPaint();
        fillAndStrokePattern.setPattern(resource);
        gs.setFillPaint(fillAndStrokePattern);
        this.context.setCurrentState(gs);
    }
}
