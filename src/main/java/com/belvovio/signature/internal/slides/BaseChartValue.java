/*
 * Base for chart values that hold data of a kind set by subclasses, together with a data source
 * type. The type is read from and written to a shared IntHolder when one is given at construction,
 * so several values can share one type; otherwise it is kept in a local field. When constructed
 * with the centralized restriction flag, setDataSourceType throws, and the type changes only
 * through writes to the holder. The owning chart is found by ancestor search and cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public abstract class BaseChartValue implements IBaseChartValue, IParentElement {
    private IntHolder dataSourceTypeHolder;
    private int dataSourceType;
    private boolean centralizedTypeChangingRestriction;
    IParentElement parent;
    private Chart chart;

    @Override
    public final int getDataSourceType() {
        // A holder given to the constructor takes precedence; the local field is used only when
        // there is no holder.
        return this.dataSourceTypeHolder != null ? this.dataSourceTypeHolder.getValue() : this.dataSourceType;
    }

    @Override
    public final void setDataSourceType(int value) {
        if (!this.centralizedTypeChangingRestriction) {
            // Unrestricted writes go to the same place the getter reads from, so the holder is
            // updated for every value that shares it.
            if (this.dataSourceTypeHolder != null) {
                this.dataSourceTypeHolder.setValue(value);
            } else {
                this.dataSourceType = value;
            }
        } else {
            throw new InvalidOperationException(StringHelper.concat(new String[]{"This BaseChartValue instance is created with ", "CentralizedTypeChangingRestriction and so DataSourceType is ", "centralized managed with dataSourceTypeHolder whitch is passed as parameter into constructor."}));
        }

    }

    @Override
    public abstract Object getData();
    @Override
    public abstract void setData(Object value);

    BaseChartValue(IParentElement parent, IntHolder type, boolean centralizedTypeChangingRestriction) {
        if (this.centralizedTypeChangingRestriction && type == null) {
            throw new ArgumentException(StringHelper.concat(new String[]{"centralizedTypeChangingRestriction paranenter is true ", "and so dataSourceTypeHolder can't be null"}));
        }

        this.parent = parent;
        this.centralizedTypeChangingRestriction = centralizedTypeChangingRestriction;
        this.dataSourceTypeHolder = type;
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    final Chart getChart() {
        // The result is cached only when non-null; without a Chart ancestor every call searches
        // again.
        if (this.chart == null) {
            Chart[] tempOut_Chart = new Chart[1];
            AncestorSearch.findAncestor(Chart.class, this.parent, tempOut_Chart);
            this.chart = tempOut_Chart[0];
        }
        return this.chart;
    }
}
