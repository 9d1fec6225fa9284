package com.belvovio.signature.internal.c.a.s.internal.selectors;

/**
 * A base class for selectors that use names and namespaces.
 */
abstract class NamespacedSelector extends SelectorBase2
{
	/**
	 * Subclasses read name as a namespace prefix. TypeSelector2 passes null for namespace.
	 */
	private String name;
	private String namespace;

	/**
	 * Creates a new instance of the NamespacedSelector class.
	 */
	protected NamespacedSelector(String name, String namespace)
	{
		this.name = name;
		this.namespace = namespace;
	}

	/**
	 * Gets the name.
	 */
	public final String getName()
	{
		return this.name;
	}

	/**
	 * Gets the namespace.
	 */
	public final String getNamespace()
	{
		return this.namespace;
	}
}
