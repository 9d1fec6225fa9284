/*
 * Declares an empty interface that DwfContent implements and DwfPackage uses as the type of its
 * content field.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface DwfRecord {
}
