/*
 * LutTransform.prepare throws this when its tag is null; it adds no members.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ApplicationException2;

public class MissingTagException extends ApplicationException2 {
}
