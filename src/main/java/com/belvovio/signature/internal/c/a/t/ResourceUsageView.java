/*
 * A usage view whose field collection starts with the single field 0 and whose options are set in
 * applyDefaults. Both constructors build the same starting state, and one of them passes an
 * explicit id to UsageView.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;

public final class ResourceUsageView extends UsageView {
    private ResourceUsageViewFieldCollection fieldCollection;

    ResourceUsageView() {
        IGenericList defaultField = new List();
        defaultField.addItem(0);
        fieldCollection = new ResourceUsageViewFieldCollection(defaultField);
        applyDefaults();
    }

    ResourceUsageView(int id) {
        super(id);
        IGenericList defaultField = new List();
        defaultField.addItem(0);
        fieldCollection = new ResourceUsageViewFieldCollection(defaultField);
        applyDefaults();
    }

    public final ResourceUsageViewFieldCollection getFieldCollection() {
        return fieldCollection;
    }

    /**
     * Replaces the whole field collection, including the default one set up in the constructors.
     */
    final void setFieldCollection(ResourceUsageViewFieldCollection value) {
        fieldCollection = value;
    }

    /**
     * Called last in both constructors, after the field collection exists.
     */
    private void applyDefaults() {
        setOptions(15);
    }
}
