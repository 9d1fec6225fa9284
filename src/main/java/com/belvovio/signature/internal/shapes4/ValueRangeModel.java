/*
 * Chart model of type value-range whose limits default to 0 and 100 when unset and are otherwise
 * converted through SeriesIndexMapper.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.cells.shapes4.system.text.SeriesIndexMapper;
import com.belvovio.signature.internal.vendor.cells.shapes4.system.text.StringUtil;

class ValueRangeModel extends ChartModelBase {
    /* internal */ boolean reversed;

    /* internal */ int getMaximumValue() {
        // When neither limit is set, the model spans 0 to 100.
        if (StringUtil.isUnset(this.maximum)) {
            return 100;
        }
        return SeriesIndexMapper.map(this.maximum);
    }

    /* internal */ int getMinimumValue() {
        if (StringUtil.isUnset(this.minimum)) {
            return 0;
        }
        return SeriesIndexMapper.map(this.minimum);
    }

    public ValueRangeModel() {
        this.reversed = false;
        this.typeName = "value-range";
    }
}
