/*
 * CodecException that stores the BrushBase passed at construction in a private field and sets no
 * message.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec3;

import com.belvovio.signature.internal.drawing9.BrushBase;

public class PredicateException extends CodecException {

    private BrushBase predicate;

    public PredicateException(BrushBase predicate)
    {
        this.predicate = predicate;
    }

}
