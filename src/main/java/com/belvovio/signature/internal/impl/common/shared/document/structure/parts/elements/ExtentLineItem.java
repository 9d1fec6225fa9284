/*
 * CffLineSegment subclass that also implements ExtentItem and adds no members of its own.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ExtentItem;

public class ExtentLineItem extends CffLineSegment implements ExtentItem {
}
