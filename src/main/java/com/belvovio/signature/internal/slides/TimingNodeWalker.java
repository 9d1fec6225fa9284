/*
 * Walks an animation timing tree recursively: processPar and processIterate call each other for
 * child nodes named "par" and "iterate", and other children are skipped. A node whose preset class
 * is neither 0 nor 1 yields an Effect, built from the parallel or the sequence form. Its timing is
 * bound to the slide that owns the sequence's timeline. The recursion depth follows the nesting of
 * the markup.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationNode2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class TimingNodeWalker
{
    public static void processPar(Sequence sequence, TimingNode parElement, StyleLookup context)
    {
        if (sequence == null)
        {
            throw new ArgumentNullException("sequence");
        }
        if (parElement == null)
        {
            throw new ArgumentNullException("parElement");
        }

        // Nodes with preset class 0 or 1 create no effect, but their children are still walked.
        if (parElement.getPresetClass() != 0 && parElement.getPresetClass() != 1)
        {
            Effect effect = EffectBuilder.createEffectFromParallel(sequence, parElement, context);
            effect.getTiming().setSlide(sequence.getTimeLine().getOwner().getSlide());
        }

        Iterator iterator = parElement.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue node = (NamedValue)iterator.next();

                // The element cast below assumes that a child's name matches its element type.
                if ("par".equals(node.getName()))
                {
                    processPar(sequence, (TimingNode)node.getElement(), context);
                }
                if ("iterate".equals(node.getName()))
                {
                    processIterate(sequence, (AnimationNode2)node.getElement(), context);
                }
            }
        }
        finally
        {
            // The iterator is disposed when it is IDisposable, even if a nested call throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
    }

    public static void processIterate(Sequence sequence, AnimationNode2 iterateElement, StyleLookup context)
    {
        if (sequence == null)
        {
            throw new ArgumentNullException("sequence");
        }
        if (iterateElement == null)
        {
            throw new ArgumentNullException("iterateElement");
        }

        // Same rule as in processPar, but the effect is built with createEffectFromSequence.
        if (iterateElement.getPresetClass() != 0 && iterateElement.getPresetClass() != 1)
        {
            Effect effect = EffectBuilder.createEffectFromSequence(sequence, iterateElement, context);
            effect.getTiming().setSlide(sequence.getTimeLine().getOwner().getSlide());
        }

        Iterator iterator = iterateElement.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue node = (NamedValue)iterator.next();

                if ("par".equals(node.getName()))
                {
                    processPar(sequence, (TimingNode)node.getElement(), context);
                }
                if ("iterate".equals(node.getName()))
                {
                    processIterate(sequence, (AnimationNode2)node.getElement(), context);
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
    }

}
