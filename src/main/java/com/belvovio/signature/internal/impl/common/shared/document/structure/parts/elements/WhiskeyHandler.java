/*
 * CffLineSegment subclass implementing PropertyItem and adding no fields or methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.PropertyItem;

public class WhiskeyHandler extends CffLineSegment implements PropertyItem {
}
