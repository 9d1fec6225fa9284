/*
 * Empty root class of the key hierarchy, with no state or behavior.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging.parts.keys;

public class KeyRoot {
}
