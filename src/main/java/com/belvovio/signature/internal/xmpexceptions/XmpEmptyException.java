/*
 * Subtype of XmpRuntimeException that declares no members of its own.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpEmptyException extends XmpRuntimeException {
}
