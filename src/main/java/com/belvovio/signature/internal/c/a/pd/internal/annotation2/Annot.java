/*
 * Builds an Annot from an XML element: read creates an empty instance, readChildren fills the
 * remark, parameters and appearance from child elements, and readAttributes fills the id, type,
 * creator, last-modified value, subtype and flags from attributes. The two passes set separate
 * fields, so their order does not change the result. Children and attributes that no branch
 * accepts are skipped, and a repeated name overwrites the earlier value. Several fields live in
 * one-element holder arrays whose setters copy into the existing array, so an array returned by a
 * getter sees later updates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l11v;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l3t;

import java.util.Iterator;

/**
 Object that represents a page annotation.
*/
public class Annot
{
	/**
	 * Inner text of the Remark child; stays null when no such child is read.
	 */
	private String remark;
	final String getRemark()
	{
		return this.remark;
	}
	
	final void setRemark(String value)
	{
		this.remark = value;
	}
	
	/**
	 Gets Annotation parameters.
	*/
	private Parameter[] parameters;
	/**
	 * Returns the stored array itself, which is null until a Parameters child has been read.
	 */
	final Parameter[] getParameters()
	{
		return this.parameters;
	}
	
	final void setParameters(Parameter[] value)
	{
		this.parameters = value;
	}
	
	/**
	 Gets Annotation appearance.
	 
	 @return The Annotation appearance.
	*/
	private Appearance appearance;
	public final Appearance getAppearance()
	{
		return appearance;
	}
	
	final void setAppearance(Appearance value)
	{
		appearance = value;
	}
	
	/**
	 Gets an identifier of the Annotation.
	*/
	private Long[] id = new Long[1];
	/**
	 * Returns the live holder array, whose single element is null until an ID attribute is
	 * accepted; writing into it changes this Annot.
	 */
	final Long[] getId()
	{
		return id;
	}
	
	/**
	 * Copies only value[0] into the existing holder instead of replacing it, so arrays returned
	 * earlier by getId stay linked; an empty argument throws ArrayIndexOutOfBoundsException and a
	 * null one throws NullPointerException.
	 */
	final void setId(Long[] value)
	{
		id[0] = value[0];
	}
	
	/**
	 Gets a type of the Annotation.
	 
	 @return An {@link AnnotationType2} value of the Annotation.
	*/
	private int type;
	/**
	 * Starts at the int default 0, which equals AnnotationType2.LINK, so an annotation whose Type
	 * attributes are missing or unmatched reads as LINK.
	 */
	public final int getType()
	{
		return type;
	}
	
	final void setType(int value)
	{
		type = value;
	}
	
	/**
	 Gets a creator of the Annotation.
	 
	 @return A name of the creator of the Annotation.
	*/
	private String creator;
	final String getCreator()
	{
		return creator;
	}
	
	final void setCreator(String value)
	{
		creator = value;
	}
	
	/**
	 Gets a last modification date.
	*/
	private l3t[] lastModified = new l3t[1];
	final l3t[] getLastModified()
	{
		return lastModified;
	}
	
	/**
	 * Same copy-into-holder rule as setId: the holder array is kept and only its first slot
	 * changes.
	 */
	final void setLastModified(l3t[] value)
	{
		lastModified[0] = value[0];
	}
	
	/**
	 Gets a sign if the Annotation is visible.
	*/
	private Boolean[] visible = new Boolean[1];
	/**
	 * Like the other Boolean holders, the element is null rather than false until a Visible
	 * attribute is accepted, so an absent flag can be told apart from a false one.
	 */
	final Boolean[] getVisible()
	{
		return visible;
	}
	
	final void setVisible(Boolean[] value)
	{
		visible[0] = value[0];
	}
	
	/**
	 Gets a subtype of the Annotation.
	*/
	private String subtype;
	final String getSubtype()
	{
		return subtype;
	}
	
	final void setSubtype(String value)
	{
		subtype = value;
	}
	
	/**
	 Gets a sign if the Annotation will be printed. 
	*/
	private Boolean[] print = new Boolean[1];
	final Boolean[] getPrint()
	{
		return print;
	}
	
