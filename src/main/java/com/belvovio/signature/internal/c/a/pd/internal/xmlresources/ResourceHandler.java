/*
 * Turns parser callbacks into calls on an AttributeReader. An opening tag collects its attributes
 * and pushes an entry, using the reader's handler for that tag when one exists; a closing tag pops
 * the entry; text is appended, and resources go to the reader's owner. loadNode captures the
 * reader's pending result as the parsed node, and clearNode forgets it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmlresources;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.serialization2.AttributeReader;
import com.belvovio.signature.internal.c.a.pd.internal.serialization2.ElementHandler;

public class ResourceHandler implements ShapeContext, Disposable
{
	private final AttributeReader treeWriter;
	private Node2 node;

	/**
	 Initializes a new instance of the {@link ResourceHandler} class.
	
	 @param writer The writer.
	*/
	public ResourceHandler(AttributeReader writer)
	{
		this.treeWriter = writer;
	}

	/**
	 Returns parsed shape nodes.
	
	 @return
	*/
	public Node2 getNode()
	{
		return this.node;
	}

	@Override
	public void clearNode()
	{
		this.node = null;
	}

	@Override
	public void loadNode()
	{
		this.node = this.treeWriter.getPendingResult();
	}

	@Override
	public void beginElement(TokenReader reader)
	{
		String tag = reader.getTagName();
		ElementHandler handler = this.treeWriter.getHandler(tag);
		// The attributes are gathered before the push because pushEntry takes them together with
		// the tag.
		WriterCollection attrs = this.readAttributes(reader);

		if (handler != null)
		{
			this.treeWriter.pushEntry(tag, attrs, handler);
		}
		else
		{
			this.treeWriter.pushEntry(tag, attrs);
		}
	}

	@Override
	public void endElement(TokenReader reader)
	{
		this.treeWriter.popEntry();
	}

	@Override
	public void writeText(String data)
	{
		this.treeWriter.appendText(data);
	}

	@Override
	public void writeResource(int id, byte[] data)
	{
		this.treeWriter.getOwner().writeResource(id, data);
	}

	private WriterCollection readAttributes(TokenReader reader)
	{
		WriterCollection set = new WriterCollection();

		// Each pass adds one name/value pair, so an element with no attributes yields an empty
		// set.
		while (reader.hasMoreAttributes())
		{
			set.add(new V4Header(reader.getName(), reader.getValue()));
		}

		reader.close();
		return set;
	}

	@Override
	public void dispose()
	{
		// Disposing the handler also disposes the AttributeReader given to the constructor, so
		// that reader should not be used afterwards.
		this.treeWriter.dispose();
	}
}
