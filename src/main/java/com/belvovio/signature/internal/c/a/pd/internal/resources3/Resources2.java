/*
 * Loads a resource description from an XML document and indexes its draw parameters, multimedia
 * entries and fonts by numeric id. open locates the document through PdfUtils.findResource,
 * fromStream picks the first top-level Res element, and fromNode fills five collection arrays from
 * that element's children and the base location from one of its attributes. The three id maps are
 * built from those arrays the first time each is requested and then cached, so the arrays must be
 * set before any lookup runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Resources read from a "Res" node.
 */
public class Resources2
{
	/**
	 * Each array holds one collection per matching child element of the Res node, in document
	 * order; after fromNode each is non-null and empty when no such child exists.
	 */
	private ColorSpaceCollection[] colorSpaces;
	private CompositeGraphicUnitCollection[] compositeUnits;
	private DrawParamCollection[] drawParams;
	private FontCollection2[] fonts;
	private MultiMediaCollection[] multiMedias;
	private String baseLocation;

	/**
	 * Lazy id indexes, null until their getter first runs; once built they are returned as is, so
	 * a later setter call on the matching array is not reflected in them.
	 */
	private Dictionary<Long, ShapeStyleReader> drawObjectsById = null;
	private Dictionary<Long, MultiMedia> multiMediasById = null;
	private Dictionary<Long, Font2> fontsById = null;

	final ColorSpaceCollection[] getColorSpaces()
	{
		return colorSpaces;
	}

	final void setColorSpaces(ColorSpaceCollection[] value)
	{
		colorSpaces = value;
	}

	final CompositeGraphicUnitCollection[] getCompositeUnits()
	{
		return compositeUnits;
	}

	final void setCompositeUnits(CompositeGraphicUnitCollection[] value)
	{
		compositeUnits = value;
	}

	final DrawParamCollection[] getDrawParams()
	{
		return drawParams;
	}

	final void setDrawParams(DrawParamCollection[] value)
	{
		drawParams = value;
	}

	final FontCollection2[] getFonts()
	{
		return fonts;
	}

	final void setFonts(FontCollection2[] value)
	{
		fonts = value;
	}

	final MultiMediaCollection[] getMultiMedias()
	{
		return multiMedias;
	}

	final void setMultiMedias(MultiMediaCollection[] value)
	{
		multiMedias = value;
	}

	public final String getBaseLocation()
	{
		return baseLocation;
	}

	final void setBaseLocation(String value)
	{
		baseLocation = value;
	}

	/**
	 * Walks every DrawParamCollection and every ShapeStyleReader inside it, keying each item by
	 * getObjectId, then keeps the map for all later calls.
	 */
	final Dictionary<Long, ShapeStyleReader> getDrawObjectsById()
	{
		if (drawObjectsById != null)
		{
			return drawObjectsById;
		}

		drawObjectsById = new Dictionary<Long, ShapeStyleReader>();

		// Instances built by fromNode always have an array here, so this check only matters when
		// the setter was never called or was given null, in which case the map stays empty.
		if (getDrawParams() != null)
		{
			for (DrawParamCollection drawParamCollection : getDrawParams())
			{
				for (ShapeStyleReader item : drawParamCollection.getDrawParams())
				{
					drawObjectsById.set_Item(item.getObjectId(), item);
				}
			}
		}

		return drawObjectsById;
	}

	/**
	 * Returns null when no draw object carries the id, including when the resources hold no draw
	 * parameters at all.
	 */
	public final ShapeStyleReader getDrawObject(long objectId)
	{
		// One-element array serves as the out slot that tryGetValue fills on success.
		ShapeStyleReader[] value = new ShapeStyleReader[1];
		if (getDrawObjectsById().tryGetValue(objectId, value))
		{
			return value[0];
		}

		return null;
	}

	/**
	 * Same lazy build as the draw-object map, keyed by getMediaId over every item of every
	 * multimedia collection.
	 */
	final Dictionary<Long, MultiMedia> getMultiMediasById()
	{
		if (multiMediasById != null)
		{
			return multiMediasById;
		}

		multiMediasById = new Dictionary<Long, MultiMedia>();
		if (getMultiMedias() != null)
		{
			for (MultiMediaCollection multiMediaCollection : getMultiMedias())
			{
				for (MultiMedia item : multiMediaCollection.getMultiMedia())
				{
					multiMediasById.set_Item(item.getMediaId(), item);
				}
			}
		}

		return multiMediasById;
	}

	public final MultiMedia getMultiMedia(long mediaId)
	{
		MultiMedia[] value = new MultiMedia[1];
		if (getMultiMediasById().tryGetValue(mediaId, value))
		{
			return value[0];
		}

		return null;
	}

