/*
 * Concrete DataItemBase subclass, which DataAlt extends in turn.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class DataItem extends DataItemBase {
}
