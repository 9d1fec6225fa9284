/*
 * SignatureLabelBase subtype that declares ObjectItem, which SignatureRotateNodeA and
 * SignatureRotateNodeB extend.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.ObjectItem;

public class SignatureRotateNode extends SignatureLabelBase implements ObjectItem {
}
