/*
 * Template element for the pageArea tag: the constructor declares its attributes with their
 * defaults, and getChildNames lists the child tags it accepts. As a ContainerHolder it keeps a
 * ContainerNode reference, which setContainer stores and getContainer returns unchanged; it is
 * null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Template element for the pageArea tag.
 */
class PageAreaNode extends XfaElement implements ContainerHolder
{
	static final String NAME = "pageArea";

	private ContainerNode container;

	public PageAreaNode()
	{
		// Enumerated attributes start as wrapped default values. getOddOrEven later casts the
		// oddOrEven value straight back to CheckMode, so anything written to that attribute must
		// remain a CheckMode or the cast fails.
		AttributeFactory.createObject(this, "blankOrNotBlank", TypeConverter.toValue(FormValueMapper.ScriptMode.TYPE));
		AttributeFactory.createInt(this, "initialNumber", 1);
		AttributeFactory.createBoolean(this, "numbered", true);
		AttributeFactory.createObject(this, "oddOrEven", TypeConverter.toValue(FormValueMapper.CheckMode.TYPE));
		AttributeFactory.createObject(this, "pagePosition", TypeConverter.toValue(FormValueMapper.BorderKind.TYPE));
		AttributeFactory.createString(this, "relevant", StringHelper.EMPTY);
		AttributeFactory.createString(this, "use", StringHelper.EMPTY);
		AttributeFactory.createString(this, "usehref", StringHelper.EMPTY);
	}

	@Override
	public TemplateElement createCopy()
	{
		// The copy gets constructor defaults only; attribute values and the container reference
		// are not copied.
		return new PageAreaNode();
	}

	/**
	  Return the tag name for this node.
	*/
	@Override
	public String getTagName()
	{
		return NAME;
	}

	/**
	  Return an array of strings containing the valid child element names for this tag.
	*/
	@Override
	public String[] getChildNames()
	{
		return new String[]{NameTemplate.tagName(), ExtrasStyle.tagName(), MediumElement.tagName(), OccurNode.getOccurName(), "area", "contentArea", "draw", "exclGroup", "field", "subform"};
	}

	FormValueMapper.CheckMode getOddOrEven()
	{
		return (FormValueMapper.CheckMode)getAttribute("oddOrEven").getValue();
	}

	@Override
	public FormValueMapper.FieldKind getKind()
	{
		return FormValueMapper.FieldKind.TYPE;
	}

	@Override
	public ContainerNode getContainer()
	{
		return container;
	}

	@Override
	public void setContainer(ContainerNode value)
	{
		container = value;
	}

	/**
	  Override to ensure this node is an empty node.
	*/
	@Override
	public boolean isEmptyNode()
	{
		// Reports empty whatever children or attribute values the node has.
		return true;
	}
}
