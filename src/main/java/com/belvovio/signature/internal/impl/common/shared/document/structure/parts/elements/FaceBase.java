/*
 * Instantiable FaceSource subclass implementing FaceItem; SurfaceEntry extends it.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.FaceItem;

public class FaceBase extends FaceSource implements FaceItem {
}