	/**
	 * Same lazy build again, keyed by getFontId; this one is public, so callers receive the cached
	 * map itself.
	 */
	public final Dictionary<Long, Font2> getFontsById()
	{
		if (fontsById != null)
		{
			return fontsById;
		}

		fontsById = new Dictionary<Long, Font2>();
		if (getFonts() != null)
		{
			for (FontCollection2 fontCollection : getFonts())
			{
				for (Font2 item : fontCollection.getFonts())
				{
					fontsById.set_Item(item.getFontId(), item);
				}
			}
		}

		return fontsById;
	}

	/**
	 * Returns null when PdfUtils.findResource finds no document for the page location and paths,
	 * and also when the document has no top-level Res element.
	 */
	public static Resources2 open(DocumentLocation pageLocation, String path, String... documentsPath)
	{
		DocumentSource source = PdfUtils.findResource(pageLocation, path, documentsPath);
		if (source == null)
		{
			return null;
		}

		ContentStream stream = source.openStream();
		try
		{
			return fromStream(stream);
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	/**
	 * Only the reader's top-level child nodes are scanned, and the first one named Res is parsed;
	 * any later Res elements are ignored.
	 */
	static Resources2 fromStream(Stream stream)
	{
		XmlReader reader = new XmlReader();
		reader.load(stream);

		Iterator iterator = reader.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				if (StringHelper.equals(node.getName(), "Res", (short) 5))
				{
					return fromNode(node);
				}
			}
		}
		finally
		{
			// release the enumerator if it holds resources
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Reached when no top-level node matched, so the caller gets null rather than an empty
		// instance.
		return null;
	}

	/**
	 * Collections are read before the base location; the two steps touch different fields, so
	 * their order does not change the result.
	 */
	static Resources2 fromNode(XmlNode resourceNode)
	{
		Resources2 res = new Resources2();

		readResources(resourceNode, res);
		readBaseLocation(resourceNode, res);

		return res;
	}

	/**
	 * Children with other names are skipped, and repeated group names each add a collection; for
	 * example two DrawParams children and one Fonts child give a drawParams array of length 2, a
	 * fonts array of length 1, and three empty arrays.
	 */
	private static void readResources(XmlNode resourceNode, Resources2 res)
	{
		final String ColorSpaces = "ColorSpaces";
		final String CompositeGraphicUnits = "CompositeGraphicUnits";
		final String DrawParams = "DrawParams";
		final String Fonts = "Fonts";
		final String MultiMedias = "MultiMedias";

		GenericList<ColorSpaceCollection> colorSpaces = new GenericList<ColorSpaceCollection>();
		GenericList<CompositeGraphicUnitCollection> compositeUnits = new GenericList<CompositeGraphicUnitCollection>();
		GenericList<DrawParamCollection> drawParams = new GenericList<DrawParamCollection>();
		GenericList<FontCollection2> fonts = new GenericList<FontCollection2>();
		GenericList<MultiMediaCollection> multiMedias = new GenericList<MultiMediaCollection>();

		Iterator iterator = resourceNode.getChildNodes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlNode node = (XmlNode) iterator.next();
				if (StringHelper.equals(node.getName(), ColorSpaces, (short) 5))
				{
					ColorSpaceCollection item = ColorSpaceCollection.parse(node);
					colorSpaces.addItem(item);
				}
				else if (StringHelper.equals(node.getName(), CompositeGraphicUnits, (short) 5))
				{
					CompositeGraphicUnitCollection item = CompositeGraphicUnitCollection.parse(node);
					compositeUnits.addItem(item);
				}
				else if (StringHelper.equals(node.getName(), DrawParams, (short) 5))
				{
					DrawParamCollection item = DrawParamCollection.parse(node);
					drawParams.addItem(item);
				}
				else if (StringHelper.equals(node.getName(), Fonts, (short) 5))
				{
					FontCollection2 item = FontCollection2.parse(node);
					fonts.addItem(item);
				}
				else if (StringHelper.equals(node.getName(), MultiMedias, (short) 5))
				{
					MultiMediaCollection item = MultiMediaCollection.parse(node);
					multiMedias.addItem(item);
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// Every array is set even when its list is empty, which keeps the getters from returning
		// null for parsed resources.
		res.setColorSpaces(colorSpaces.toArray(new ColorSpaceCollection[0]));
		res.setCompositeUnits(compositeUnits.toArray(new CompositeGraphicUnitCollection[0]));
		res.setDrawParams(drawParams.toArray(new DrawParamCollection[0]));
		res.setFonts(fonts.toArray(new FontCollection2[0]));
		res.setMultiMedias(multiMedias.toArray(new MultiMediaCollection[0]));
	}

	/**
	 * If several BaseLoc attributes match, the last one read is kept; with none, the base location
	 * stays null.
	 */
	private static void readBaseLocation(XmlNode resourceNode, Resources2 res)
	{
		final String BaseLoc = "BaseLoc";
		Iterator iterator = resourceNode.getAttributes().iterator();
		try
		{
			while (iterator.hasNext())
			{
				XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
				if (StringHelper.equals(attribute.getName(), BaseLoc, (short) 5))
				{
					res.setBaseLocation(attribute.getValue());
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
