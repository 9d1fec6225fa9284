/*
 * Four int constants, 0 to 3, combine adding or replacing with a single file or all files. They
 * are registered with the Enum base through a nested SimpleEnum subclass.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.external.lib.imaging.system.Enum;

/// <summary>
/// Specifies how a folder is added.
/// </summary>
public final class FolderAddMode extends Enum {
    public final static int addFolderForSingleFile = 0;
    public final static int addFolderForAll = 1;
    public final static int replaceFolderForSingleFile = 2;
    public final static int replaceFolderForAll = 3;

    static {
        // Registers the value names once, when the class is first initialized.
        Enum.register(new FolderAddModeValues());
    }

    private FolderAddMode() {
    }

    private final static class FolderAddModeValues extends Enum.SimpleEnum {
        public FolderAddModeValues() {
            super(FolderAddMode.class, Integer.class);

            // Each string is paired with a long equal to the matching int field; keep both lists
            // aligned when adding a mode.
            addConstant("AddFolderForSingleFile", 0L);
            addConstant("AddFolderForAll", 1L);
            addConstant("ReplaceFolderForSingleFile", 2L);
            addConstant("ReplaceFolderForAll", 3L);
        }
    }
}
