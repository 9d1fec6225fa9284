/*
 * Adds no members; it is a DocumentInfoContext under its own type name.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.bundled.imaging.core.system.exceptions.DocumentInfoContext;

public class IccTagStream extends DocumentInfoContext {
}
