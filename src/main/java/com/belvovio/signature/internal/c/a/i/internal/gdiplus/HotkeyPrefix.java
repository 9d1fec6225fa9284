/*
 * Holds three int hotkey prefix modes, numbered 0 to 2, and registers them by name with the shared
 * enum registry as a simple, not flagged, enum during static initialization; the private
 * constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.core.api.graphics.system.Enum;

public final class HotkeyPrefix extends Enum {

    public final static int HotkeyPrefixNone = 0;
    public final static int HotkeyPrefixShow = 1;
    public final static int HotkeyPrefixHide = 2;

    private HotkeyPrefix() {
    }

    static {
        register(new SimpleEnum(HotkeyPrefix.class, Integer.class) {
            {
                addConstant("HotkeyPrefixNone", HotkeyPrefixNone);
                addConstant("HotkeyPrefixShow", HotkeyPrefixShow);
                addConstant("HotkeyPrefixHide", HotkeyPrefixHide);
            }
        });
    }
}
