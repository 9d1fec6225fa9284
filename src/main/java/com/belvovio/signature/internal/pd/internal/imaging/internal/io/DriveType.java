package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;

/**
 * Specifies drive types.
 */

@Attribute2
public final class DriveType extends EnumBase {

	/**
	 * The type of drive is unknown.
	 */
	public static final int UNKNOWN = 0;

	/**
	 * The drive does not have a root directory.
	 */
	public static final int NO_ROOT_DIRECTORY = 1;

	/**
	 * The drive is a removable storage device, such as a floppy disk drive or a USB flash drive.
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
	 * The drive is an optical disc device, such as a CD or DVD-ROM.
	 */
	public static final int CDROM = 5;

	/**
	 * The drive is a RAM disk.
	 */
	public static final int RAM = 6;

	static {
		// Each name is bound to the same number as the matching int field above. A value changed
		// in one place must be changed in the other. The entries are ordered by name, not by
		// value.
		register(new ConstantBinding(DriveType.class, Integer.class) {{

			addConstant("CDRom", 5L);
			addConstant("Fixed", 3L);
			addConstant("Network", 4L);
			addConstant("NoRootDirectory", 1L);
			addConstant("Ram", 6L);
			addConstant("Removable", 2L);
			addConstant("Unknown", 0L);
        }});
    }
}
