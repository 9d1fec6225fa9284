/*
 * Takes a font name and a number, looks the name up among the fonts of the top resource cache, and
 * stores the font in the current state's parameters with the number as character spacing. A name
 * missing from the cache falls back to FontFactory's default font, so whenever two or more
 * operands are present a font is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.font3.FontFactory;
import com.belvovio.signature.internal.font3.FontProgram;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsParameters;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;

public class SetFontOperator implements PdfOperator {

    private final GraphicsStateOwner context;

    private final Stack<ResourceCache> resourceStack;

    public SetFontOperator(GraphicsStateOwner context, Stack<ResourceCache> resourceStack) {
        this.context = context;
        this.resourceStack = resourceStack;
    }

    @Override
    public final void execute(Operator2 operator, List<PdfObject> operands) {
        // A null list or fewer than two operands changes nothing. Operand 0 must be a PdfName and
        // operand 1 a NumberObject, or the casts throw.
        if (operands != null && operands.size() >= 2) {
            PdfName name = (PdfName) operands.get_Item(0);
            float sz = ((NumberObject) operands.get_Item(1)).getFloat();

            GraphicsState gs = context.getCurrentState();
            GraphicsParameters parameters = gs.getMatrix().copy();
            // The second operand becomes the character spacing; for example, operands /F1 12 set
            // it to 12.
            parameters.setCharSpacing(sz);

            ResourceCache resourceCache = resourceStack.peek();

            FontProgram font;
            String fontName = name.getName();
            // The lookup key is the name's string form taken from the PdfName.
            if (resourceCache.getFonts().containsKey(fontName)) {
                font = (FontProgram) resourceCache.getFonts().get_Item(fontName);
            } else {
                font = FontFactory.createDefaultFont();
            }

            parameters.setFont(font);
            gs.setMatrix(parameters.copy());

            context.setCurrentState(gs);
        }
    }
}
