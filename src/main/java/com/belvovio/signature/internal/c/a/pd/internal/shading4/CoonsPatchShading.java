/*
 * Defines a mesh shading type that adds nothing of its own and hands every argument straight to
 * MeshShading, adding a fixed trailing argument of 6 in each building constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;

public final class CoonsPatchShading extends MeshShading
{
	/**
	 * Wraps an existing object table, so all entries are read from it rather than written.
	 */
	public CoonsPatchShading(CMapTable cosTable)
	{
		super(cosTable);
	}

	/**
	 * Single-function form; unlike the sibling classes here, it passes the lone function to the
	 * base as is, without wrapping it in an array.
	 */
	public CoonsPatchShading(PdfDocument document, ColorConverter colorSpace, Color2 background,
							 PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent,
							 PdfNumber bitsPerFlag, PdfObjectList decode, FunctionObject function, byte[] data)
	{
		super(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, function, data, 6);
	}

	public CoonsPatchShading(PdfDocument document, ColorConverter colorSpace, Color2 background,
							 PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent,
							 PdfNumber bitsPerFlag, PdfObjectList decode, FunctionObject[] functions, byte[] data)
	{
		super(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, functions, data, 6);
	}

	/**
	 * Form with no function, leaving colors to come from the mesh data alone as far as this class
	 * is concerned.
	 */
	public CoonsPatchShading(PdfDocument document, ColorConverter colorSpace, Color2 background,
							 PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent,
							 PdfNumber bitsPerFlag, PdfObjectList decode, byte[] data)
	{
		super(document, colorSpace, background, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, data, 6);
	}
}
