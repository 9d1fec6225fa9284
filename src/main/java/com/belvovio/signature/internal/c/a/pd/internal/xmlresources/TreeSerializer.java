package com.belvovio.signature.internal.c.a.pd.internal.xmlresources;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.serialization2.AttributeReader;
import com.belvovio.signature.internal.c.a.pd.internal.serialization2.ElementWriter;

/**
 Provides serialization to and from Xml.
*/
public class TreeSerializer
{
	private ErrorListener errorListener;

	/**
	 Gets error listener.
	 
	*/
	public ErrorListener getErrorListener()
	{
		return this.errorListener;
	}

	/**
	 * Writes with finished set to false.
	 */
	public void write(Stream stream, Node2 node)
	{
		write(stream, node, false);
	}

	/**
	 Writes specified node to the specified stream.
	
	 @param stream Target stream.
	 @param node The node.
	 @param finished value passed to the element writer's finished flag.
	*/
	public void write(Stream stream, Node2 node, boolean finished)
	{
		if (stream == null)
		{
			throw new ArgumentNullException2("stream");
		}

		if (node == null)
		{
			throw new ArgumentNullException2("node");
		}

		// The finished flag is set before any node is written.
		ElementWriter writer = new ElementWriter(stream);
		writer.setFinished(finished);
		writer.beginElement().writeNode(node);
	}

	/**
	 Reads node from specified stream.
	
	 @param stream The source stream.
	 @return
	*/
	public Node2 read(Stream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException2("stream");
		}

		// A fresh reader and handler are used for each read. The finally block disposes them even
		// when parsing throws.
		AttributeReader writer = new AttributeReader();
		ResourceHandler handler = new ResourceHandler(writer);
		try
		{
			ResourceParser loader = new ResourceParser();
			loader.setErrorListener(this.errorListener);
			loader.setHandler(handler);
			loader.parse(stream);
			// Null unless an Aps element was closed during parsing.
			return handler.getNode();
		}
		finally
		{
			if (handler != null)
			{
				handler.dispose();
			}
		}
	}

	/**
	 Sets error listener.
	 
	 @param value
	*/
	public void setErrorListener(ErrorListener value)
	{
		this.errorListener = value;
	}
}
