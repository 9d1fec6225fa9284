package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.metadata.TypeItem;

public class Import extends ImportBase
{
	private String namespace;
	private Annotation2 annotation;

	public Import()
	{
		// Every import starts with node kind 2.
		setNodeKind(2);
	}

	/** 
	 Gets a namespace URI of the external schema.
	*/
	@ElementMeta(name = "namespace", label = "anyURI")
	public final String getNamespace()
	{
		return namespace;
	}

	/** 
	 Sets a namespace URI of the external schema.
	*/
	@ElementMeta(name = "namespace", label = "anyURI")
	public final void setNamespace(String value)
	{
		namespace = value;
	}



	/** 
	 Gets an annotation of the import statement.
	*/
	@TypeItem(name = "annotation", type = Annotation2.class)
	public final Annotation2 getAnnotation()
	{
		return annotation;
	}

	/** 
	 Sets an annotation of the import statement.
	*/
	@TypeItem(name = "annotation", type = Annotation2.class)
	public final void assignAnnotation(Annotation2 value)
	{
		// assignAnnotation and setAnnotation write the same field. Whichever runs last wins.
		annotation = value;
	}



	/** 
	 Sets an annotation of the import statement.
	*/
	@Override
	public void setAnnotation(Annotation2 value)
	{
		annotation = value;
	}

}
