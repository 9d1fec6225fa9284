/*
 * Marker subtype of InvalidOperationException with no members, so it has only the implicit
 * no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Net;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.InvalidOperationException;

public class WebException extends InvalidOperationException {
}
