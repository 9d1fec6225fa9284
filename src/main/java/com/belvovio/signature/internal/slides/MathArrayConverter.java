/*
 * Converts equation arrays in both directions between the markup form and the presentation model
 * form. Each direction converts the array properties through MathConverter2 and each contained
 * element through MathElementConverter2, and keeps the elements in order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EquationArray;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class MathArrayConverter
{
    public static MathArray toMathArray(EquationArray source, PresentationContext4 context)
    {
        // When the source has no properties, the model gets null properties; no default is filled
        // in.
        MathArrayProperties arrayProperties = null;
        if (source.getArrayProperties() != null)
            arrayProperties = MathConverter2.toModel(source.getArrayProperties(), context);

        // A null element list produces an empty model list, not a null one.
        List<IMathElement> elements = new List<IMathElement>();
        if (source.getElements() != null)
        {
            for (MathElement2 element : source.getElements())
                elements.addItem(MathElementConverter2.toMathElement(element, context));
        }

        return new MathArray(elements, arrayProperties);
    }

    public static EquationArray fromMathArray(MathArray source, PptxExportContext context)
    {
        // A null model array yields null, so callers must handle a null result.
        EquationArray result = null;
        if (source != null)
        {
            result = new EquationArray();

            result.setArrayProperties(MathConverter2.fromMathArray(source, context));

            if (source.getArguments() != null)
            {
                // An explicit iterator lets the finally block dispose of it even when an element
                // conversion throws.
                Iterator iterator = source.getArguments().iterator();
                try
                {
                    while (iterator.hasNext())
                        result.addElement(MathElementConverter2.fromMathElement((IMathElement) iterator.next(), context));
                }
                finally
                {
                    // Release the iterator when it is disposable
                    if (TypeHelper.implementsType(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }
            }
        }

        return result;
    }
}
