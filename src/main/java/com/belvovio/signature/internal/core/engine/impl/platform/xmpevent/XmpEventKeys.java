/*
 * Holds the property names of the stEvt event structure as string constants. Each one is joined
 * when the class loads from the "stEvt" prefix and a ":name" suffix by StringUtils.concat, giving
 * keys such as "stEvt:action" and "stEvt:instanceID", with the case exactly as shown.
 */
package com.belvovio.signature.internal.core.engine.impl.platform.xmpevent;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Event for ResourceEvent structure
 */
public final class XmpEventKeys {

    public static final String action = StringUtils.concat(new String[]{"stEvt", ":action"});
    public static final String changed = StringUtils.concat(new String[]{"stEvt", ":changed"});
    public static final String instanceId = StringUtils.concat(new String[]{"stEvt", ":instanceID"});
    public static final String parameters = StringUtils.concat(new String[]{"stEvt", ":parameters"});
    public static final String softwareAgent = StringUtils.concat(new String[]{"stEvt", ":softwareAgent"});
    public static final String when = StringUtils.concat(new String[]{"stEvt", ":when"});

}
