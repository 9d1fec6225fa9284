package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

/**
 * Empty DocumentInfoContext subclass, distinguished from the others only by its type.
 */
public class ProfileVersionException extends DocumentInfoContext {
}
