package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.lib.imaging.core.common.exceptions.DocumentInfoContext;

/**
 * Represents wrong number of pixel components
 */
public class PixelLengthException extends DocumentInfoContext {
}
