/*
 * Parses SVG markup into a DocumentPage tree of StyledNode objects under a synthetic root.
 * parseWithValidation cuts the text to the first svg tag and streams it through an XmlTextReader.
 * It keeps a stack of open nodes: start nodes are appended to the node on top and pushed, matching
 * end nodes pop it, and certain other node types become rawText children. Attributes are gathered
 * per node, and the style attribute is expanded into separate entries by parseStyle. parse is the
 * lenient entry point, which swallows runtime failures and returns whatever was built.
 */
package com.belvovio.signature.internal.c.a.a.g.svg;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.common.core.runtime.system.containers.KeyValueEntry;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.StringTextReader;
import com.belvovio.signature.internal.common.core.runtime.system.shapes.RectNode;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.common.core.runtime.system.validation.InvalidSvgException;
import com.belvovio.signature.internal.common.core.runtime.system.xml.XmlTextReader;

import java.util.Iterator;

/**
 * Class SVGParser
 */
public final class SvgParser
{
	/**
	 * lookup returns 0 for the tag name "rect", which selects the RectNode branch in
	 * parseWithValidation; every other name falls to the default branch.
	 */
	private static final KeywordTable rectMatcher = new KeywordTable("rect");

	/**
	 * Parses the style.
	 *
	 * @param attrs
	 *            the attrs
	 * @param attributeStyle
	 *            the attribute style
	 */
	public static void parseStyle(FontIndex attrs, String attributeStyle)
	{
		String tmpKey = StringUtils.EMPTY;
		String tmpValue = StringUtils.EMPTY;
		// Declarations are split on semicolons, carriage returns, line feeds and tabs, then each
		// one on the colon; an item without a colon yields fewer than two parts and is skipped.
		// For "fill: red;stroke:blue" the map gains fill=red and stroke=blue, both trimmed.
		String[] styleItems = StringUtils.split(attributeStyle, new String[] { ";", "\r", "\n", "\t" }, 1);
		for (String styleItem : styleItems)
		{
			String[] styles = StringUtils.split(styleItem, new String[] { ":" }, 1);
			if (styles.length >= 2)
			{
				tmpKey = StringUtils.trim(styles[0]);
				tmpValue = StringUtils.trim(styles[1]);
				// Removing before adding makes a declaration replace any attribute of the same
				// name already in attrs, and a later declaration of a property replace an earlier
				// one.
				if (attrs.containsKey(tmpKey))
				{
					attrs.remove(tmpKey);
				}
				attrs.add(tmpKey, tmpValue);
			}
		}
	}

	/**
	 * Parses the specified document.
	 *
	 * @param data
	 *            the document.
	 * @return the svg model - DocumentPage
	 */
	public static DocumentPage parse(String data)
	{
		// Lenient mode swallows runtime exceptions during reading and returns the partly built
		// page.
		return parseWithValidation(data, false);
	}

