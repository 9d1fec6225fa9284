package com.belvovio.signature.internal.c.a.i.internal.opentype;

/** 
 An enumeration of file time kinds.
*/
final class TimeKind extends com.belvovio.signature.internal.vendor.dotnet.core.system.Enum  {

	/**
	 * The constructor is private so no instances exist; the constants are plain ints.
	 */
	private TimeKind() {
	};

	/** 
	 Access time of file.
	*/
	public static final int ATIME = 0;
	
	/** 
	 Modification time of file.
	*/
	public static final int MTIME = 1;
	
	/** 
	 Change time of file.
	*/
	public static final int CTIME = 2;

	 static {
        // Registers the names atime, mtime and ctime with the enum support so values can be looked
        // up by name.
        com.belvovio.signature.internal.vendor.dotnet.core.system.Enum.register (new com.belvovio.signature.internal.vendor.dotnet.core.system.Enum.SimpleEnum(TimeKind.class, Integer.class) {{
            addConstant("atime", ATIME);
            addConstant("mtime", MTIME);
            addConstant("ctime", CTIME);
        }});
    }
}
