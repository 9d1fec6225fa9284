/*
 * Concrete LabeledBase subtype implementing LinkItem with no members, so LabeledBase must already
 * implement every abstract LinkItem method for this to compile.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.core.common.framework.formats.entities.LabeledBase;
import com.belvovio.signature.internal.ifc.model.LinkItem;

public class SignatureHolderImpl extends LabeledBase implements
        LinkItem {
}
