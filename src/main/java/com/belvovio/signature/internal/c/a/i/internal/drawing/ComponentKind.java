/*
 * Declares six int constants, 0 to 5, one for each kind of pluggable component. It registers their
 * display names with the Enum base, so that machinery can pair each value with a name such as
 * "Renderers".
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.external.lib.imaging.system.Enum;

public final class ComponentKind extends Enum {
	public final static int loaders = 0;
	public final static int exporters = 1;
	public final static int writers = 2;
	public final static int cadEntityExporters = 3;
	public final static int imageSizeEstimators = 4;
	public final static int renderers = 5;

	static {
		Enum.register(new ComponentKindValues());
	}

	private ComponentKind() {
	}

	private final static class ComponentKindValues extends Enum.SimpleEnum {
		public ComponentKindValues() {
			super(ComponentKind.class, Integer.class);

			// Each name is paired with a long equal to the int field in the same position; keep
			// both lists aligned when adding a kind.
			addConstant("Loaders", 0L);
			addConstant("Exporters", 1L);
			addConstant("Writers", 2L);
			addConstant("CadEntityExporters", 3L);
			addConstant("ImageSizeEstimators", 4L);
			addConstant("Renderers", 5L);
		}
	}
}
