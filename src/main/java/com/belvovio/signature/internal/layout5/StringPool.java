/*
 * Interns strings so that each distinct value gets one index. add returns the index of an equal
 * string already stored or appends a new one, and get maps an index back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

final class StringPool {

    private ArrayList<String> strings;

    public StringPool() {
        strings = new ArrayList<String>();
    }

    final int add(String editor) {
        if (!StringUtil2.isNotNull(editor)) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: editor");
        }

        // indexOf compares with equals in a linear scan, so adding n distinct strings costs
        // quadratic time.
        final int index = strings.indexOf(editor);
        if (index == -1) {
            return ListUtil.add(strings, editor);
        } else {
            return index;
        }
    }

    final String get(int position) {
        String stateSummary = "";
        // Positions below 0 or at or past the size return the initial default instead of throwing.
        if (position < strings.size() && position >= 0) {
            stateSummary = strings.get(position);
        }

        return stateSummary;
    }

    final int getCount() {
        return strings.size();
    }
}
