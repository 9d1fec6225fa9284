/*
 * Empty intermediate class between KeyRoot and NumberedKey in the key hierarchy.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging.parts.keys;

public class KeyBase extends KeyRoot {
}
