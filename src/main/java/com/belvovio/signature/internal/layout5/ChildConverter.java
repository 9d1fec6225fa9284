/*
 * Flattens a two-level conversion: items converted as kind 2 are listed in order, and each one
 * whose own type is 2 is immediately followed by its kind-3 conversion.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ChildConverter extends AttributeConverter
{
    public ChildConverter(final DataModelNavigator dataModelNavigator, final boolean b) {
        super(dataModelNavigator, b);
    }
    
    @Override
    public final ArrayList<FormatSettings> convert(final FormatSettings formatSettings) {
        final ArrayList<FormatSettings> items = this.convertAs(2, formatSettings);
        final ArrayList<FormatSettings> list = new ArrayList<FormatSettings>();
        for (final FormatSettings formatSettings2 : items) {
            ListUtil.add(list, formatSettings2);
            // Example: kind-2 results A (type 2) and B (type 5) give [A, A's kind-3 items, B].
            if (formatSettings2.getType() == 2) {
                ListUtil.addAll(list, this.convertAs(3, formatSettings2));
            }
        }
        return list;
    }
}
