/*
 * Concrete StreamBase subclass that declares no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class StreamEntry extends StreamBase {
}
