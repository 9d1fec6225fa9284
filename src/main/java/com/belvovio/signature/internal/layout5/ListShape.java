/*
 * A styled shape built from bounds and a render result that is always marked attached on
 * construction, and that carries a Transform3 assigned after construction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class ListShape extends CloneableStyle2 {

    private Transform3 list;

    ListShape(RectF bounds, RenderResult layout) {
        super(bounds, layout);
        super.attached = true;
    }

    final Transform3 getList() {
        return list;
    }

    final void setList(Transform3 value) {
        list = value;
    }
}
