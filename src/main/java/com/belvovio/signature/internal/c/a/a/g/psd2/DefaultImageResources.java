/*
 * Adds nothing to PsdSaver; it only gives that type this name.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

public class DefaultImageResources extends PsdSaver {
}
