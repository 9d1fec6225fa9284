/*
 * Table type whose getName ignores the parser it is given and returns StringHelper.EMPTY.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class NameResolver extends FontTableBase {

    public final String getName(ContentParser parser) {
        return StringHelper.EMPTY;
    }
}
