/*
 * Abstract LabeledBase subclass implementing VolumeItem that adds no members; SolidEntry in this
 * package extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.VolumeItem;

public abstract class VolumeBase extends LabeledBase implements VolumeItem {
}
