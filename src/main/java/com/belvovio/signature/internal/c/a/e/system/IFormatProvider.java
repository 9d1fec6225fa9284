/*
 * Returns a format object for a type given as an EnumType.
 */
package com.belvovio.signature.internal.c.a.e.system;

import com.belvovio.signature.internal.lib.shared.platform.internal.helpers.EnumType;

public interface IFormatProvider {
    Object getFormat(EnumType formatType);
}
