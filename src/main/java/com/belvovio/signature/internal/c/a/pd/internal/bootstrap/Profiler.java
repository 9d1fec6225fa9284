package com.belvovio.signature.internal.c.a.pd.internal.bootstrap;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Accumulates elapsed milliseconds per name across nested start/stop pairs. All state is static,
 * so every caller shares one stack and one set of totals.
 */
class Profiler {
    private static final Logger log = DebugLog.getLogger(Profiler.class.getName());

    private static Dictionary2<String, Long> totals = new Dictionary2<String, Long>();

    /**
     * Open timers, innermost last. Each stop closes the most recent start, so pairs must nest like
     * brackets.
     */
    private static GenericList<LicenseTypeA> stack = new GenericList<LicenseTypeA>();

    private static void push(String name) {
        LicenseTypeA entry = new LicenseTypeA(name);
        stack.addItem(entry);
    }

    private static LicenseTypeA pop() {
        LicenseTypeA entry = stack.get_Item(stack.size() - 1);
        entry.stop();
        stack.removeAt(stack.size() - 1);

        return entry;
    }

    public static void start(String name) {
        push(name);
    }

    /**
     * Closes the innermost open timer and adds its elapsed time to that name's running total.
     * Calling this with no open timer leaves no entry to take.
     */
    public static void stop() {
        LicenseTypeA entry = pop();
        entry.stop();
        String name = entry.getName();
        long total = 0;
        // A name seen for the first time starts from 0. Repeated or nested use of the same name
        // adds up, so two 30 ms runs of one name report 60.
        if (totals.containsKey(name)) {
            total = totals.get_Item(name);
        }

        long newTotal = total + entry.getElapsedMillis();
        totals.set_Item(name, newTotal);
    }

    /**
     * Writes one "name total" line per name, in the order the dictionary yields its keys.
     */
    public static void report(Reporter reporter) {
        Iterator iterator = totals.getKeys().iterator();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            reporter.write(StringHelper.concat(new String[]{name, " ", NumberFormatter.format(totals.get_Item(name))}));
        }
    }
}
