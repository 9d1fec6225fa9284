/*
 * Enumerates the two format versions, V7 and V8.
 */
package com.belvovio.signature.internal.core.common.framework.formats.versions;

public enum FormatVersion
{
    V7,
    V8
}
