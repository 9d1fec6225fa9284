/*
 * Holds the rates of one rate table, keyed by each rate's start date in sorted key order.
 * RateCollection fills it and reads its first entry as the source of values for new rates.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.SortedDictionary;

import java.util.Date;
import java.util.Iterator;

public class RateByDateCollection extends SortedDictionary<Date, Rate> {

    /**
     * Sets the standard rate format of each rate in this table to 6.
     */
    final void resetFormats() {

        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            ((Rate) ((KeyValuePair) iterator.next()).getValue()).resetFormats();
        }
    }

    final Rate getFirstRate() {

        SortedDictionary.Enumerator enumerator = this.iterator().toEnumerator();

        try {
            // An empty table yields null, which createRate treats as "no values to copy".
            if (!enumerator.hasNext()) {
                return null;
            }

            return (Rate) enumerator.getCurrent().getValue();
        } finally {
            if (enumerator != null)
                enumerator.dispose();
        }
    }
}
