/*
 * FaceBase subclass implementing SurfaceItem, so it is a FaceItem too.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.SurfaceItem;

public class SurfaceEntry extends FaceBase implements SurfaceItem {
}
