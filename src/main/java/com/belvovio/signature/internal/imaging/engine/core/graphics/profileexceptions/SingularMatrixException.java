/*
 * Thrown by IccMath.invertMatrix4 when the determinant is zero or NaN, with its message passed to
 * DocumentInfoContext.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

public class SingularMatrixException extends DocumentInfoContext {
    public SingularMatrixException(String message) {
        super(message);
    }
}
