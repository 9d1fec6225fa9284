/*
 * Returns the same error list it is given, without filtering or wrapping it.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

import com.belvovio.signature.internal.collections2.GenericList;

class IdentityExceptionPolicy implements ExceptionPolicy {

    public IdentityExceptionPolicy() {
    }

    @Override
    public GenericList<Exception> apply(GenericList<Exception> errors) {
        return errors;
    }

}
