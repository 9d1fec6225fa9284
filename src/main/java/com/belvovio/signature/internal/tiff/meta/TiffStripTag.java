/*
 * Declares a tag type that adds nothing to the NoOpHandler it extends.
 */
package com.belvovio.signature.internal.tiff.meta;

import com.belvovio.signature.internal.c.a.s.internal.visitors.NoOpHandler;

public class TiffStripTag extends NoOpHandler {
}