	/**
	 * Parses the specified document.
	 *
	 * @param data
	 *            the document.
	 * @param throwExceptions
	 *            Throws exceptions.
	 * @return the svg model - DocumentPage
	 */
	public static DocumentPage parseWithValidation(String data, boolean throwExceptions)
	{
		DocumentPage doc = new DocumentPage();
		// Input without an svg tag yields an empty page whose owner is never set.
		if (!StringUtils.contains(data, "<svg"))
		{
			return doc;
		}
        // The prefixed href attribute name is rewritten in the text before reading and restored to
        // its xlink:href form when attributes are collected below.
        data = StringUtils.replace(data, "xlink:href", "xlinkhref");
		try
		{
			// The synthetic root has no parent and no attributes and holds the top-level parsed
			// nodes; it sits at the bottom of the stack and is the page's owner.
			StyledNode root = new StyledNode("root", new FontIndex(), (StyledNode) null);
			doc.owner = root;
			// Drops everything before the first svg tag, such as an XML declaration or doctype;
			// the third argument is the length of the remainder from that index.
			data = StringUtils.substring(data, StringUtils.indexOf(data, "<svg"), data.length() - StringUtils.indexOf(data, "<svg"));
			XmlTextReader reader = new XmlTextReader(new StringTextReader(data));
			reader.setNormalization(true);
			ObjectStack<StyledNode> openedNodes = new ObjectStack<StyledNode>();
			openedNodes.push(root);
			while (reader.read())
			{
				FontIndex attrs = new FontIndex();
				if (reader.hasAttributes())
				{
					// The style attribute is only remembered here and expanded after the loop, so
					// its declarations override same-named attributes wherever style appears in
					// the element.
					String sattr = StringUtils.EMPTY;
					for (int i = 0; i < reader.getAttributeCount(); i++)
					{
						reader.moveToAttribute(i);
                        if ("xlinkhref".equals(reader.getName()))
                        {
                            attrs.add("xlink:href", reader.getValue());
                        }
                        else if ("style".equals(reader.getName()))
						{
							sattr = reader.getAttribute("style");
						}
						else
						{
							attrs.add(reader.getName(), reader.getValue());
						}
					}
					if (!StringUtils.isNullOrEmpty(sattr))
					{
						parseStyle(attrs, sattr);
					}
					// Moves the reader from its last attribute back to the node itself, so the
					// type and name checks below describe the node.
					reader.moveToElement();
				}
				// Node types 3, 13 and 4 become rawText nodes that carry the reader's value and
				// are appended to the current open node, but only when the reader reports a name
				// other than svg.
				if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 4)
				{
					StyledNode textnode = new StyledNode("rawText", attrs, openedNodes.peek(), openedNodes.peek().children.size());
					textnode.content = reader.getValue();
					if (reader.getName() != null && !StringUtils.areEqual(reader.getName(), "svg"))
					{
						if (openedNodes.peek() != null)
						{
							openedNodes.peek().children.add(openedNodes.peek().children.size(), textnode);
						}
					}
				}
				if (reader.getNodeType() == 1)
				{
					StyledNode newnode = null;
					switch (rectMatcher.lookup(reader.getName()))
					{
						case 0:
							newnode = new RectNode(reader.getPrefix(), reader.getName(), attrs, openedNodes.peek());
							break;
						default:
							newnode = new StyledNode(reader.getPrefix(), reader.getName(), attrs, openedNodes.peek(), openedNodes.peek().children.size());
							break;
					}
					// For each svg element the first xmlns or xmlns:svg attribute is compared with
					// the SVG namespace; a different value throws only in validation mode, and the
					// loop stops after that first match either way.
					if ("svg".equals(StringUtils.toLower(newnode.tagName)))
					{
						Iterator<KeyValueEntry> enumdn = newnode.attributes.entryIterator();
						try
						{
							while (enumdn.hasNext())
							{
								String key = enumdn.next().getKey().toString();
								if ("xmlns".equals(key) || "xmlns:svg".equals(key))
								{
									String val = newnode.attributes.get(key).toString();
									if (!"http://www.w3.org/2000/svg".equals(val))
									{
										if (throwExceptions)
										{
											throw new InvalidSvgException(StringUtils.format("Svg node has an invalid attribute: {0}:{1}", new Object[] { key, val }));
										}
									}
									break;
								}
							}
						}
						finally
						{
							// The finally block disposes the iterator even when the namespace
							// check throws.
							if (TypeUtils.canCast(enumdn, Disposable.class))
							{
								((Disposable) enumdn).dispose();
							}
						}
						// The page level counts svg elements, so each nested svg element raises it
						// again.
						doc.setLevel(doc.getLevel() + 1);
					}
					openedNodes.peek().children.add(openedNodes.peek().children.size(), newnode);
					// Self-closing elements are not pushed because no end node will arrive to pop
					// them.
					if (!reader.isEmptyElement())
					{
						openedNodes.push(newnode);
					}
				}
				if (reader.getNodeType() == 15)
				{
					// An end node pops only when its name matches the top node's tag name or CSS
					// class; otherwise the stack stays as it is and later nodes keep nesting under
					// the unclosed element.
					if (StringUtils.areEqual(reader.getName(), openedNodes.peek().tagName) || StringUtils.areEqual(reader.getName(), openedNodes.peek().getCssClass()))
					{
						openedNodes.pop();
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
			// Without validation, the page built up to the failure is returned.
			if (throwExceptions)
			{
				throw ex;
			}
		}
		return doc;
	}
}
