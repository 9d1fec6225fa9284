/*
 * Provides resource-event property names under the "stEvt" prefix, such as "stEvt:when", computed
 * once when the class initializes.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.stevt;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpResourceEvent {
    /**
     * Each value comes from a method call rather than a literal, so it is not a compile-time
     * constant and cannot be a switch case label.
     */
    public static final String ACTION = StringFormatter.concat(new String[]{"stEvt", ":action"});
    public static final String CHANGED = StringFormatter.concat(new String[]{"stEvt", ":changed"});
    public static final String INSTANCE_ID = StringFormatter.concat(new String[]{"stEvt", ":instanceID"});
    public static final String PARAMETERS = StringFormatter.concat(new String[]{"stEvt", ":parameters"});
    public static final String SOFTWARE_AGENT = StringFormatter.concat(new String[]{"stEvt", ":softwareAgent"});
    public static final String WHEN = StringFormatter.concat(new String[]{"stEvt", ":when"});

    private XmpResourceEvent() {
    }
}
