/*
 * Concrete LabelBase subclass, which LabelFour extends in turn.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class LabelThree extends LabelBase {
}
