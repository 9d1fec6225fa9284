package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.compat.net.framework.internal.core.Decoder;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * Specifies the type of a drive.
 */
@FormatInfoMarker()
public final class Grouper extends Decoder {
    static {
        // Names are registered alphabetically, not by value. Adding a drive type means adding both
        // the entry and a constant with the same number.
        Decoder.register(new ValueEnumInfo(Grouper.class, Integer.class) {
            {
                addValue("CDRom", 5l);
                addValue("Fixed", 3l);
                addValue("Network", 4l);
                addValue("NoRootDirectory", 1l);
                addValue("Ram", 6l);
                addValue("Removable", 2l);
                addValue("Unknown", 0l);
            }
        });
    }
    /**
     * The type of drive is unknown.
     */
    public static final int UNKNOWN = 0;
    /**
     * The drive does not have a root directory.
     */
    public static final int NO_ROOT_DIRECTORY = 1;
    /**
     * The drive is a removable storage device.
     */
    public static final int REMOVABLE = 2;
    /**
     * The drive is a fixed disk.
     */
    public static final int FIXED = 3;
    /**
     * The drive is a network drive.
     */
    public static final int NETWORK = 4;
    /**
     * The drive is a CD-ROM device.
     */
    public static final int CD_ROM = 5;
    /**
     * The drive is a RAM disk.
     */
    public static final int RAM = 6;
}
