/*
 * Compiled symbol exposing an opcode, an arity, flags and an index array, evaluated against an
 * environment, a context array and a navigator.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

import com.belvovio.signature.internal.core.api.base.internal.navigation.Navigator;

public interface XsltSymbol {
    int getOpcode();

    int getArity();

    int getFlags();

    int[] getIndexes();

    Object evaluate(XsltEnvironment env, Object[] context, Navigator evaluator);
}
