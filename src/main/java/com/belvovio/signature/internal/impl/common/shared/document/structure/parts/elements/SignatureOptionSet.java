/*
 * Concrete LabeledBase subtype; all of its state and behavior comes from LabeledBase.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public class SignatureOptionSet extends LabeledBase {
}
