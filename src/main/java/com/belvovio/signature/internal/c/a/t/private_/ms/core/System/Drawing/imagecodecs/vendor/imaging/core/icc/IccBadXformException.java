package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.icc;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ApplicationException;

/**
 * Provides an exception that is thrown for an invalid color transform.
 */
public class IccBadXformException extends ApplicationException {
}
