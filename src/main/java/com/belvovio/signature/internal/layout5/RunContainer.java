/*
 * Wraps a NamedValueList of text runs and gives access to the whole list, to its first and last
 * entries, and to their joined text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.Iterator;

final class RunContainer {
    private NamedValueList runs = new NamedValueList();

    final void appendText(StringBuilder builder) {
        Iterator<TextHolder> iterator;
        // The loop body is empty; the update clause appends each run's text to builder in list
        // order.
        for(iterator = this.runs.iterator(); iterator.hasNext(); ObjectUtil.appendValue(builder, iterator.next().getText())) {
            ;
        }

    }

    final NamedValueList getRuns() {
        return this.runs;
    }

    final TextHolder getFirstRun() {
        // Both end accessors return null rather than failing when there are no runs.
        return this.runs.getCount() > 0 ? this.runs.getEntry(0) : null;
    }

    final TextHolder getLastRun() {
        return this.runs.getCount() > 0 ? this.runs.getEntry(this.runs.getCount() - 1) : null;
    }
}
