package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Enumeration with values describing additional permissions available to the document content.
 */
@ObfuscatedAttribute
public final class Sandbox extends EnumBase {
    /**
     * Turn off all additional permissions granted to the document content.
     */
    public final static int None = 0;
    /**
     * The custom protocol or hyperlinks navigation is allowed.
     */
    public final static int Navigation = 0x00000001;
    /**
     * The auxiliary navigation like middle mouse button click is allowed.
     */
    public final static int AuxiliaryNavigation = 0x00000002;
    /**
     * The top-level navigation by setting "window.location" is allowed.
     */
    public final static int TopLevelNavigation = 0x00000004;
    /**
     * The plugins execution is allowed.
     */
    public final static int Plugins = 0x00000008;
    /**
     * Loading of resources leave the known origin context is allowed (cross-origin requests, as well as
     * references to local resources).
     */
    public final static int Origin = 0x00000010;
    /**
     * The execution of form-related API methods is allowed.
     */
    public final static int Forms = 0x00000020;
    /**
     * The pointer lock is allowed.
     */
    public final static int PointerLock = 0x00000040;
    /**
     * The execution of scripts is allowed.
     */
    public final static int Scripts = 0x00000080;
    /**
     * The enabling of automatic features like focusing of a particular element is allowed.
     */
    public final static int AutomaticFeatures = 0x0000100;
    /**
     * The access to the full screen mode is allowed.
     */
    public final static int Fullscreen = 0x00000200;
    /**
     * The access to document domain is allowed.
     */
    public final static int DocumentDomain = 0x00000400;
    /**
     * Loading images is allowed.
     */
    public final static int Images = 0x00000800;

    static {
        // The registered names and values must match the int constants above. Each flag is its own
        // bit, so they combine with OR: Scripts | Forms is 128 + 32 = 160.
        EnumBase.register(new EnumBase.EnumRegistration(Sandbox.class, Integer.class) {
            {
                // None is zero, so it only means no bits set and cannot be tested as a bit.
                addValue("None", 0L);
                addValue("Navigation", 1L);
                addValue("AuxiliaryNavigation", 2L);
                addValue("TopLevelNavigation", 4L);
                addValue("Plugins", 8L);
                addValue("Origin", 16L);
                addValue("Forms", 32L);
                addValue("PointerLock", 64L);
                addValue("Scripts", 128L);
                addValue("AutomaticFeatures", 256L);
                addValue("Fullscreen", 512L);
                addValue("DocumentDomain", 1024L);
                addValue("Images", 2048L);
            }
        });
    }

    /**
     * Constants holder only, never instantiated.
     */
    private Sandbox() {
    }
}
