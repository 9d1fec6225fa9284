/*
 * Guard helpers that throw when an argument is missing. requireNonNull throws
 * ArgumentNullException for a null reference, and requireNotEmpty throws ArgumentException for
 * both null and empty strings.
 */
package com.belvovio.signature.internal.css.values;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ArgumentChecks {

    public static void requireNonNull(Object obj, String paramName) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            throw new ArgumentNullException(paramName);
        }
    }

    public static void requireNotEmpty(String value, String paramName) {
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentException(paramName);
        }
    }
}
