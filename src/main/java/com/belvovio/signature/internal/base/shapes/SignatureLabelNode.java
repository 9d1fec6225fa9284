/*
 * SignatureLabelBase subtype that declares FeatureItem and no members.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.FeatureItem;

public class SignatureLabelNode extends SignatureLabelBase implements FeatureItem {
}
