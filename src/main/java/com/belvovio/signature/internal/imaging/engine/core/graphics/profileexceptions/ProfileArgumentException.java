/*
 * Profile exception subclass whose single string constructor argument is passed straight to the
 * DocumentInfoContext constructor.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

public class ProfileArgumentException extends DocumentInfoContext {

    public ProfileArgumentException(final String argumentName) {
        super(argumentName);
    }
}
