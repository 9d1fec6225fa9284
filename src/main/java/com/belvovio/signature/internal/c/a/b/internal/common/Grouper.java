/*
 * Wraps a single name string as a StringValue, adding nothing beyond the constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.common;

import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;

public final class Grouper extends StringValue {
    public Grouper(String name) {
        super(name);
    }
}
