/*
 * Abstract LabeledBase subtype with no fields or methods; everything comes from LabeledBase.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public abstract class AbstractSignatureLink extends LabeledBase {
}
