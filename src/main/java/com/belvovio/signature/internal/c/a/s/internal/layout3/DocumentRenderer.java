/*
 * Turns a loaded HTML document into an array of PathPoint lines wrapped in a RenderResult. render
 * first registers stylesheet fonts in the shared ResourceCache singleton, then moves some body
 * children, applies run styles, and writes the document through HtmlRenderer into an in-memory
 * stream. ApsConverter then reads that stream back into lines. When page setup asks for it,
 * PageScaler wraps each line, and the lines and the font dictionary are stored on the
 * ElementMapper. The cache is disposed and the ElementContext thread offset reset in a finally
 * block, whatever the outcome.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.adapters.ResolverAdapter;
import com.belvovio.signature.internal.rendering7.ApsConverter;
import com.belvovio.signature.internal.rendering7.RenderOptions;
import com.belvovio.signature.internal.rendering7.ResourceCache;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.cssom.RenderTree;
import com.belvovio.signature.internal.c.a.s.internal.cssom.StyleNode;
import com.belvovio.signature.internal.c.a.s.internal.css.CssFontSizeValue;
import com.belvovio.signature.internal.css.enums.FontStyle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmlrender.HtmlRenderer;
import com.belvovio.signature.internal.c.a.s.internal.htmlrender.XslFoStreamWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io.PathHelper;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.mapping.ElementMapper;
import com.belvovio.signature.internal.c.a.s.internal.naming.UniqueNameProvider;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;
import com.belvovio.signature.internal.c.a.s.internal.resources3.EncodedBytes;
import com.belvovio.signature.internal.c.a.s.internal.resources3.ItemState;
import com.belvovio.signature.internal.c.a.s.internal.resources3.Resolver;
import com.belvovio.signature.internal.c.a.s.internal.resources3.TextValue;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyleEntry;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyleRule;
import com.belvovio.signature.internal.font4.RunStyleApplier;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.woff.WoffConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;

import java.util.Iterator;
import java.util.List;

public class DocumentRenderer
{
	/**
	 * Gets the path and default format in renderFile and is passed to HtmlRenderer; its name is
	 * also the last base path resolveFont tries.
	 */
	private ItemState loader;
	/**
	 * Performs every font lookup in resolveFont, and is also handed to DocumentLoader,
	 * HtmlRenderer and, wrapped in a ResolverAdapter, to the converter options.
	 */
	private Resolver fontLoader;
	/**
	 * Replaced on every render call; it holds what the writer produced until ApsConverter reads it
	 * back.
	 */
	private MemoryStream2 stream;

	public DocumentRenderer(ItemState loader, Resolver fontLoader)
	{
		this.loader = loader;
		this.fontLoader = fontLoader;
	}

	@Deprecated
	public final RenderResult renderFile(String path, PageSetup2 setup)
	{
		// The loader is set up before the DocumentLoader is built, so that loading sees the
		// setup's name and default print format.
		this.loader.setPath(setup.getName());
		this.loader.setInfo(setup.getDefaultFormat());

		DocumentLoader doc_loader = new DocumentLoader(this.fontLoader, this.loader, setup);
		return this.render(doc_loader.loadHtml(path), setup);
	}

	public final RenderResult render(Document2 document, PageSetup2 setup)
	{
		// Runs before any rendering, so fonts declared in the stylesheet are already in
		// ResourceCache when HtmlRenderer and the converter run.
		this.embedFonts(TypeHelper.castTo(document, RenderTree.class));
		// Runs before HtmlRenderer, so the rendered output reflects the moved body children.
		this.processBody(document);
		try
		{
			this.stream = new MemoryStream2();
			XslFoStreamWriter writer = new XslFoStreamWriter(this.stream);
			try
			{
				ElementMapper context = new ElementMapper(document, new UniqueNameProvider());
				RunStyleApplier.applyStyles((HtmlDocument)document, setup);
				new HtmlRenderer(this.loader, writer, setup, this.fontLoader, context).renderDocument(TypeHelper.castTo(document, HtmlDocument.class));
				writer.flush();
				// Rewinds to the start so ApsConverter reads everything the writer flushed;
				// without it, reading would begin at the end of the stream.
				this.stream.seek(0, 0);
				RenderOptions options = new RenderOptions();
				options.setDefaultFontFamily("Times New Roman");

				// This same dictionary object is later set as the mapper's styles, so whatever the
				// conversion puts in it reaches the RenderResult.
				Dictionary<Object, Object> fonts = new Dictionary<Object, Object>();
				options.setFonts(fonts);
				options.setConverter(new ResolverAdapter(this.fontLoader));
				options.setEnabled(setup.isEnabled());
				options.setStrict(true);

				List<PathPoint> result = ApsConverter.convertAps(this.stream, options);
				PathPoint[] lines = result.toArray(new PathPoint[0]);
				// Lines are wrapped only when the options flag reports it; PageScaler reads the
				// shared AnyPage format, which PageSetup2 refuses when it is missing.
				if (setup.hasAnyPage())
				{
					PageScaler scaler = new PageScaler(setup);
					lines = scaler.adjustLines(lines);
				}

				// RenderResult reads both the lines and the element mapping back from this mapper,
				// so they must be set before it is built.
				context.setNodes(lines);
				context.setStyles(fonts);
				return new RenderResult(context);
			}
			finally
			{
				if (writer != null)
				{
					writer.dispose();
				}
			}
		}
		finally
		{
			// Runs even when rendering throws, so fonts cached by embedFonts do not outlive this
			// call.
			ResourceCache.getInstance().dispose();
			ElementContext.setThreadOffset(0);
		}
	}

	/**
	 * Visits every node of every page; for each stylesheet node, at most one font file URL is
	 * resolved, converted from WOFF when needed, and registered.
	 */
	private void embedFonts(RenderTree document)
	{
		Iterator pageIterator = document.getPages().iterator();
		try
		{
			while (pageIterator.hasNext())
			{
				RenderNode page = (RenderNode)pageIterator.next();
				Iterator nodeIterator = page.getNodes().iterator();
				try
				{
					while (nodeIterator.hasNext())
					{
						INode node = (INode)nodeIterator.next();
						// Only kind 5 nodes carry font declarations.
						if (node.getKind() != 5)
						{
							continue;
						}

						StyleRule item = StyleRule.load((StyleNode)node);

						// Take the first entry that refers to a .ttf or .woff file.
						String url = null;
						Iterator styleItemIterator = item.getItems().iterator();
						try
						{
							while (styleItemIterator.hasNext())
							{
								StyleEntry styleItem = (StyleEntry)styleItemIterator.next();

								// A matching entry name still selects the entry's value as the
								// URL, not the name itself.
								if (styleItem.getName() != null && (StringHelper.endsWithIgnoreCase(styleItem.getName(), ".ttf",
										(short) 5) || StringHelper.endsWithIgnoreCase(styleItem.getName(), ".woff",
										(short) 5)))
								{
									url = styleItem.getValue();
									break;
								}

								if (styleItem.getValue() != null && (StringHelper.endsWithIgnoreCase(styleItem.getValue(), ".ttf",
										(short) 5) || StringHelper.endsWithIgnoreCase(styleItem.getValue(), ".woff",
										(short) 5)))
								{
									url = styleItem.getValue();
									break;
								}
							}
						}
						finally
						{
							// An iterator is disposed only when it implements IDisposable; other
							// iterators need no cleanup.
							if (TypeHelper.isInstance(styleItemIterator, IDisposable.class))
							{
								((IDisposable)styleItemIterator).dispose();
							}
						}

						if (url != null)
						{
							EncodedBytes result = this.resolveFont(url, node);
							// When resolution reports an error or returns no bytes, the font is
							// skipped without any error.
							if (result.getError() == null && result.getData() != null)
							{
								byte[] font_bytes = result.getData();
								// WOFF fonts are converted before they are registered.
								if (StringHelper.endsWithIgnoreCase(url,
										".woff", (short) 5))
								{
									MemoryStream2 input = new MemoryStream2(font_bytes);
									try
									{
										MemoryStream2 output = new MemoryStream2();
										try
										{
											WoffConverter converter = new WoffConverter();
											converter.convert(input, output);
											font_bytes = output.toArray();
										}
										finally
										{
											if (output != null)
											{
												output.dispose();
											}
										}
									}
									finally
									{
										if (input != null)
										{
											input.dispose();
										}
									}

								}

								// The cache key combines the rule's text, the FontStyle2 index
								// found for its depth, and its font size, so the same file can be
								// registered under several styles.
								ResourceCache.getInstance().addEncodedEntry(
										item.getText(),
										TypeHandlerRegistry.findIndex(TypeHelper.typeInfoOf(FontStyle2.class), item.getDepth()),
										fontSizeOf(item.getFill()), font_bytes);
							}
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstance(nodeIterator, IDisposable.class))
					{
						((IDisposable)nodeIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(pageIterator, IDisposable.class))
			{
				((IDisposable)pageIterator).dispose();
			}
		}
	}

	// Relative font paths are tried next to their source first, then against the loader's base.
	private EncodedBytes resolveFont(String url, INode source)
	{
		// Absolute URLs are resolved once, as given, with no fallback.
		if (new UriParser(url, 0).isAbsoluteUri())
		{
			return this.fontLoader.resolve(this, new TextValue(url));
		}

		if (source.getTypeInfo() != null)
		{
			// For example, "fonts/a.woff" on a source whose href is "css/site.css" becomes
			// "fonts/a.woff" combined with "css".
			url = PathHelper.combine(PathHelper.getDirectoryName(source.getTypeInfo().getHref()), url);
		}

		EncodedBytes result = this.fontLoader.resolve(this, new TextValue(url));
		if (result.getError() == null)
		{
			return result;
		}

		// The fallback combines the loader's name with the already-prefixed path from above, not
		// the original URL, and returns this result even when it also failed.
		return this.fontLoader.resolve(this, new TextValue(PathHelper.combine(this.loader.getName(), url)));
	}

	private static int fontSizeOf(CssFontSizeValue fill)
	{
		return fill.getFontSize();
	}

	private void processBody(Document2 document)
	{
		// Only the first BODY element is processed; a document without one is left unchanged.
		NodeSet nodes = document.getElementsByTagName("BODY");
		if (nodes.size() == 0)
		{
			return;
		}

		Node2 root = nodes.get(0);
		this.processNodes(root, root);
	}

	/**
	 * Depth-first walk that moves an element child in front of root's last child when its display
	 * code is 2 and its parent's font size is 14; moved children are not descended into.
	 */
	private void processNodes(Node2 node, Node2 root)
	{
		Node2 child = node.getFirstChild();
		if (child == null)
		{
			return;
		}

		// Null when node is not an HtmlElement, which blocks the move for all of its children.
		HtmlElement parent = TypeHelper.castTo(node, HtmlElement.class);
		while (child != null)
		{
			if (child.getNodeType() == 1 && ((HtmlElement)child).getStyleContext().getDisplay() == 2
					&& parent != null
					&& parent.getStyleContext().getFontSizeValue().getFontSize() == 14)
			{
				// The next sibling is captured before insertBefore moves the child, because after
				// the move the child's sibling would point inside root.
				Node2 sibling = child.getNextSibling();

				root.insertBefore(child, root.getLastChild());

				child = sibling;
			}
			else
			{
				this.processNodes(child, root);
				child = child.getNextSibling();
			}
		}
	}
}
