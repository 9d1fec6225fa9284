/*
 * Abstract AbstractSignatureSet subtype implementing SymbolEntity, base of the holder-core,
 * typed-holder and group-item classes.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.SymbolEntity;

public abstract class AbstractSignatureGroup extends AbstractSignatureSet implements
        SymbolEntity {
}
