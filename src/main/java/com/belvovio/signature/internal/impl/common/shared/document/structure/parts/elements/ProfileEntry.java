/*
 * TableDirectory subclass implementing ProfileItem, which GraphicAlt builds on.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

import com.belvovio.signature.internal.ifc.model.ProfileItem;

public class ProfileEntry extends TableDirectory implements ProfileItem {
}
