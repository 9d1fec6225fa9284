/*
 * Instantiable leaf under CharsetBaseExt, which itself sits on CharsetBase.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class CharsetBaseConcrete extends CharsetBaseExt {
}
