/*
 * Empty class used as the token type that NumberedKey holds.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging.parts.keys;

public class Key {
}
