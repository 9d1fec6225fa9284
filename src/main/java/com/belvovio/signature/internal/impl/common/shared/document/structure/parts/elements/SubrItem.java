/*
 * Concrete TopologyBase subclass whose class body is empty.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SubrItem extends TopologyBase {
}
