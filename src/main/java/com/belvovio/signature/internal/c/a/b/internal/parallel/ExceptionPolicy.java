/*
 * Turns the list of errors gathered by a run into the list that is returned to the caller.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

import com.belvovio.signature.internal.collections2.GenericList;

interface ExceptionPolicy {

    GenericList<Exception> apply(GenericList<Exception> errors);

}
