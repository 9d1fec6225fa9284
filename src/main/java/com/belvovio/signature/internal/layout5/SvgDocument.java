/*
 * Parses SVG markup into a tree of SvgElement nodes and offers text visiting, resizing,
 * serialization and rendering to an image task. Both constructors read the whole tree through
 * readElement, which recurses via readChildren and readChild. The string constructor falls back to
 * an empty svg root if creating the reader throws IllegalStateException. Every public operation
 * first calls prepareLayout, which lays out the root in the shared HtmlRenderContext only while
 * that context has no current element. Malformed child content is reported as a warning and
 * skipped rather than failing the load.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.model.internal.ElementVisitor;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.HashMap;
import java.util.Map;

final class SvgDocument
{
	/**
	 * Creates its own render context for the source path; the root has no parent element.
	 */
	SvgDocument(XmlInput sourceStream, String sourcePath,
				ResourceLoader2 resourceLoader, StyleContext styleContext, ITextShaperFactory textShaperFactory) throws Exception
	{
		svgDocumentModel = new HtmlRenderContext(sourcePath, resourceLoader,
				styleContext, textShaperFactory, false, false);

		loadRoot(null, new SimpleXmlReader(sourceStream, true, true));
	}

	/**
	 * Reuses the caller's render context. If creating the reader throws, a warning is reported and
	 * the root becomes an empty svg element, so later calls still have a root.
	 */
	SvgDocument(String source, HtmlRenderContext container,
				XmlElementNode containerElement)
	{
		svgDocumentModel = container;

		SimpleXmlReader reader;
		try
		{
			reader = new SimpleXmlReader(source, null, true);
		}
		catch (IllegalStateException e)
		{
			svgDocumentModel.reportWarning(1,
					"Root SVG element is malformed and has been ignored.");

			rootElement = new SvgElement("svg", "http://www.w3.org/2000/svg",
					new HashMap<String, NameValuePair3>(), new HashMap<String, String>(), null);
			return;
		}

		loadRoot(containerElement, reader);
	}

	private SvgElement rootElement;

	/**
	 * Walks each top-level child depth-first; the root itself is never handed to the visitor.
	 */
	final void accept(ElementVisitor visitor) throws Exception
	{
		prepareLayout((SizeF2) null, (SizeF2) null);

		for (SvgElement n : rootElement.getChildElements())
		{
			visitElements(n, visitor);
		}
	}

	/**
	 * Takes point sizes and writes them as pixel attributes; the matching style entries are
	 * removed so only the attributes carry the size.
	 */
	final void setSize(double w, double h) throws Exception
	{
		prepareLayout((SizeF2) null, (SizeF2) null);
		w = ConvertUtil.pointToPixel(w);
		h = ConvertUtil.pointToPixel(h);
		rootElement.setAttribute("width", NumberParser.formatDouble(w));
		rootElement.setAttribute("height", NumberParser.formatDouble(h));
		StyleCollection2 style = new StyleCollection2(rootElement.getStyle());
		style.remove("width");
		style.remove("height");
		rootElement.setStyle(style.snapshot());
	}

	final boolean hasSizeAttributes()
	{
		return rootElement.hasAttribute("width") &&
				rootElement.hasAttribute("height");
	}

	/**
	 * Each default is added only when the root's style lacks that property; the 12-point size is
	 * converted to pixels.
	 */
	final void ensureFontDefaults() throws Exception
	{
		prepareLayout((SizeF2) null, (SizeF2) null);
		if (rootElement.getStyle().get("font-size") == null)
		{
			rootElement.setAttribute("font-size",
					NumberParser.formatFloat((float) ConvertUtil.pointToPixel(
							12.0)));
		}
		if (rootElement.getStyle().get("font-family") == null)
		{
			rootElement.setAttribute("font-family", "Times New Roman");
		}
	}

	/**
	 * Definitions held by the render context are wrapped in a temporary defs element on the root
	 * for serialization. That element is removed again afterwards. With no definitions, no defs
	 * element is added.
	 */
	final byte[] toBytes(boolean sort) throws Exception
	{
		prepareLayout((SizeF2) null, (SizeF2) null);
		SvgElement definitionsElement = null;
		if (svgDocumentModel.getElements().size() > 0)
		{
			definitionsElement = new SvgElement("defs", "", new HashMap<String, NameValuePair3>(), new HashMap<String, String>(),
					rootElement);

			for (SvgElement def : svgDocumentModel.getElements())
			{
				ListUtil.add(definitionsElement.getChildElements(), def);
			}
			ListUtil.add(rootElement.getChildElements(), definitionsElement);
		}

		byte[] result = MergeUtil.serialize(rootElement,
				new WriterOptions(false),
				sort);
		if (definitionsElement != null)
		{
			rootElement.getChildElements().remove(definitionsElement);
		}
		return result;
	}

	/**
	 * The sizes passed here apply only if no earlier call has already laid out the root.
	 */
	final ImageSaveTask createImageTask(SizeF2 viewSize,
										SizeF2 totalSize) throws Exception
	{
		prepareLayout(viewSize, totalSize);
		SvgElementRenderer.renderGroup(svgDocumentModel, rootElement);
		float calculatedWidth = (float) rootElement.getStrokeWidth();
		float calculatedHeight = (float) rootElement.getOpacity();

		// If either value is NaN, both are replaced by the bounds of the rendered group.
		if (MathUtils.isNaN(rootElement.getStrokeWidth()) || MathUtils
				.isNaN(rootElement.getOpacity()))
		{
			BoundsCalculator calculator = new BoundsCalculator();
			RectF box = calculator.calculate(
					(RenderResult) svgDocumentModel.getCurrentGroup());
			calculatedWidth = box.getWidth();
			calculatedHeight = box.getHeight();
		}
		// A zero width or height becomes 75, and a warning is reported.
		if (MathUtils.isZero(calculatedWidth))
		{
			calculatedWidth = 75.0f;
			svgDocumentModel.reportWarning(
					65536,
					"Width is not specified or set to 0, using default value 100px.");
		}

		if (MathUtils.isZero(calculatedHeight))
		{
			calculatedHeight = 75.0f;
			svgDocumentModel.reportWarning(
					65536,
					"Height is not specified or set to 0, using default value 100px.");
		}

		long imageSize = BitConverter2.packSize(calculatedWidth, calculatedHeight);
		return new ImageSaveTask(svgDocumentModel.getCurrentGroup(), imageSize, rootElement.getVisible(),
				svgDocumentModel.getSettings());
	}

	private HtmlRenderContext svgDocumentModel;

	private void loadRoot(XmlElementNode element,
						  SimpleXmlReader streamReader)
	{
		this.rootElement = readElement(streamReader, element);
	}

	/**
	 * Later calls ignore their arguments because the context already has a current element.
	 */
	private void prepareLayout(SizeF2 viewPort,
							   SizeF2 range) throws Exception
	{
		if (svgDocumentModel.getCurrentElement() == null)
		{
			svgDocumentModel.layoutElement(rootElement, viewPort, range);
		}
	}

	/**
	 * Nodes with both a name and a value are leaves. Their bounds come from font metrics built
	 * from the node's font size and the context's style sheet, and they are passed to the visitor
	 * with the text direction. All other nodes are only descended into.
	 */
	private void visitElements(SvgElement node,
							   ElementVisitor visitor)
	{
		if (node.hasNameAndValue())
		{
			FontMetrics2 metrics = TextLayoutEngine.createFontMetrics(node,
					TextLayoutEngine.getFontSize(node, svgDocumentModel),
					svgDocumentModel.getSettings().getStyleSheet());
			boolean rtl = TextLayoutEngine.isRightToLeft(node);
			visitor.visit(node.getValue(), metrics.getBounds(), rtl);
		}
		else
		{
			for (SvgElement child : node.getChildElements())
			{
				visitElements(child, visitor);
			}
		}
	}

	/**
	 * Attributes are collected before advance moves the reader. An empty name marks a text node,
	 * whose value is stored. For other elements, children are read only when isAtElement is false.
	 * A failure while reading them is reported with the parent's prefix, and any children already
	 * appended remain.
	 */
	private SvgElement readElement(SimpleXmlReader streamReader,
								   XmlElementNode parent)
	{
		HashMap<String, NameValuePair3> attributes = collectAttributes(
				streamReader);
		streamReader.advance();
		SvgElement element = new SvgElement(streamReader.getName(),
				resolveNamespace(streamReader), attributes,
				collectStyles(streamReader), parent);
		if ("".equals(streamReader.getName()))
		{
			element.setValue(streamReader.getValue());
		}
		else if (!streamReader.isAtElement())
		{
			try
			{
				readChildren(streamReader, element);
			}
			catch (IllegalStateException ex)
			{
				svgDocumentModel.reportWarning(
						1,
						StringUtil.format(
								"A child SVG element of '{0}' is malformed and has been ignored.",
								element.getPrefix()));
			}
		}
		return element;
	}

	/**
	 * xlink href and xml-namespace attributes are keyed by local name, others by qualified name.
	 * When two attributes share a key, the first one is kept; each pair stores the full qualified
	 * name.
	 */
	private static HashMap<String, NameValuePair3> collectAttributes(
			SimpleXmlReader reader)
	{
		HashMap<String, NameValuePair3> attributes = new HashMap<String, NameValuePair3>();
		while (reader.moveNextAttribute())
		{
			String namespaceUri = reader.lookupNamespace(reader.getPrefix());
			boolean isXlinkHref = isXlinkHref(reader.getLocalName(),
					namespaceUri);
			boolean isXmlNamespace = "http://www.w3.org/XML/1998/namespace"
					.equals(namespaceUri);
			String key = isXlinkHref || isXmlNamespace ?
					reader.getLocalName() :
					reader.getName();
			if (!attributes.containsKey(key))
			{
				ObjectUtil.put(attributes,
						key,
						new NameValuePair3(reader.getName(),
								reader.getValue())
				);
			}
		}
		return attributes;
	}

	private static boolean isXlinkHref(String local,
									   String namespaceUri)
	{
		return "href".equals(local) &&
				"http://www.w3.org/1999/xlink".equals(namespaceUri);
	}

	/**
	 * Copies each attribute whose key passes isValidName, except one keyed svg.
	 */
	private static HashMap<String, String> collectStyles(SimpleXmlReader reader)
	{
		Map<String, String> attributes = reader.getAttributes();
		HashMap<String, String> styles = new HashMap<String, String>();
		for (Map.Entry<String, String> attribute : attributes.entrySet())
		{
			if (StringUtil2.isValidName(attribute.getKey()) && !"svg".equals(
					attribute.getKey()))
			{
				ObjectUtil.put(styles, attribute.getKey(), attribute.getValue());
			}
		}
		return styles;
	}

	private static String resolveNamespace(SimpleXmlReader reader)
	{
		if (StringUtil2.isValidName(reader.getNamespaceURI()))
		{
			return reader.getNamespaceURI();
		}
		return "http://www.w3.org/2000/svg";
	}

	/**
	 * Parents named text or tspan pass 7 as the depth, others pass 1. Elements whose name matches
	 * the parent's are skipped, and the loop ends at the parent's end tag.
	 */
	private void readChildren(SimpleXmlReader reader,
							  SvgElement parent)
	{
		boolean lookForSubTags = "text".equals(parent.getPrefix()) ||
				"tspan".equals(parent.getPrefix());
		int depth = lookForSubTags ? 7 : 1;

		while (reader.hasMoreChildren(parent.getPrefix(), depth))
		{
			while (reader.isAtElement() && StringUtil.matchesName(parent
					.getPrefix(), reader.getName()))
			{
				reader.skipToNext();
			}

			if (reader.isEndElement(parent.getPrefix()))
			{
				break;
			}

			readChild(reader, parent);
		}
	}

	/**
	 * The current last child gets the new child as its previous sibling. The new child gets the
	 * old last child as its next sibling and no previous sibling before it is appended.
	 */
	private void readChild(SimpleXmlReader reader,
						   SvgElement parent)
	{
		SvgElement child = readElement(reader, parent);

		SvgElement lastChild =
				parent.getChildElements().size() > 0 ?
						parent.getChildElements().get(
								parent.getChildElements().size() - 1) :
						null;
		if (lastChild != null)
		{
			lastChild.setPreviousSibling(child);
		}

		child.setNextSibling(lastChild);
		child.setPreviousSibling((SvgElement) null);
		ListUtil.add(parent.getChildElements(), child);
	}

}
