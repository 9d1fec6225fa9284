/*
 * Checked exception that carries only a serialization id and the implicit no-argument constructor.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.Imaging.Metafiles.exceptions;

public final class CantFindRootsException extends Exception {
    private static final long serialVersionUID = 816045425591292947L;
}
