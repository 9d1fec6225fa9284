package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

/**
 * Adds nothing to DocumentInfoContext and serves only as a distinct exception type.
 */
public class ProfileStateException extends DocumentInfoContext {
}
