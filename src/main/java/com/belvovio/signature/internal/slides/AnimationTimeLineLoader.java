/*
 * Loads animation timing from a markup timing node into an animation timeline. loadSequences
 * checks its arguments and requires node type 5, then walks the node's children and passes each
 * child named "seq" to loadRootSequence. That method chooses by the child's node type: type 6
 * fills the timeline's main sequence through ParContainerReader, type 7 hands the interactive
 * sequences to SequenceValidator, and any other type throws. The caller's StyleLookup is passed
 * through unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class AnimationTimeLineLoader
{
    /**
     * The table holds only "seq", so only that name gets index 0, the one case the switch below
     * handles.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable sequenceKeys = new com.belvovio.signature.internal.util2.KeywordTable("seq");

    public static void loadSequences(IAnimationTimeLine animationTimeLine, com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNode parElement, StyleLookup context)
    {
        if (null == animationTimeLine)
            throw new ArgumentNullException("animationTimeLine");
        if (null == parElement)
            throw new ArgumentNullException("parElement");
        // A node of any type other than 5 throws here, before any child is read.
        if (parElement.getNodeType() != 5)
            throw new InvalidOperationException();
        Iterator iterator = parElement.getChildren().iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Every child is cast to NamedValue, so a child of another type raises
                // ClassCastException.
                com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
                // Children with other names are skipped silently, and each "seq" child is loaded
                // in the order met.
                switch (sequenceKeys.indexOf(namedValue.getName()))
                {
                    case 0:
                        loadRootSequence(animationTimeLine, (com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationNode) namedValue.getElement(), context);
                        break;
                }
            }
        }
        finally
        {
            // Runs even when loading a child throws part-way, so a disposable iterator is always
            // released.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    private static void loadRootSequence(IAnimationTimeLine animationTimeLine, com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationNode seqElement, StyleLookup styleLookup)
    {
        switch (seqElement.getNodeType())
        {
            case 6:
                // The main sequence is cast to Sequence, so this relies on the timeline's concrete
                // return type.
                ParContainerReader.readParContainers((Sequence) animationTimeLine.getMainSequence(), seqElement, styleLookup);
                break;
            case 7:
                SequenceValidator.validate((SequenceCollection) animationTimeLine.getInteractiveSequences(), seqElement, styleLookup);
            break;
            default:
                // Unlike unknown names in loadSequences, which are skipped, an unexpected node
                // type under "seq" is rejected.
                throw new ArgumentOutOfRangeException("seqElement", "Only root sequence types allowed");
        }
    }
}
