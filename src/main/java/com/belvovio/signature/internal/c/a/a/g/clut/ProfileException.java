/*
 * Declares a public subclass of DocumentInfoContext that adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.lib.imaging.core.common.exceptions.DocumentInfoContext;

public class ProfileException extends DocumentInfoContext {
}
