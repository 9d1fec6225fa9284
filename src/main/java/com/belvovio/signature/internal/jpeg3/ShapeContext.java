/*
 * Mutable holder of per-shape rendering settings. Every field has a getter and setter pair with no
 * validation or copying, so a getter returns exactly what was last set, and unset fields stay 0 or
 * null.
 */
package com.belvovio.signature.internal.jpeg3;

import com.belvovio.signature.internal.codecs.internal.jpegexport.PageRenderer;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.xmp2.XmpDocument;

public class ShapeContext
{
	/**
	 * The page fields are independent; nothing checks that pageNumber stays within pageCount.
	 */
	private int pageNumber;
	private int pageCount;
	private int zoomLevel;
	private PageRenderer fontInfo;
	/**
	 * The start and end references are kept separately, and either one may be null.
	 */
	private ObjectReference startArrow;
	private ObjectReference endArrow;
	private JfifHeader fillBrush;
	private TiffPage strokeBrush;
	private XmpDocument transform;
	private String label;
	private Dictionary2<Byte, GenericList<Integer>> encoding;
	
	public final int getPageNumber()
	{
		return this.pageNumber;
	}
	
	/**
	 * No range check is made, so a negative or zero number is stored as given.
	 */
	public final void setPageNumber(int value)
	{
		this.pageNumber = value;
	}
	
	public final int getPageCount()
	{
		return this.pageCount;
	}
	
	public final void setPageCount(int value)
	{
		this.pageCount = value;
	}
	
	public final int getZoomLevel()
	{
		return this.zoomLevel;
	}
	
	/**
	 * The zoom level defaults to 0 until it is set.
	 */
	public final void setZoomLevel(int value)
	{
		this.zoomLevel = value;
	}
	
	public final PageRenderer getFontInfo()
	{
		return this.fontInfo;
	}
	
	public final void setFontInfo(PageRenderer value)
	{
		this.fontInfo = value;
	}
	
	public final ObjectReference getStartArrow()
	{
		return this.startArrow;
	}
	
	public final void setStartArrow(ObjectReference value)
	{
		this.startArrow = value;
	}
	
	public final ObjectReference getEndArrow()
	{
		return this.endArrow;
	}
	
	public final void setEndArrow(ObjectReference value)
	{
		this.endArrow = value;
	}
	
	public final JfifHeader getFillBrush()
	{
		return this.fillBrush;
	}
	
	public final void setFillBrush(JfifHeader value)
	{
		this.fillBrush = value;
	}
	
	public final TiffPage getStrokeBrush()
	{
		return this.strokeBrush;
	}
	
	public final void setStrokeBrush(TiffPage value)
	{
		this.strokeBrush = value;
	}
	
	public final XmpDocument getTransform()
	{
		return this.transform;
	}
	
	public final void setTransform(XmpDocument value)
	{
		this.transform = value;
	}
	
	public final String getLabel()
	{
		return this.label;
	}
	
	/**
	 * A null label is accepted and returned unchanged.
	 */
	public final void setLabel(String value)
	{
		this.label = value;
	}
	
	public final Dictionary2<Byte, GenericList<Integer>> getEncoding()
	{
		return this.encoding;
	}
	
	/**
	 * Only the reference is stored, so changes the caller later makes to the dictionary or its
	 * lists show through getEncoding.
	 */
	public final void setEncoding(Dictionary2<Byte, GenericList<Integer>> value)
	{
		this.encoding = value;
	}
}
