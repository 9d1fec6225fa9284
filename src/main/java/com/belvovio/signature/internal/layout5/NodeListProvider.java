/*
 * Turns any format settings into a one-item list holding the node factory's document point; the
 * input is not read, and the constructor only passes its arguments to AttributeConverter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class NodeListProvider extends AttributeConverter {
    @Override
    public final ArrayList<FormatSettings> convert(final FormatSettings settings) {
        final ArrayList<FormatSettings> points = new ArrayList<FormatSettings>();
        ListUtil.addItem(points, this.getNodeFactory().getDocumentPoint());
        return points;
    }

    public NodeListProvider(final DataModelNavigator model, final boolean filterByTag) {
        super(model, filterByTag);
    }
}
