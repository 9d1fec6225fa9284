/*
 * Declares an enum-style type whose integer constants Optical = 0, MetricAuto = 1 and MetricManual
 * = 2 are registered with their names through a nested Values table when the class loads.
 */
package com.belvovio.signature.internal.psd;

public final class SearchContext extends com.belvovio.signature.internal.core.api.imaging.system.Enum {

private static final class Values extends com.belvovio.signature.internal.core.api.imaging.system.Enum.SimpleEnum {

	Values() {

			
		super(SearchContext.class, Integer.class);

			

		addConstant("Optical", Optical);

			

		addConstant("MetricAuto", MetricAuto);

			

		addConstant("MetricManual", MetricManual);

		}

}

public static final int Optical = 0;

public static final int MetricAuto = 1;

public static final int MetricManual = 2;

    static {
            register(new Values());
    }

    private SearchContext() {
    }

}
