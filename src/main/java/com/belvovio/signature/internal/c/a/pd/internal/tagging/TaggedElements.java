/*
 * Static helpers for editing and querying a tagged logical structure tree. setTextContent and
 * setImageContent reuse an existing marked-content child of a structure element or append a new
 * one. The two find methods climb parent links to the nearest ancestor of a requested type.
 * addToFigures files a figure under a root-level part titled Figures, creating that part when
 * needed. The two getMaxMcid methods scan either content-stream operators or structure elements
 * for the largest marked-content id, and return -1 when they find none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tagging;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.tagged.ITaggedContent;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContent;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.Element;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.FigureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.ITextElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.MCRElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.StructureElement;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements.grouping.PartElement;

public class TaggedElements
{
	public static MCRElement setTextContent(final StructureElement element, final String text)
	{
		MCRElement textElement = null;
		
		// Scans every child and keeps the last MCR child whose content is non-null, so with
		// several such children the final one is reused. MCR children with null content are never
		// chosen.
		for (final Element childElement : element.getChildElements())
		{
			if (TypeConverter.isInstance(childElement, MCRElement.class))
			{
				MCRElement mcrElement = TypeConverter.cast(childElement, MCRElement.class);
				
				if (mcrElement.getContent() != null)
				{
					textElement = TypeConverter.cast(childElement, MCRElement.class);
				}
			}
		}
		
		if (textElement == null)
		{
			// When no child can be reused, a new text MCR element is created from the element's
			// tagged context and appended. The appended result is then cast back to MCRElement.
			Element curTextElement = element.appendChild(TaggedContent.createMCRElementTextInternal(element.getElementEngine().getTaggedContext(), text));
			textElement = TypeConverter.cast(curTextElement, MCRElement.class);
		}
		else
		{
			// Reuse replaces only the text, so the child keeps its place among its siblings.
			textElement.setContent(text);
		}
		
		return textElement;
	}
	
	public static MCRElement setImageContent(final StructureElement element, final String imageSrc, Double[] resolution, Double[] width, Double[] height)
	{
		MCRElement imageElement = null;
		
		// Same selection rule as setTextContent: the last MCR child with non-null content is
		// reused, whatever kind of content it holds.
		for (final Element childElement : element.getChildElements())
		{
			if (TypeConverter.isInstance(childElement, MCRElement.class))
			{
				MCRElement mcrElement = TypeConverter.cast(childElement, MCRElement.class);
				
				if (mcrElement.getContent() != null)
				{
					imageElement = TypeConverter.cast(childElement, MCRElement.class);
				}
			}
		}
		
		if (imageElement == null)
		{
			Element curImageElement = element.appendChild(TaggedContent.createMCRElementImageInternal(element.getElementEngine().getTaggedContext(), imageSrc));
			imageElement = TypeConverter.cast(curImageElement, MCRElement.class);
		}
		else
		{
			imageElement.setImageSrc(imageSrc);
		}
		
		// Resolution and size are applied in both branches, overwriting any earlier values on a
		// reused child. The arrays are passed through as given.
		imageElement.setImageResolution(resolution);
		imageElement.setImageWidth(width);
		imageElement.setImageHeight(height);
		
		return imageElement;
	}
	
	/**
	 * The search starts at the direct parent, not the element itself. It climbs while the cast to
	 * tClass yields null and stops at the first match or when the parent becomes null.
	 */
	public static <T extends StructureElement> T findStructureAncestor(Class<T> tClass, Element element)
	{
		Element parent = element.getParentElement();
		T ancestor = TypeConverter.cast(parent, tClass);
		
		while (ancestor == null)
		{
			parent = parent.getParentElement();
			ancestor = TypeConverter.cast(parent, tClass);
			if (parent == null)
			{
				break;
			}
		}
		
		return TypeConverter.cast(ancestor, tClass);
	}
	
	/**
	 * Climbs the same way as findStructureAncestor but matches ITextElement, an interface, so any
	 * element class that implements it ends the search.
	 */
	public static ITextElement findTextAncestor(Element element)
	{
		Element parent = element.getParentElement();
		ITextElement ancestor = TypeConverter.cast(parent, ITextElement.class);
		
		while (ancestor == null)
		{
			parent = parent.getParentElement();
			ancestor = TypeConverter.cast(parent, ITextElement.class);
			if (parent == null)
			{
				break;
			}
		}
		
		return ancestor;
	}
	
	public static void addToFigures(ITaggedContent content, FigureElement element)
	{
		PartElement figures = null;
		StructureElement root = content.getRootElement();
		
		// Only direct children of the root are searched, and the first PartElement titled exactly
		// Figures is used. The comparison is case-sensitive, and a null title does not match.
		for (Element child : root.getChildElements())
		{
			PartElement part = TypeConverter.cast(child, PartElement.class);
			if (part != null)
			{
				if ("Figures".equals(part.getTitle()))
				{
					figures = part;
					break;
				}
			}
		}
		
		if (figures == null)
		{
			// The new part is titled and appended to the root, so a later call finds it in the
			// loop above instead of creating another.
			figures = content.createPartElement();
			figures.setTitle("Figures");
			
			root.appendChild(figures);
		}
		
		figures.appendChild(element);
	}
	
	public static int getMaxMcid(OperatorCollection operators)
	{
		// -1 means no BDC operator in the collection carries an MCID. BDC operators with MCID 3
		// and 7, for example, give 7.
		int maxMcid = -1;
		
		for (Operator operator : operators)
		{
			final BDC bdc = TypeConverter.cast(operator, BDC.class);
			if (bdc != null)
			{
				// Non-BDC operators, and BDC operators without a properties dictionary or without
				// an MCID key, are skipped.
				if (bdc.getPropertiesDictionary() != null)
				{
					if (bdc.getPropertiesDictionary().containsKey("MCID"))
					{
						int mcid = bdc.getPropertiesDictionary().get("MCID").getNumber().intValue();
						
						if (mcid > maxMcid)
						{
							maxMcid = mcid;
						}
					}
				}
			}
		}
		
		return maxMcid;
	}
	
	/**
	 * Only StructureElements whose page number equals number are counted. Their K entry
	 * contributes either directly as a number or through the numeric items of an array, and array
	 * items that are not numbers are skipped. For example, K = [2, a dictionary, 5] on the
	 * matching page gives 5.
	 */
	public static int getMaxMcidForPage(GenericList<Element> elements, int number)
	{
		int maxMcid = -1;
		int mcid;
		
		for (Element element : elements)
		{
			final StructureElement structureElement = TypeConverter.cast(element, StructureElement.class);
			if (structureElement != null)
			{
				if (InternalHelper.getPg(structureElement) != null)
				{
					if (InternalHelper.getPg(structureElement).getPageNumber() == number)
					{
						final PdfDictionary2 pdfDictionary = structureElement.getElementEngine().getEngineDictionary();
						
						if (pdfDictionary != null)
						{
							if (pdfDictionary.containsKey("K"))
							{
								PdfObject dictionaryItem = pdfDictionary.getObject("K");
								// The number case and the array case are checked separately, so a
								// K that is neither contributes nothing.
								if (dictionaryItem.isNumber())
								{
									mcid = dictionaryItem.getNumber().intValue();
									
									if (mcid > maxMcid)
									{
										maxMcid = mcid;
									}
								}
								
								if (dictionaryItem.isArray())
								{
									for (PdfObject pdfObject : dictionaryItem.getArray())
									{
										if (pdfObject.isNumber())
										{
											mcid = pdfObject.getNumber().intValue();
											
											if (mcid > maxMcid)
											{
												maxMcid = mcid;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return maxMcid;
	}
}
