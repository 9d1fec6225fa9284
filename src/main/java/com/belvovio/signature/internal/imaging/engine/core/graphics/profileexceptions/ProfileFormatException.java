package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

/**
 * Marker subclass of DocumentInfoContext with no members of its own, so it can be caught
 * separately.
 */
public class ProfileFormatException extends DocumentInfoContext {
}
