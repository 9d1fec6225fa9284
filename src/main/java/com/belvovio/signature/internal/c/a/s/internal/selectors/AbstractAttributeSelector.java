/*
 * Holds an optional namespace prefix, an attribute name and an optional value for attribute
 * selectors. The base matches tests for the attribute when the value is null and for exact
 * equality otherwise. Subclasses use the hasAttribute and getAttributeValue helpers instead, which
 * resolve the prefix first. A prefix other than "*" is looked up through the source item of the
 * context rule, so setContext must run before those helpers are used.
 */
package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * A base class for attribute selectors.
 */
public abstract class AbstractAttributeSelector extends SelectorBase implements AttributeSelector
{
	/**
	 * Namespace prefix; when null, the helpers look the attribute up without any namespace.
	 */
	private String name;
    private String attribute;
    /**
     * When null, both matches and toSelectorText fall back to a presence-only form.
     */
    private String value;

	/**
	 * Creates a new instance of the AbstractAttributeSelector class.
	 */
    protected AbstractAttributeSelector(String name, String attribute, String value)
	{
		this.name = name;
        this.attribute = attribute;
        this.value = value;
	}

    public String getName()
    {
        return name;
    }
    
	/**
	 * The attribute to match.
	 */
	public String getAttribute()
	{
		return this.attribute;
	}

	public final String getValue()
	{
		return this.value;
	}

	/**
	 * Determines whether the specified element matches. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// With no value this is a presence test: [href] matches any element that carries href,
		// whatever its value.
		if (this.value == null)
		{
			return element.hasAttribute(this.attribute);
		}
		return StringHelper.equals(element.getAttribute(this.attribute), this.value);
	}

	/**
	 * Retrieves the specificity of the selector.
	 */
	@Override
	public int getSpecificity()
	{
		// Every attribute selector counts 10, so an AndSelector joining two of them scores 20.
		return 10;
	}

    /**
     * Prefixed names other than "*" resolve the prefix with lookupNamespace on the parent of the
     * context rule's source item, so the context must already be set.
     */
    protected final String getAttributeValue(Element2 element) {
        if (name == null) {
            return element.getAttribute(getAttribute());
        }
        
        if ("*".equals(getName())) {
            return element.getAttributeNS(name, getAttribute());
        }
        
        return element.getAttributeNS(
                getContext().getSourceItem().getParent().lookupNamespace(getName()), 
                getAttribute());
    }
    
    protected final boolean hasAttribute(Element2 element) {
        if (name == null) {
            return element.hasAttribute(getAttribute());
        }
        
        if ("*".equals(getName())) {
            return element.hasAttributeNS(name, getAttribute());
        }
        
        return element.hasAttributeNS(
                getContext().getSourceItem().getParent().lookupNamespace(getName()), 
                getAttribute());
    }
    
	/**
	 * Generates the text representation of the selector.
	 */
	@Override
	public String toSelectorText()
	{
		// The prefix is never written out; attribute "href" with value "x" gives [href="x"].
		if (this.value == null)
		{
			return StringHelper.concat(Character.valueOf('['), this.attribute, Character.valueOf(']'));
		}
		return StringHelper.concat(Character.valueOf('['), this.attribute, "=\"", this.value, "\"]");
	}

}
