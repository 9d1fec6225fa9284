/*
 * Defines integer codes for I/O failures as constants on an Enum subclass whose private
 * constructor prevents instances. A static initializer registers a SimpleEnum that pairs each
 * constant with a display name under this class, with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.errors;

import com.belvovio.signature.internal.core.base.runtime.system.Enum;

public final class IoErrorCode extends Enum {
    public final static int UNEXPECTED = 0;
    public final static int INVALID_DIRECTORY_PATH = 1;
    public final static int NOT_ENOUGH_MEMORY = 2;
    public final static int NOT_ENOUGH_DISK_SPACE = 3;
    public final static int DIRECTORY_ACCESS_DENIED = 4;

    static {
        // Runs once, when the class is first initialized, so the name table is registered only
        // after the class has been loaded.
        Enum.register(new ConstantsRegistry());
    }

    private IoErrorCode() {

    }


    private final static class ConstantsRegistry extends Enum.SimpleEnum {
        ConstantsRegistry() {
            super(IoErrorCode.class, java.lang.Integer.class);

            addConstant("Unexpected", UNEXPECTED);
            addConstant("InvalidDirectoryPath", INVALID_DIRECTORY_PATH);
            addConstant("NotEnoughMemory", NOT_ENOUGH_MEMORY);
            addConstant("NotEnoughDiskSpace", NOT_ENOUGH_DISK_SPACE);
            addConstant("DirectoryAccessDenied", DIRECTORY_ACCESS_DENIED);
        }
    }

}
