/*
 * Walks XML elements and accepts only Namespace elements. For each Namespace it reads the required
 * Name attribute, then visits its children. Each Class, Structure, Interface, Enumeration or
 * Delegate child is built into a Resource by TiffRasterWriter. That Resource gets the namespace
 * name as its title and is added to the types set, which the caller owns and which is filled in
 * place. Any other element name is passed to TiffRasterWriter.throwUnexpectedNode.
 */
package com.belvovio.signature.internal.metadata;

import com.belvovio.signature.internal.common.api.base.internal.model.Resource;

import java.util.LinkedHashSet;

import org.w3c.dom.Element;

class NamespaceHandler implements TiffRasterWriter.ElementVisitor
{
	/**
	 * This is a raw, insertion-ordered set, so resources equal by equals are stored only once.
	 */
	final LinkedHashSet types;
	final NamespaceOwner owner;

	NamespaceHandler(NamespaceOwner owner, LinkedHashSet types)
	{
		this.owner = owner;
		this.types = types;
	}

	@Override
	public void visit(Element element)
	{
		// Namespace sits at position 0 of the name array, so case 0 handles it and every other
		// result goes to default.
		switch (TiffRasterWriter.indexOfName(element.getNodeName(), new String[]{"Namespace"}))
		{
			case 0:
				parseNamespace(element);
				break;

			default:
				TiffRasterWriter.throwUnexpectedNode(element);
				break;
		}
	}

	private void parseNamespace(Element element)
	{
		TiffRasterWriter.checkNodeName(element, "Namespace");
		final String namespace = TiffRasterWriter.getRequiredAttribute(element, "Name");

		TiffRasterWriter.forEachElement(element.getChildNodes(), new TiffRasterWriter.ElementVisitor()
		{
			@Override
			public void visit(Element element)
			{
				// The value stays null when default runs and throwUnexpectedNode returns, so
				// nothing is added in that case.
				Resource rtype = null;

				switch (TiffRasterWriter.indexOfName(element.getNodeName(), new String[]{"Class", "Structure", "Interface", "Enumeration", "Delegate"}))
				{
					case 0:
						rtype = TiffRasterWriter.readClass(element);
						break;

					case 1:
						rtype = TiffRasterWriter.readStructure(element);
						break;

					case 2:
						rtype = TiffRasterWriter.readInterface(element);
						break;

					case 3:
						rtype = TiffRasterWriter.readEnumeration(element);
						break;

					case 4:
						rtype = TiffRasterWriter.readDelegate(element);
						break;

					default:
						TiffRasterWriter.throwUnexpectedNode(element);
						break;
				}

				if (rtype != null)
				{
					// The name of the enclosing Namespace element overwrites the resource's title
					// before the resource is stored.
					rtype.title = namespace;
					types.add(rtype);
				}
			}
		});
	}
}
