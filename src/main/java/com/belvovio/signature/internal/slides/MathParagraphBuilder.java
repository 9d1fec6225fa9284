/*
 * Converts a math paragraph in both directions between the MathParagraph model and its markup
 * element data. applyMathElement loads markup into the model, and readMathElement writes the model
 * back out. PositionConverter translates the justification, mapping one way on load and the
 * opposite way on write. MathBlockConverter turns each markup math element into one MathBlock, and
 * each block back into one element, in iteration order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.JustificationElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValue2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class MathParagraphBuilder {

    /**
     * Both paragraph arguments must be non-null, or ArgumentNullException names the missing one.
     * The existing blocks are cleared first, so repeated calls replace the content rather than
     * append to it. Justification changes only when both the paragraph properties and their
     * justification are present; otherwise the current value stays. setLoaded(true) runs only
     * after every block is read, so an exception from a block leaves the paragraph unflagged.
     */
    public static void applyMathElement(
            final MathParagraph mathParagraph,
            final com.belvovio.signature.internal.c.a.s.internal.markup2.MathParagraph mathParagraphElementData,
            final PresentationContext4 presentationContext) {
        if (mathParagraph == null) {
            throw new ArgumentNullException("mathParagraph");
        }
        if (mathParagraphElementData == null) {
            throw new ArgumentNullException("mathParagraphElementData");
        }

        mathParagraph.resetBlocks();

        if (mathParagraphElementData.getParaProperties() != null) {
            if (mathParagraphElementData.getParaProperties().getJustification() != null) {
                mathParagraph.setJustification(
                        PositionConverter.mapZeroToFour(mathParagraphElementData.getParaProperties().getJustification().getVal())
                );
            }
        }

        for (final com.belvovio.signature.internal.c.a.s.internal.markup2.MathElement el : mathParagraphElementData.getMathElements()) {
            final MathBlock mathBlock = new MathBlock();
            MathBlockConverter.readBlockElements(mathBlock, el, presentationContext);
            mathParagraph.add(mathBlock);
        }

        mathParagraph.setLoaded(true);

    }

    /**
     * Unlike the load direction, this always writes a justification element, even for the
     * paragraph's current default. It appends one new math element per block without clearing any
     * elements first. The iterator is disposed in finally when it implements IDisposable.
     */
    public static void readMathElement(
            final MathParagraph mathParagraph,
            final com.belvovio.signature.internal.c.a.s.internal.markup2.MathParagraph mathParagraphElementData,
            final PptxExportContext exportContext) {

        if (mathParagraph == null) {
            throw new ArgumentNullException("mathParagraph");
        }
        if (mathParagraphElementData == null) {
            throw new ArgumentNullException("mathParagraphElementData");
        }

        final MathValue2 mathValue = new MathValue2();
        mathValue.setVal(PositionConverter.mapFourToZero(mathParagraph.getJustification()));

        final JustificationElement justification = new JustificationElement();
        justification.setJustification(mathValue);

        mathParagraphElementData.setParaProperties(justification);

        Iterator iterator = mathParagraph.iterator();
        try {
            while (iterator.hasNext()) {
                MathBlockConverter.writeBlockElements(
                        (IMathBlock) iterator.next(),
                        mathParagraphElementData.addMathElement(),
                        exportContext
                );
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
