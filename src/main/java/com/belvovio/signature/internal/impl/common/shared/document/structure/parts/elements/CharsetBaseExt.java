/*
 * Abstract layer between CharsetBase and CharsetBaseConcrete that adds no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public abstract class CharsetBaseExt extends CharsetBase {
}
