/*
 * A file format handler for STEP data that reports itself as not cached and rejects cacheData and
 * processStream with NotSupportedException2. On construction it takes a copy of the DateTime2 from
 * XmpFactoryHolder.create as its header. It also creates an empty set of ids and two empty lists.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.step;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.engine.common.lib.clock.XmpFactoryHolder;
import com.belvovio.signature.internal.vendor.graphics.core.runtime.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StepFileLoader extends FileFormatHandler {

    /**
     * The closing keyword of an ISO 10303-21 exchange file, joined from two parts into
     * "END-ISO-10303-21".
     */
    public static final String endMarker = StringUtils.concat(new String[] { "END-", "ISO-10303-21" });

    private DateTime2 header = new DateTime2();

    public final void setHeader(DateTime2 value) {
        // A copy is stored, so later changes to the caller's object do not reach the header. A
        // null value fails here with a NullPointerException.
        header = value.copy();
    }

    private Set<Integer> seenIds;

    private List<String> labels;
    private List<Object> values;

    public StepFileLoader() {
        DateTime2 header = XmpFactoryHolder.create().copy();
        setHeader(header);
        seenIds = new HashSet<Integer>();

        labels = new ItemList2<String>();
        values = new ItemList2<Object>();
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(ColorSpace2 stream) {
        throw new NotSupportedException2();
    }

}
