/*
 * Concrete LabeledBase subclass from the formats entities package, with no members.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public class LabelAlpha extends LabeledBase {
}
