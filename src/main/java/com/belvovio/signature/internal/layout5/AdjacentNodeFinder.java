/*
 * Cuts the list that convertAs(2, ...) builds from convertFirst's result at the position of the
 * given settings. When convertFirst yields null, an empty list comes back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class AdjacentNodeFinder extends AttributeConverter {
    public AdjacentNodeFinder(DataModelNavigator navigator, boolean flag) {
        super(navigator, flag);
    }

    @Override
    public final ArrayList<FormatSettings> convert(FormatSettings settings) {
        FormatSettings first;
        if ((first = this.convertFirst(settings)) == null) {
            return new ArrayList();
        } else {
            ArrayList list;
            // If settings is not in the list, the whole list is returned. indexOf finds the first
            // equal entry, so a later duplicate of settings does not move the cut.
            if (!(list = this.convertAs(2, first)).contains(settings)) {
                settings.getType();
                this.isCompact();
                return list;
            } else {
                return ListUtil.subList(list, 0, list.indexOf(settings));
            }
        }
    }
}
