/*
 * Builds the ancestor list of a FormatSettings by following convertFirst upward until it returns
 * null, then reverses it so the outermost ancestor comes first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Collections;

final class AncestorChain extends AttributeConverter {
    public AncestorChain(DataModelNavigator navigator, boolean flag) {
        super(navigator, flag);
    }

    @Override
    public final ArrayList<FormatSettings> convert(FormatSettings property) {
        ArrayList<FormatSettings> chain = new ArrayList<>();

        FormatSettings parent;
        // The starting property itself is never added; one with no parent gives an empty list.
        for (FormatSettings current = property; (parent = this.convertFirst(current)) != null; current = parent) {
            ListUtil.add(chain, parent);
        }

        Collections.reverse(chain);
        return chain;
    }
}
