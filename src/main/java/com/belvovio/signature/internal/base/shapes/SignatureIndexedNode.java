/*
 * SignatureWidgetBase subtype that adds the EntityRef interface and nothing else.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.EntityRef;

public class SignatureIndexedNode extends SignatureWidgetBase implements EntityRef {
}
