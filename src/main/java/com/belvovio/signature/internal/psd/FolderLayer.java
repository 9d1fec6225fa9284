/*
 * Declares an enum-style type with integer constants Auto = 0 and Manual = 1, whose names are
 * registered through a nested Values table when the class loads.
 */
package com.belvovio.signature.internal.psd;

public final class FolderLayer extends com.belvovio.signature.internal.core.api.imaging.system.Enum {

private static final class Values extends com.belvovio.signature.internal.core.api.imaging.system.Enum.SimpleEnum {

	Values() {

			
		super(FolderLayer.class, Integer.class);

			

		addConstant("Auto", Auto);

			

		addConstant("Manual", Manual);

		}

}

public static final int Auto = 0;

public static final int Manual = 1;

    static {
            register(new Values());
    }

    private FolderLayer() {
    }

}
