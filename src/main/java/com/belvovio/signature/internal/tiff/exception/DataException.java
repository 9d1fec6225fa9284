/*
 * Exception type for TIFF data errors, built only through its implicit no-argument constructor.
 */
package com.belvovio.signature.internal.tiff.exception;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class DataException extends SystemException3 {
}
