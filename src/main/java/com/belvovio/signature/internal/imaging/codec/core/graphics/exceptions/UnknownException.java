/*
 * Checked exception with no members beyond the implicit default constructor.
 */
package com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions;

@SuppressWarnings("serial")
public final class UnknownException extends Exception
{

}
