package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

/**
 * Marker subclass of DocumentInfoContext that adds no members and relies on the inherited
 * constructor.
 */
public class ProfileChecksumException extends DocumentInfoContext {
}
