/*
 * Builds or reads a shading dictionary with ShadingType 3, whose Coords list must hold exactly six
 * entries when built here. Optional Domain and Extend entries are written only by the constructors
 * that take a domain. On read, their absence yields defaults of {0, 1} and two false flags. Each
 * overload that takes one function wraps it in a one-element array and joins the array-based
 * chain, and every getter caches what it reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;

public final class RadialShading extends Shading
{
	/**
	 * These caches are null until a constructor sets them or a getter reads the matching entry.
	 */
	private PdfObjectList coords;
	private PdfObjectList extend;
	private double[] domain;

	public RadialShading(PdfDictionary2 dict)
	{
		super(dict);
	}

	public RadialShading(PdfDocument document, PdfObjectList coords, FunctionObject[] functions,
						 ColorConverter colorSpace, Color2 background)
	{
		// The base class receives the functions before the null checks below run, so their order
		// matters only once the base has returned.
		super(document, colorSpace, background, functions);

		if (coords == null)
			throw new ArgumentNullException2("coords");

		if (functions == null)
			throw new ArgumentNullException2("functions");

		if (coords.size() != 6)
			throw new ArgumentException3("coords");

		put("ShadingType", PdfObjectFactory.createNumber(3));
		this.coords = coords;
		put("Coords", this.coords);
	}

	/**
	 * Giving a domain without flags writes Extend as two false values, so Extend is written
	 * whenever Domain is.
	 */
	public RadialShading(PdfDocument document, PdfObjectList coords, FunctionObject[] functions,
						 ColorConverter colorSpace, Color2 background, double[] domain)
	{
		this(document, coords, functions, colorSpace, background, domain, false, false);
	}

	public RadialShading(PdfDocument document, PdfObjectList coords, FunctionObject[] functions,
						 ColorConverter colorSpace, Color2 background, double[] domain, boolean isExtendedStart, boolean isExtendedEnd)
	{
		this(document, coords, functions, colorSpace, background);

		if (domain == null)
			throw new ArgumentNullException2("domain");

		if (domain.length != 2)
			throw new ArgumentException3("Invalid domain");

		// The caller's array is kept by reference, so changing it later alters what getDomain
		// returns but not the Domain list already written. For example, {0.0, 1.0} writes Domain
		// [0 1] and Extend [false false].
		this.domain = domain;
		PdfObjectList dom = PdfObjectFactory.createList(document);
		for (double aDomain : domain)
			dom.add(PdfObjectFactory.createNumber(aDomain));
		put("Domain", dom);

		PdfObjectList ext = PdfObjectFactory.createList(document);
		ext.add(new BooleanObject(isExtendedStart));
		ext.add(new BooleanObject(isExtendedEnd));
		put("Extend", ext);
	}

	/**
	 * A null function becomes a null element of the one-element array passed on to the base class.
	 */
	public RadialShading(PdfDocument document, PdfObjectList coords, FunctionObject function,
						 ColorConverter colorSpace, Color2 background)
	{
		this(document, coords, new FunctionObject[]
		{
			function
		}, colorSpace, background);
	}

	public RadialShading(PdfDocument document, PdfObjectList coords, FunctionObject function,
						 ColorConverter colorSpace, Color2 background, double[] domain)
	{
		this(document, coords, new FunctionObject[]
		{
			function
		}, colorSpace, background, domain);
	}

	public RadialShading(PdfDocument document, PdfObjectList coords, FunctionObject function,
						 ColorConverter colorSpace, Color2 background, double[] domain, boolean isExtendedStart, boolean isExtendedEnd)
	{
		this(document, coords, new FunctionObject[]
		{
			function
		}, colorSpace, background, domain, isExtendedStart, isExtendedEnd);
	}

	/**
	 * Coords is required on read. It throws when the entry yields no list, and its length is not
	 * rechecked here.
	 */
	public PdfObjectList getCoords()
	{
		if (this.coords == null)
		{
			this.coords = get("Coords").asStream();
			if (this.coords == null)
				throw new InvalidOperationException2("Coords is required.");
		}
		return this.coords;
	}

	/**
	 * Each Domain item is read as a number. The length is not checked on read, so a stored Domain
	 * of any size is returned as is, and an absent one gives the default {0, 1}.
	 */
	public double[] getDomain()
	{
		if (this.domain == null)
		{
			if (containsKey("Domain"))
			{
				PdfObjectList dom = get("Domain").asStream();
				this.domain = new double[dom.size()];

				int i = 0;
				for (PdfObject item : dom)
					this.domain[i++] = item.asNumber().doubleValue();
			}
			else
			{
				this.domain = new double[]
				{
					0, 1
				};
			}
		}
		return this.domain;
	}

	/**
	 * When the entry is absent, a two-element list of false flags is built and cached, so later
	 * calls return that same list.
	 */
	public PdfObjectList getExtend()
	{
		if (this.extend == null)
		{
			if (containsKey("Extend"))
			{
				this.extend = get("Extend").asStream();
			}
			else
			{
				this.extend = PdfObjectFactory.createList((PdfDocument) this);
				this.extend.add(PdfObjectFactory.createBoolean(false));
				this.extend.add(PdfObjectFactory.createBoolean(false));
			}
		}
		return this.extend;
	}
}
