/*
 * Concrete AnnotationBase subclass that also implements AnnotationItem and adds no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.AnnotationItem;

public class AnnotationEntry extends AnnotationBase implements AnnotationItem {
}
