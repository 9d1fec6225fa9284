/*
 * CropBase subtype that declares TagItem, with a constructor that only calls super.
 */
package com.belvovio.signature.internal.base.shapes;

import com.belvovio.signature.internal.ifc.model.TagItem;

public class SignatureCropNode extends CropBase implements TagItem {
    public SignatureCropNode() {
        super();
    }
}
