/*
 * MeshBase subclass implementing MeshItem and adding no fields or methods.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.MeshItem;

public class MeshEntry extends MeshBase implements MeshItem {
}
