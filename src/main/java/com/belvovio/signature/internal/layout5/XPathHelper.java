/*
 * Lets javax.xml.xpath query the document's own node tree by presenting its nodes as DOM nodes.
 * selectNodes and selectNode rewrite the expression with ConditionContext.toXPath, evaluate it
 * against a NodeWrapper for the start node, and unwrap each match back to a document node with
 * get(). All wrappers made during one evaluation share a map from node to wrapper, so reaching the
 * same node twice yields the same wrapper. The class also reads a fixed binary record of flag and
 * edge values through its constructor, and writes the document theme into RTF as OOXML package
 * bytes.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.ExceptionLogger;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.XPathFactoryHolder;
import com.belvovio.signature.internal.document.layout.internal.XmlNodeBase;
import com.belvovio.signature.internal.document.layout.internal.ContentTypesWriter;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;

class XPathHelper 
{
	static NodeList selectNodes(Node node, String xpath)
	{			
		// A null expression gives an empty list rather than an error.
		if (xpath == null)
			return new NodeList(new ArrayList());
		
		try
		{
			xpath = ConditionContext.toXPath(xpath);

			// Each call starts a new wrapper with its own cache, so wrappers are never shared
			// between calls.
			org.w3c.dom.NodeList list = (org.w3c.dom.NodeList)XPathFactoryHolder.getFactory()
				.newXPath()
				.compile(xpath)
				.evaluate(new NodeWrapper(node), XPathConstants.NODESET);

			java.util.List collection = new ArrayList();

			for (int i = 0; i < list.getLength(); i++)
			{
				// Every match comes from the wrapped tree, so it is cast to XmlNodeBase and get()
				// returns the underlying document node.
				collection.add(((XmlNodeBase)list.item(i)).get());
			}

			return new NodeList(collection);
		}
		catch (XPathExpressionException e)
		{
			// Compile and evaluation errors are logged and then rethrown unchecked, so callers
			// need not declare XPathExpressionException.
			ExceptionLogger.log(e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Follows the same steps as selectNodes but asks for a single node. A null expression or no
	 * match returns null.
	 */
	static Node selectNode(Node node, String xpath)
	{
		if (xpath == null)
			return null;
		
		try
		{
			xpath = ConditionContext.toXPath(xpath);

			XmlNodeBase element = (XmlNodeBase)XPathFactoryHolder.getFactory()
				.newXPath()
				.compile(xpath)
				.evaluate(new NodeWrapper(node), XPathConstants.NODE);

			return element != null ? (Node)element.get() : null;
		}
		catch (XPathExpressionException e)
		{
			ExceptionLogger.log(e);
			throw new IllegalStateException(e);
		}
	}
		
	/**
	 * Presents a NodeCollection as a DOM NodeList. Items are wrapped only when item() reads them,
	 * through the shared cache, so building the list does not walk the subtree.
	 */
	static final class XmlNodeList implements org.w3c.dom.NodeList 
	{
		private final NodeCollection collection;
		private final Map<Node, XmlNodeBase> cache;
		
		public XmlNodeList(NodeCollection collection, Map<Node, XmlNodeBase> cache) 
		{
			if (collection == null)
			{
				throw new IllegalArgumentException("Collection cannot be null");
			}
			
			this.collection = collection;
			this.cache = cache;
		}
		
		@Override
		public final org.w3c.dom.Node item(int index) 
		{
			return wrapNode(this.collection.get(index), this.cache);
		}

		@Override
		public final int getLength() 
		{
			return this.collection.getCount();
		}
	}
	
	// Exposes a document node to javax.xml.xpath as a DOM node.
	static final class NodeWrapper extends XmlNodeBase
	{
		private final Node node;
		private final Map<Node, XmlNodeBase> cache;
		/**
		 * Tag, node and local names all return the Java simple class name, so an XPath name test
		 * matches a node by its class name.
		 */
		private final String nodeTypeName;
		private final boolean isComposite;
		private final CompositeNode compositeNode;
		/**
		 * Set only when the wrapped node is a Document, and null for every other node.
		 */
		private final String baseUri;
		
		/**
		 * Both values are captured once in the constructor, so children added later are not
		 * reflected. For a non-composite node they stay false and null, and getChildNodes returns
		 * that null.
		 */
		private boolean hasChildren;
		private XmlNodeList childList;
		
		public NodeWrapper(Node node)
		{
			this(node, new HashMap<Node, XmlNodeBase>());
		}
		
		public NodeWrapper(Node node, Map<Node, XmlNodeBase> cache)
		{
			if(node == null)
			{
				throw new IllegalArgumentException("Node");
			}
			
			if (cache == null)
			{
				throw new IllegalArgumentException("Cache");
			}
			
			this.node = node;
			this.cache = cache;
			
			this.nodeTypeName = this.node.getClass().getSimpleName();										
			this.isComposite = node instanceof CompositeNode;
			this.compositeNode = this.isComposite ? (CompositeNode)node : null;
			this.baseUri = (this.node instanceof com.belvovio.signature.internal.layout5.Document) ?
					((com.belvovio.signature.internal.layout5.Document) this.node).getBaseUri() : 
						null;
			
			// The child list only holds the collection and wraps nothing yet, so constructing a
			// wrapper does not recurse into its children.
			if (this.isComposite)
			{
				this.hasChildren = this.compositeNode.hasChildNodes();
				this.childList = new XmlNodeList(this.compositeNode.getChildNodes(), this.cache);
			}
			
			// The wrapper registers itself last, so a later wrapNode for the same node reuses it
			// instead of building another.
			this.cache.put(node, this);
		}
		
		@Override
		public final Element getDocumentElement() 
		{
			return wrapNode(this.node);
		}
		
		@Override
		public final String getTagName() 
		{					
			return this.nodeTypeName;
		}

		@Override
		public final String getNodeName() 
		{					
			return this.nodeTypeName;
		}

		@Override
		public final String getNodeValue() throws DOMException 
		{					
			return this.node.getText();
		}

		@Override
		public final short getNodeType() 
		{
			// Node types 1 and 31 are reported as DOM documents and all other types as elements,
			// so no wrapper ever presents itself as a text node. Text is read through getNodeValue
			// or getTextContent instead.
			switch (this.node.getNodeType()) 
			{
				case 1:
				case 31:
					return org.w3c.dom.Node.DOCUMENT_NODE;

				default:
					return org.w3c.dom.Node.ELEMENT_NODE;
			}
		}

		@Override
		public final org.w3c.dom.Node getParentNode() 
		{
			return wrapNode(this.node.getParentNode());
		}

		@Override
		public final org.w3c.dom.NodeList getChildNodes() 
		{				
			return this.childList;
		}

		@Override
		public final org.w3c.dom.Node getFirstChild() 
		{
			// A leaf node has no first or last child. A composite node's children are looked up
			// through the shared cache.
			return this.isComposite ? wrapNode(this.compositeNode.getFirstChild()) : null;
		}

		@Override
		public final org.w3c.dom.Node getLastChild() 
		{						
			return this.isComposite ? wrapNode(this.compositeNode.getLastChild()) : null;
		}

		@Override
		public final org.w3c.dom.Node getPreviousSibling() 
		{					
			return wrapNode(this.node.getPreviousSibling());
		}

		@Override
		public final org.w3c.dom.Node getNextSibling() 
		{					
			return wrapNode(this.node.getNextSibling());
		}

		@Override
		public final org.w3c.dom.Document getOwnerDocument() 
		{				
			// The owner document is wrapped through the same cache and cast to the DOM Document
			// interface.
			return (org.w3c.dom.Document)wrapNode(this.node.getDocument());
		}

		@Override
		public final boolean hasChildNodes() 
		{
			return this.hasChildren;
		}

		@Override
		public final org.w3c.dom.Node cloneNode(boolean deep) 
		{						
			// Returns this same wrapper for both shallow and deep requests.
			return this;
		}

		@Override
		public final String getLocalName() 
		{					
			return this.nodeTypeName;
		}

		@Override
		public final String getBaseURI() 
		{				
			return this.baseUri;			
		}

		@Override
		public final String getTextContent() throws DOMException 
		{							
			return this.node.getText();
		}
		
		@Override
		public final boolean isSameNode(org.w3c.dom.Node other) 
		{
			// Two wrappers count as the same when they hold the same document node, even if they
			// came from different caches. Any other object is compared by reference.
			if (other instanceof XmlNodeBase) 
			{
				XmlNodeBase wrapper = (XmlNodeBase)other;

				return this.node == wrapper.get();
			}
			else
			{
				return this == other;
			}
		}

		@Override
		public final boolean isEqualNode(org.w3c.dom.Node other) 
		{
			// Equality here is identity, exactly as in isSameNode.
			return this.isSameNode(other);
		}		
			
		private XmlNodeBase wrapNode(Node node)
		{
			return XPathHelper.wrapNode(node, this.cache);
		}

		@Override
		public final Object get() 
		{
			return this.node;
		}		
	}
	
	private static XmlNodeBase wrapNode(Node node, Map<Node, XmlNodeBase> cache)
	{
		// Null stays null, which DOM navigation reads as no node.
		if (node == null)
		{
			return null;
		}
		else
		{
			// A cache hit returns the existing wrapper. On a miss, the new wrapper's constructor
			// adds itself to the cache.
			if (cache.containsKey(node))
			{
				return cache.get(node);
			}
			else
			{
				return new NodeWrapper(node, cache);
			}
		}
	}

	/**
	 * These fields are filled only by the reader constructor, and the XPath helpers never read
	 * them.
	 */
	int top;

	int bottom;
	byte flagsA;
	byte flagsB;
	byte flagsC;

	int left;
	int right;
	boolean hasFlag4;
	boolean hasFlag8;

	/**
	 * Reads one fixed layout in order: three flag bytes, a byte whose bits 4 and 8 set hasFlag4
	 * and hasFlag8, two skipped bytes, and then five ints of which the second is discarded. A
	 * flags byte of 0x0C sets both booleans, while 0x04 sets only hasFlag4. Reordering any read
	 * shifts every field after it.
	 */
	XPathHelper(BaseReader reader) throws Exception
	{
		this.flagsA = reader.readByte();
		this.flagsB = reader.readByte();
		this.flagsC = reader.readByte();

		byte flags = reader.readByte();
		this.hasFlag4 = (flags & 4) != 0;
		this.hasFlag8 = (flags & 8) != 0;

		reader.readByte();
		reader.readByte();

		this.left = reader.readInt();
		reader.readInt(); // unused
		this.right = reader.readInt();
		this.top = reader.readInt();
		this.bottom  = reader.readInt();
	}

	static void writeThemeData(RtfDocumentWriter writer) throws Exception
	{
		// Nothing is written unless the writer reports East Asian font use and the document has a
		// theme.
		if (!writer.usesEastAsiaFonts())
		{
			return;
		}

		Theme theme = writer.getDocument().getThemeRaw();
		if (theme == null)
		{
			return;
		}

		RtfWriter rtf = writer.getWriter();
		byte[] bytes = XPathHelper.writeDocumentBytes(writer.getDocument());

		rtf.writeText("\\*\\themedata");
		rtf.beginGroup();

		// The column starts at 10, so the first line breaks after 119 bytes and each later line
		// after 129. For example, 300 bytes give lines of 119, 129 and 52.
		int column = 10;

		for (int i = 0; i < bytes.length; i++)
		{
			rtf.writeByte(bytes[i]);

			if (++column == 129)
			{
				rtf.writeLine();
				column = 0;
			}
		}

		// The group is closed and a final line ended whatever the byte count was, including zero
		// bytes.
		rtf.endGroup();
		rtf.writeLine();
	}

	private static byte[] writeDocumentBytes(Document document) throws Exception
	{
		// The theme is written as an OOXML package whose bytes are returned.
		OoxmlSaver saver = new OoxmlSaver();
		// A new saver and save context with default OOXML options write only the theme part into a
		// new package container.
		SaveContext context = new SaveContext(document, null, "", new OoxmlSaveOptions());
		saver.setSaveContext(context);

		MainDocumentWriter documentWriter = new MainDocumentWriter(saver, null);
		MainDocumentWriter.writeThemePart(document.getThemeRaw(), documentWriter, false);

		// Parts are finalised and content types written before saveTo, so the saved stream
		// includes them.
		ObjectUtil.finalizeParts((OpcPackage)documentWriter.getPackageContainer(), true);
		ContentTypesWriter.writeContentTypes((OpcPackage)documentWriter.getPackageContainer(), true);

		MemoryStream2 stream = new MemoryStream2();
		documentWriter.getPackageContainer().saveTo(stream);

		return stream.toByteArray();
	}
}
