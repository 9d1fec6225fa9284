/*
 * Exposes dictionary operators as Runnables that move PsDictionary values between the operand
 * stack and the interpreter's dictionaries, or discard or push stack entries. Each Runnable looks
 * up the stack and state through OperatorBase only when run, so setContext must have been called
 * before any of them runs.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;

public class DictionaryOperators extends OperatorBase {
    public final Runnable setCurrentDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                // The pop happens before the cast, so a top operand that is not a PsDictionary is
                // consumed and then a ClassCastException is thrown.
                getState().getDictionaries().setCurrent((PsDictionary) getOperandStack().pop());
            }
        };
    }

    public final Runnable pushCurrentDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(getState().getDictionaries().getCurrent());
            }
        };
    }

    public final Runnable pop() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().pop();
            }
        };
    }

    public final Runnable pushNewDictionary() {
        return new Runnable() {
            @Override
            public void run() {
                getOperandStack().push(new PsDictionary());
            }
        };
    }
}
