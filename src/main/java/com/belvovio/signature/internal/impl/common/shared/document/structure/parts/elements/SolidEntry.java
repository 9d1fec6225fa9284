/*
 * VolumeBase subclass implementing SolidItem, so it is a VolumeItem as well.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.SolidItem;

public class SolidEntry extends VolumeBase implements SolidItem {
}
