package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.domerror.ErrorInfoSource;
import com.belvovio.signature.internal.engine.base.core.markup.formatting.EntryTable;
import com.belvovio.signature.internal.engine.base.core.markup.formatting.StyleWriter;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;
import com.belvovio.signature.internal.c.a.a.g.values.LongValued;
import com.belvovio.signature.internal.c.a.a.g.values.Marker;

public class StyleSheet implements IStyleSheet2
{
	/**
	 * The child list keeps a reference back to this sheet.
	 */
	private NodeList2 children = new NodeList2(this);
	private CssContext context;
	private ErrorInfoSource resolver;
	private IStyleSheet2 parent;
	private String name;
	private Described root;
	private Marker comments = new CommentList();
	private StyleWriter writer;
	private EntryTable settings = new EntryTable();
	private int level;

	public StyleSheet()
	{
		// The default level is 0.
		this(0);
	}

	public StyleSheet(int options)
	{
		// The writer is built over this sheet's own settings table.
		writer = new StyleWriter(settings);
		this.level = options;
	}

	/**
	 * Sets the parent style sheet.
	 */
	public void setParent(IStyleSheet2 value)
	{
		this.parent = value;
	}

	/**
	 * Sets the name of the style sheet (if any).
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Sets the root node.
	 */
	public void setRoot(Described value)
	{
		this.root = value;
	}

	/**
	 * Gets the children.
	 */
	@Override
	public LongValued getChildren()
	{
		return children;
	}

	/**
	 * Gets the used context.
	 */
	public CssContext getContext()
	{
		return context;
	}

	/**
	 * Gets the style writer.
	 */
	public StyleWriter getWriter()
	{
		return writer;
	}

	/**
	 * Sets the context of the document.
	 */
	public void setContext(CssContext context, ErrorInfoSource resolver)
	{
		this.context = context;
		this.resolver = resolver;
	}

	/**
	 * Returns a string that represents the current object.
	 */
	@Override
	public String toString()
	{
		// Only the children appear here, joined by ", ". Name, parent, root, comments and level
		// are not included.
		return this.children.toString();
	}
}
