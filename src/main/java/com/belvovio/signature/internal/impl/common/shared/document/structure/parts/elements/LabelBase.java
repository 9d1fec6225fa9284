/*
 * Abstract LabeledBase subclass that LabelOne, LabelTwo and LabelThree extend directly.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;

public abstract class LabelBase extends LabeledBase {
}
