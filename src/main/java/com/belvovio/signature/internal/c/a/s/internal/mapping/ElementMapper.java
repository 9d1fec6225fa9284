/*
 * Keeps a two-way registry between document elements and names, and uses it to link diagram nodes
 * and styles back to elements. getName creates an entry the first time an element is named, using
 * the NameProvider's name passed through toValidName, and indexes it by both element and name.
 * setNodes then walks the node trees and attaches each named node to the entry with the same valid
 * name, so only elements already named through getName collect nodes. applyStyle and createMapping
 * look styles up by entry name, which needs setStyles to have been called first.
 */
package com.belvovio.signature.internal.c.a.s.internal.mapping;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.naming.NameProvider;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.css.values.ArgumentChecks;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ElementMapper implements MappingFactory
{
	/**
	 * Registry record that ties one valid name to one element, plus the diagram nodes that
	 * registerNode found under that name.
	 */
	private static class ElementEntry
	{
		private String name;
		private Element2 element;
		private List<DiagramNode> children;

		public ElementEntry(String name, Element2 element)
		{
			this.name = name;
			this.element = element;
			this.children = new List<DiagramNode>();
		}

		final public String getName()
		{
			return this.name;
		}

		final public Element2 getElement()
		{
			return this.element;
		}

		final public List<DiagramNode> getChildren()
		{
			return this.children;
		}
	}

	private NameProvider typeMapper;
	private Document2 mapping;
	private PathPoint[] nodes;
	private Dictionary<String, RectangleF2> styles;
	private Dictionary<Element2, ElementMapper.ElementEntry> entriesByElement;
	private Dictionary<String, ElementMapper.ElementEntry> entriesByName;

	public ElementMapper(Document2 document, NameProvider typeMapper)
	{
		this.entriesByElement = new Dictionary<Element2, ElementMapper.ElementEntry>();
		this.entriesByName = new Dictionary<String, ElementMapper.ElementEntry>();

		this.mapping = document;
		this.typeMapper = typeMapper;
	}

	/**
	 * Answers from the registry when the element was already named, and otherwise asks the
	 * provider. A null or empty provider name is returned unchanged and not stored, so the
	 * provider is asked again on the next call.
	 */
	final public String getName(Element2 element)
	{
		String name;
		if (this.entriesByElement.containsKey(element))
		{
			name = this.findEntryByElement(element).getName();
		}
		else
		{
			name = this.typeMapper.getName(element);
			if ((name != null) && (name.length() != 0))
			{
				String validName = StringHelper.toValidName(name);
				this.addEntry(new ElementMapper.ElementEntry(validName, element));
				name = validName;
			}
		}

		return name;
	}

	final public Document2 getElementMapping()
	{
		return this.mapping;
	}

	final public PathPoint[] getNodes()
	{
		return this.nodes;
	}

	final public Element2 getElement(DiagramNode node)
	{
		// An unnamed node cannot match any entry.
		if (StringHelper.isNullOrEmpty(node.getName()))
		{
			return null;
		}

		// The node name goes through toValidName, as names did at registration, so a raw node name
		// matches its stored form.
		ElementMapper.ElementEntry entry =
			this.findEntryByName(StringHelper.toValidName(node.getName()));
		if (entry == null)
		{
			return null;
		}

		return entry.getElement();
	}

	@Override
	final public NodeMapping createMapping(Element2 element)
	{
		ArgumentChecks.requireNonNull(element, "element");

		// This default style is kept when applyStyle finds no stored style; the one-element array
		// is the out parameter that applyStyle receives.
		RectangleF2 style = RectangleF2.Factory.copy();
		RectangleF2[] out = new RectangleF2[] { style };
		this.applyStyle(element, out);
		out[0].assign(style);
		return new NodeMapping(element, style.copy(), this);
	}

	@Override
	final public NodeMapping createMappingFor(DiagramNode node)
	{
		ArgumentChecks.requireNonNull(node, "node");

		// Null when the node's name is empty or was never registered through getName.
		Element2 element = this.getElement(node);
		if (element == null)
		{
			return null;
		}

		return this.createMapping(element);
	}

	final public void setNodes(PathPoint[] nodes)
	{
		this.nodes = nodes;
		for (PathPoint node : nodes)
		{
			this.registerNode(node);
		}
	}

	/**
	 * Recurses depth first. A container's children are visited whether or not the container's own
	 * name matched, and names with no entry are skipped.
	 */
	private void registerNode(DiagramNode node)
	{
		if (!StringHelper.isNullOrEmpty(node.getName()))
		{
			ElementMapper.ElementEntry entry =
				this.findEntryByName(StringHelper.toValidName(node.getName()));
			if (entry != null)
			{
				entry.getChildren().addItem(node);
			}
		}

		ElementContainer container = TypeHelper.tryCast(node, ElementContainer.class);
		if (container != null)
		{
			for (int i = 0; i < container.getChildCount(); i++)
			{
				this.registerNode(container.getChild(i));
			}
		}
	}

	private void addEntry(ElementMapper.ElementEntry entry)
	{
		this.entriesByElement.addItem(entry.getElement(), entry);
		this.entriesByName.addItem(entry.getName(), entry);
	}

	private ElementMapper.ElementEntry findEntryByName(String name)
	{
		if (!this.entriesByName.containsKey(name))
		{
			return null;
		}

		return this.entriesByName.get_Item(name);
	}

	private ElementMapper.ElementEntry findEntryByElement(Element2 element)
	{
		if (!this.entriesByElement.containsKey(element))
		{
			return null;
		}

		return this.entriesByElement.get_Item(element);
	}

	final public void setStyles(Dictionary<String, RectangleF2> styles)
	{
		this.styles = styles;
	}

	/**
	 * Returns false when the element was never named through getName or no style exists under its
	 * key. The styles dictionary is read without a null check, so it must be set beforehand.
	 */
	final public boolean applyStyle(Element2 element, RectangleF2[] result)
	{
		ElementMapper.ElementEntry entry = this.findEntryByElement(element);
		if (entry == null)
		{
			return false;
		}

		// Styles are keyed by the normalizeKey form of the name, not by the toValidName form used
		// for nodes.
		String key = StringHelper.normalizeKey(entry.getName());
		if (!this.styles.containsKey(key))
		{
			return false;
		}

		this.styles.get_Item(key).assign(result[0]);
		return true;
	}
}
