/*
 * Abstract LabeledBase subtype with no members, the common parent of AbstractSignatureLeaf and
 * AbstractSignatureLeafBase.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public abstract class AbstractSignatureRoot extends LabeledBase {
}
