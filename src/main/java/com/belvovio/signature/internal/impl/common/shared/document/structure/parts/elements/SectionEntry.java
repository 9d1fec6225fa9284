/*
 * TableDirectory subclass implementing SectionItem, a sibling of ProfileEntry here.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.SectionItem;

public class SectionEntry extends TableDirectory implements SectionItem {
}
