/*
 * Abstract LabeledBase subtype with no members, which SignatureItemBase extends.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public abstract class AbstractSignatureItem extends LabeledBase {
}
