package com.belvovio.signature.internal.slides;

class NamedIndex {
	/**
	 * One shared instance stands for "no name": its name is null and its index is 0.
	 */
	private static final NamedIndex EMPTY = new NamedIndex(null, 0);

	private final String name;

	private final int index;

	/**
	 * Constructor
	 *
	 * @param name
	 *            The name.
	 * @param index
	 *            The index.
	 */
	protected NamedIndex(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Construct 
	 *
	 * @param name
	 *            The name.
	 * @param index
	 *            The index.
	 */
	public static NamedIndex of(String name, int index) {
		// For a null or empty name the index argument is discarded and the shared EMPTY instance
		// is returned, so an identity check against empty() detects it.
		if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(name))
			return empty();
		return new NamedIndex(name, index);
	}

	public final String getName() {
		return this.name;
	}

	public static NamedIndex empty() {
		return EMPTY;
	}

	public final int getIndex() {
		return this.index;
	}
}
