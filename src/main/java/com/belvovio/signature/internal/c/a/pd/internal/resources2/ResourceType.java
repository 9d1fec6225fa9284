/*
 * Integer identifiers for Win32 resource types, registered with EnumBase by name so a numeric type
 * can be turned back into its name, as Win32Resource.toString does through EnumBase.getName. The
 * class is never instantiated; the constants are used as plain ints, such as RT_GROUP_ICON when an
 * IconGroupResource is built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ResourceType extends EnumBase {
    /**
     * The constants are not declared in numeric order and the numbering has gaps: no constant is
     * 13, 15 or 18. Code must not treat them as a dense range or index arrays by value.
     */
    public static final int RT_CURSOR = 1;
    public static final int RT_FONT = 8;
    public static final int RT_BITMAP = 2;
    public static final int RT_ICON = 3;
    public static final int RT_MENU = 4;
    public static final int RT_DIALOG = 5;
    public static final int RT_STRING = 6;
    public static final int RT_FONTDIR = 7;
    public static final int RT_ACCELERATOR = 9;
    public static final int RT_RCDATA = 10;
    public static final int RT_MESSAGETABLE = 11;
    public static final int RT_GROUP_CURSOR = 12;
    public static final int RT_GROUP_ICON = 14;
    public static final int RT_VERSION = 16;
    public static final int RT_DLGINCLUDE = 17;
    public static final int RT_PLUGPLAY = 19;
    public static final int RT_VXD = 20;
    public static final int RT_ANICURSOR = 21;
    public static final int RT_ANIICON = 22;
    public static final int RT_HTML = 23;

    private ResourceType() {
    }

    static {
        // Each name is registered spelled exactly as its field, RT_ prefix included.
        EnumBase.register(new EnumDefinition(ResourceType.class, Integer.class) {
            {

                addValue("RT_CURSOR",ResourceType.RT_CURSOR);
                addValue("RT_FONT",ResourceType.RT_FONT);
                addValue("RT_BITMAP",ResourceType.RT_BITMAP);
                addValue("RT_ICON",ResourceType.RT_ICON);
                addValue("RT_MENU",ResourceType.RT_MENU);
                addValue("RT_DIALOG",ResourceType.RT_DIALOG);
                addValue("RT_STRING",ResourceType.RT_STRING);
                addValue("RT_FONTDIR",ResourceType.RT_FONTDIR);
                addValue("RT_ACCELERATOR",ResourceType.RT_ACCELERATOR);
                addValue("RT_RCDATA",ResourceType.RT_RCDATA);
                addValue("RT_MESSAGETABLE",ResourceType.RT_MESSAGETABLE);
                addValue("RT_GROUP_CURSOR",ResourceType.RT_GROUP_CURSOR);
                addValue("RT_GROUP_ICON",ResourceType.RT_GROUP_ICON);
                addValue("RT_VERSION",ResourceType.RT_VERSION);
                addValue("RT_DLGINCLUDE",ResourceType.RT_DLGINCLUDE);
                addValue("RT_PLUGPLAY",ResourceType.RT_PLUGPLAY);
                addValue("RT_VXD",ResourceType.RT_VXD);
                addValue("RT_ANICURSOR",ResourceType.RT_ANICURSOR);
                addValue("RT_ANIICON",ResourceType.RT_ANIICON);
                addValue("RT_HTML",ResourceType.RT_HTML);
            }
        });
    }

}
