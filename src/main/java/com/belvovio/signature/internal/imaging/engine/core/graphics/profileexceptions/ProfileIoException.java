package com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.DocumentInfoContext;

/**
 * Member-less DocumentInfoContext subclass that exists only as a separately catchable type.
 */
public class ProfileIoException extends DocumentInfoContext {
}
