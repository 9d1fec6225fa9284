/*
 * NamedValue subtype whose only constructor passes its name through.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.values.NamedValue;

public class ValueException extends NamedValue {
    public ValueException(String name) {
        super(name);
    }
}
