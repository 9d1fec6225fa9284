/*
 * Abstract LabeledBase subtype that declares EntityItem, leaving any unimplemented EntityItem
 * methods to concrete subclasses.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.EntityItem;

public abstract class AbstractSignatureNamed extends LabeledBase implements EntityItem {
}