	final void setPrint(Boolean[] value)
	{
		print[0] = value[0];
	}
	
	/**
	 Gets a sign if the Annotation is not able to zoom.
	*/
	private Boolean[] noZoom = new Boolean[1];
	final Boolean[] getNoZoom()
	{
		return noZoom;
	}
	
	final void setNoZoom(Boolean[] value)
	{
		noZoom[0] = value[0];
	}
	
	/**
	 Gets a sign if the Annotation is not able to rotate. 
	*/
	private Boolean[] noRotate = new Boolean[1];
	final Boolean[] getNoRotate()
	{
		return noRotate;
	}
	
	final void setNoRotate(Boolean[] value)
	{
		noRotate[0] = value[0];
	}
	
	/**
	 Gets a sign if the Annotation is not able to be modified. 
	*/
	private Boolean[] readOnly = new Boolean[1];
	final Boolean[] getReadOnly()
	{
		return readOnly;
	}
	
	final void setReadOnly(Boolean[] value)
	{
		readOnly[0] = value[0];
	}
	
	/**
	 * Never returns null; a node with nothing accepted yields an Annot whose fields all keep their
	 * initial values.
	 */
	static Annot read(XmlNode node)
	{
		Annot annot = new Annot();
		readChildren(node, annot);
		readAttributes(node, annot);
	
		return annot;
	}
	
