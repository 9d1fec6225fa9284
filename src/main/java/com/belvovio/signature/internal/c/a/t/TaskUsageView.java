package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;

/**
 Allows to work with a task usage view.

 */
public class TaskUsageView extends UsageView {
    private TaskUsageViewFieldCollection fieldCollection;

    /**
     Creates an instance of the TaskUsageView class.

     @param viewType Specifies the usage view type.

     */
    TaskUsageView(int viewType) {
        super(viewType);
        initialize();
    }

    TaskUsageView() {
        this(0);
    }

    /**
     Gets a collection of view fields.

     Returns a collection of usage view fields.

     */
    public final TaskUsageViewFieldCollection getFieldCollection() {
        return fieldCollection;
    }

    final void setFieldCollection(TaskUsageViewFieldCollection value) {
        fieldCollection = value;
    }

    private void initialize() {
        IGenericList<Integer> fieldList = new List<Integer>();
        fieldList.addItem(0);
        setFieldCollection(new TaskUsageViewFieldCollection(fieldList));
        setUsageMode(14);
    }
}
