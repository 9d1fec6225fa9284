/*
 * Subclass of LabelThree, two levels below LabelBase, that declares nothing.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class LabelFour extends LabelThree {
}