	private static void readChildren(XmlNode node, Annot annot)
	{
		Iterator childEnum = node.getChildNodes().iterator();
	
		try
		{
			while (childEnum.hasNext())
			{
				XmlNode childNode = (XmlNode) childEnum.next();
				if (l10l.lt(childNode.getName(), "Remark", (short) 5))
				{
					annot.setRemark(childNode.getInnerText());
				}
				else if (l10l.lt(childNode.getName(), "Parameters", (short) 5))
				{
					// Collects one Parameter per child of the Parameters element in document
					// order, without checking the child's name.
					l0t<Parameter> parameters = new l0t<Parameter>();
					Iterator parametersEnum = childNode.getChildNodes().iterator();
	
					try
					{
						while (parametersEnum.hasNext())
						{
							XmlNode paramsNode = (XmlNode) parametersEnum.next();
							parameters.addItem(Parameter.read(paramsNode));
						}
					}
					finally
					{
						// Disposal runs in finally so the iterator is released even if
						// Parameter.read throws, and only when the iterator implements
						// IDisposable.
						if (TypeConverter.isInstance(parametersEnum, IDisposable.class))
						{
							((IDisposable) parametersEnum).dispose();
						}
					}
	
					// A repeated Parameters element replaces the earlier array instead of
					// appending to it.
					annot.setParameters((Parameter[]) parameters.toArray(new Parameter[0]));
				}
				else if (l10l.lt(childNode.getName(), "Appearance", (short) 5))
				{
					annot.setAppearance(Appearance.read(childNode));
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstance(childEnum, IDisposable.class))
			{
				((IDisposable) childEnum).dispose();
			}
		}
	}
	
	private static void readType(Annot annot, XmlAttribute2 attr)
	{
		// Only these five values set the type; any other value leaves it unchanged, so an earlier
		// accepted Type attribute is kept.
		if (l10l.lt(attr.getValue(), "Link", (short) 5))
		{
			annot.setType(AnnotationType2.LINK);
		}
		else if (l10l.lt(attr.getValue(), "Path", (short) 5))
		{
			annot.setType(AnnotationType2.PATH);
		}
		else if (l10l.lt(attr.getValue(), "Highlight", (short) 5))
		{
			annot.setType(AnnotationType2.HIGHLIGHT);
		}
		else if (l10l.lt(attr.getValue(), "Stamp", (short) 5))
		{
			annot.setType(AnnotationType2.STAMP);
		}
		else if (l10l.lt(attr.getValue(), "Watermark", (short) 5))
		{
			annot.setType(AnnotationType2.WATERMARK);
		}
	}
	
	private static void readAttributes(XmlNode node, Annot annot)
	{
		Iterator attrs = node.getAttributes().iterator();
		try
		{
			while (attrs.hasNext())
			{
				XmlAttribute2 attr = (XmlAttribute2) attrs.next();
				if (l10l.lt(attr.getName(), "ID", (short) 5))
				{
					// The number travels through a one-element array so l11v.lI can hand it back;
					// setId runs only when that call returns true, otherwise the id holder keeps
					// its previous content.
					long intValue = 0;
					long[] intValueRef = { intValue };
					boolean tryParseResult = l11v.lI(attr.getValue(), intValueRef);
					intValue = intValueRef[0];
					if (tryParseResult)
					{
						annot.setId(new Long[] { intValue });
					}
				}
				else if (l10l.lt(attr.getName(), "Type", (short) 5))
				{
					readType(annot, attr);
				}
				else if (l10l.lt(attr.getName(), "Creator", (short) 5))
				{
					annot.setCreator(attr.getValue());
				}
				else if (l10l.lt(attr.getName(), "LastModDate", (short) 5))
				{
					// A fresh l3t is allocated for every LastModDate attribute, so the object
					// stored in the holder is never the one from an earlier attribute.
					l3t lastModDate = new l3t();
					l3t[] lastModDateRef = { lastModDate };
					boolean tryParseResult = l3t.lI(attr.getValue(), lastModDateRef);
					// copy the parsed value back into lastModDate
					lastModDateRef[0].ld(lastModDate);
					if (tryParseResult)
					{
						annot.setLastModified(new l3t[] { lastModDate });
					}
				}
				else if (l10l.lt(attr.getName(), "Visible", (short) 5))
				{
					// Visible, Print, NoZoom, NoRotate and ReadOnly share this pattern: the flag
					// travels through a one-element array and the setter runs only when l1p.lI
					// returns true, so a rejected value leaves the flag null or at its last
					// accepted value.
					boolean booleanValue = false;
					boolean[] booleanValueRef = { booleanValue };
					boolean tryParseResult = l1p.lI(attr.getValue(), booleanValueRef);
					booleanValue = booleanValueRef[0];
					if (tryParseResult)
					{
						annot.setVisible(new Boolean[] { booleanValue });
					}
				}
				else if (l10l.lt(attr.getName(), "Subtype", (short) 5))
				{
					annot.setSubtype(attr.getValue());
				}
				else if (l10l.lt(attr.getName(), "Print", (short) 5))
				{
					boolean booleanValue = false;
					boolean[] booleanValueRef = { booleanValue };
					boolean tryParseResult = l1p.lI(attr.getValue(), booleanValueRef);
					booleanValue = booleanValueRef[0];
					if (tryParseResult)
					{
						annot.setPrint(new Boolean[] { booleanValue });
					}
				}
				else if (l10l.lt(attr.getName(), "NoZoom", (short) 5))
				{
					boolean booleanValue = false;
					boolean[] booleanValueRef = { booleanValue };
					boolean tryParseResult = l1p.lI(attr.getValue(), booleanValueRef);
					booleanValue = booleanValueRef[0];
					if (tryParseResult)
					{
						annot.setNoZoom(new Boolean[] { booleanValue });
					}
				}
				else if (l10l.lt(attr.getName(), "NoRotate", (short) 5))
				{
					boolean booleanValue = false;
					boolean[] booleanValueRef = { booleanValue };
					boolean tryParseResult = l1p.lI(attr.getValue(), booleanValueRef);
					booleanValue = booleanValueRef[0];
					if (tryParseResult)
					{
						annot.setNoRotate(new Boolean[] { booleanValue });
					}
				}
				else if (l10l.lt(attr.getName(), "ReadOnly", (short) 5))
				{
					boolean booleanValue = false;
					boolean[] booleanValueRef = { booleanValue };
					boolean tryParseResult = l1p.lI(attr.getValue(), booleanValueRef);
					booleanValue = booleanValueRef[0];
					if (tryParseResult)
					{
						annot.setReadOnly(new Boolean[] { booleanValue });
					}
				}
			}
		}
		finally
		{
			// As in readChildren, the attribute iterator is released in finally, also when a
			// branch throws.
			if (TypeConverter.isInstance(attrs, IDisposable.class))
			{
				((IDisposable) attrs).dispose();
			}
		}
	}
}
