/*
 * Only checks that the first two arguments are non-null, throwing ArgumentNullException with the
 * parameter's name. sequenceCollection is checked first, so when both are null its name is
 * reported.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationNode;

class SequenceValidator {

    public static void validate(SequenceCollection sequenceCollection, AnimationNode seqElement, StyleLookup propertyCollection)
    {
        if (sequenceCollection == null)
        {
            throw new ArgumentNullException("sequenceCollection");
        }
        if (seqElement == null)
        {
            throw new ArgumentNullException("seqElement");
        }
    }
}
