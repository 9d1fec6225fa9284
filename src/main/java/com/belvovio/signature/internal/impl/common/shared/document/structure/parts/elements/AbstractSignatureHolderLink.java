/*
 * Abstract LabeledBase subtype implementing LinkedEntity; it declares no members, so any
 * LinkedEntity obligations are left to LabeledBase or to concrete subclasses.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.impl.common.shared.metadata.entities.LinkedEntity;

public abstract class AbstractSignatureHolderLink extends LabeledBase implements
        LinkedEntity {
}
