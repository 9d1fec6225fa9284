/*
 * SignatureLabelBase subtype that declares GroupItem but adds no members of its own.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.GroupItem;

public class SignatureCaptionNode extends SignatureLabelBase implements GroupItem {
}
