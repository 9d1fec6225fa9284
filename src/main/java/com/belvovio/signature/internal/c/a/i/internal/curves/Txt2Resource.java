/*
 * Holds the raw body of a text resource and edits it as a dictionary. The bytes are read as
 * Windows-1251 text, wrapped in "<<\n" and "\n>>", and parsed by ObjectParser. The list, add,
 * remove, restyle and descriptor operations change the parsed tree and store it re-encoded without
 * the outer wrapper. Two key layouts exist: numeric paths such as "1.1" and named ones such as
 * "DocumentObjects.TextObjects". The text-object operations probe which layout the dictionary uses
 * before choosing paths, templates and ResourceKeys.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataTreeSerializer;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DocumentNode;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ByteReader;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ObjectParser;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.layers.TextLayerFactory;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.resources2.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdTextLayer;

import java.util.Iterator;

public class Txt2Resource extends PsdHeader
{
	public static final int RESOURCE_ID = 1417180210;

	/**
	 * Framing for the UTF-16 text literal in setStrokeStyle: two bytes go before it, and a zero
	 * and a carriage return go after it.
	 */
	private static final byte BOM_FIRST = (byte)0xfe;
	private static final byte BOM_SECOND = (byte)0xff;
	private static final byte PAD_ZERO = 0;
	private static final byte CARRIAGE_RETURN = '\r';

	private static final String DICT_OPEN = "<<\n";
	private static final String DICT_CLOSE = "\n>>";

    private byte[] data;

	@Override
	public int getId()
	{
		return RESOURCE_ID;
	}

	@Override
	public int getLength()
	{
		// Zero when no data has been set.
		int v = 0;
		if (data != null)
		{
			v += data.length;
		}
		return v;
	}

    @Override
    public int getVersion2() {
        return 5;
    }

    public final byte[] getData()
	{
		return data;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	public final String getText()
	{
		// data must be non-null here.
		return CodePageEncodings.getEncoding("Windows-1251").getString(data, 0, data.length);
	}

	public final void setText(String text)
	{
		data = CodePageEncodings.getEncoding("Windows-1251").getBytes(text);
	}

	public final String[] getStrings()
	{
		byte[] bytesWin1251 = CodePageEncodings.getEncoding("Windows-1251")
									.getBytes(StringFormatter.concat(new String[] {DICT_OPEN, getText(), DICT_CLOSE}));
		ByteReader r = new ByteReader(bytesWin1251);
		Dictionary<String, Object> dic = (Dictionary<String, Object>)new ObjectParser(r).parse();

		List<Object> strings;
		String valKey;
		try
		{
			// The numeric layout is tried first; any RuntimeException from the lookup switches to
			// the named paths.
			strings = ObjectParser.getList(dic, "1.1");
			valKey = "0.0";
		}
		catch (RuntimeException e1)
		{
			// old version
			strings = ObjectParser.getList(dic, "DocumentObjects.TextObjects");
			valKey = "Model.Text";
		}

		List<String> result = new List<String>();

        //ForEach start
        Iterator<Object> de1 = strings.iterator();
        try
        {
            while (de1.hasNext())
            {
                Object o = de1.next();
                // Each text object's value bytes are decoded by PdfSerializer.decodeText into one
                // result string, in list order.
                byte[] textureMap = ObjectParser.getBytes(o, valKey);
                result.addItem(PdfSerializer.decodeText(textureMap));
            }
		}
		finally
		{
			if (TypeHelper.isInstanceOf(de1, IDisposable.class))
			{
                ((IDisposable)de1).dispose();
            }
		}
        //ForEach end

		return result.toArray(new String[] {});
	}

	public final int addLayer(String text, RectangleF bounds)
	{
		Dictionary<String, Object> dict = parseDictionary();
		// version comes from the top-level keys, while getNodeResource picks its keys by probing
		// list paths, so the dictionary has to satisfy both.
		ResourceKeys version = detectVersion(dict);

		String[] nodeKeyOut = { null };
		String[] valKeyOut = { null };

		// Single-element arrays act as output parameters for the list path and the text value
		// path.
		String nodeText = getNodeResource(dict, nodeKeyOut, valKeyOut);
		String nodeKey = nodeKeyOut[0];
		String valKey = valKeyOut[0];

		// Create new dict in array
		Dictionary<String, Object> textDic = TextLayerFactory.createTextDictionary(nodeText, valKey, text);

		List<Object> list = ObjectParser.getList(dict, nodeKey);
		list.addItem(textDic);
		ObjectParser.setPath(dict, nodeKey, list);

		// Update text Frames
		Dictionary<String, Object> frameDic = TextLayerFactory
			.createDictionary(getFrameResource(dict));
		// Positions the new frame dictionary by bounds; it is then appended to the frame list at
		// the layout's text-frame path.
		TextLayerFactory.updateTextBounds(frameDic, bounds.Clone(), version, 1.0);

		List<Object> frames = ObjectParser.getList(dict, version.getTextFrameResourcesKey());
		frames.addItem(frameDic);

		ObjectParser.setPath(dict, version.getTextFrameResourcesKey(), frames);
		byte[] bytes = PdfSerializer.encodeAnsiObject(dict);

		// Only the inner bytes are kept because parseDictionary wraps data in DICT_OPEN and
		// DICT_CLOSE again; a 10-byte encoding keeps bytes 2 through 7.
		byte[] realBytes = new byte[bytes.length - 4];
		System.arraycopy(bytes, 2, realBytes, 0, realBytes.length);

		data = realBytes;
		// The index of the appended entry, which can later be passed to removeItem or
		// setStrokeStyle.
		return list.size() - 1;
	}

	@Override
	public void writeRecord(StreamContainer str, int docVersion)
	{
		writeHeader(str);
		str.write(data);
	}

	public static ResourceKeys detectVersion(Dictionary<String, Object> dict)
	{
		// Key "1" is checked first, so a dictionary with both keys is treated as legacy.
		if (dict.containsKey("1"))
		{
			return new LegacyResourceKeys();
		}
		else if (dict.containsKey("DocumentResources"))
		{
			return new DocumentResourceKeys();
		}

		throw new PsdImageException("Can't obtain resource version");
	}

	public final void removeItem(int index)
	{
		Dictionary<String, Object> dict = parseDictionary();

		String[] keyOut = new String[1];
		String[] valKeyOut = new String[1];
		getNodeResource(dict, keyOut, valKeyOut);
		String key = keyOut[0];
		List<Object> list = ObjectParser.getList(dict, key);
		// index must be a valid position in the text-object list; the matching frame entry is left
		// in place.
		list.removeAt(index);
		ObjectParser.setPath(dict, key, list);

		byte[] bs = PdfSerializer.encodeAnsiObject(dict);
		byte[] realBytes = new byte[bs.length - 4];
		System.arraycopy(bs, 2, realBytes, 0, realBytes.length);
		data = realBytes;
	}

	public final Dictionary<String, Object> parseDictionary()
	{
		byte[] bytesWin1251 = CodePageEncodings.getEncoding("Windows-1251")
			.getBytes(StringFormatter.concat(new String[] {DICT_OPEN, getText(), DICT_CLOSE}));
		ByteReader r = new ByteReader(bytesWin1251);
		Dictionary<String, Object> dic = (Dictionary<String, Object>)new ObjectParser(r).parse();
		return dic;
	}

	public static String toText(Dictionary<String, Object> dict)
	{
		byte[] bs = PdfSerializer.encodeAnsiObject(dict);
		String dicAnsi = CodePageEncodings.getEncoding("Windows-1251").getString(bs, 0, bs.length);
		// The offsets come from the DICT_OPEN and DICT_CLOSE lengths, three chars each, which
		// parseDictionary adds back when reading.
		dicAnsi = StringFormatter.substring(dicAnsi,
			DICT_OPEN.length(),
			dicAnsi.length() - (DICT_OPEN.length() + DICT_CLOSE.length()));
		return dicAnsi;
	}

	public final DocumentNode getDescriptor()
	{
		return DataTreeSerializer.deserialize(ShapeStateBuilder.readDictionary(this));
	}

	public final void setDescriptor(DocumentNode value)
	{
		// Serializes the node tree and stores it with the same two-byte trim on each side that
		// addLayer uses.
		byte[] bs = PdfSerializer.encodeAnsiObject(DataTreeSerializer.serialize(value));
		byte[] realBytes = new byte[bs.length - 4];
		System.arraycopy(bs, 2, realBytes, 0, realBytes.length);
		data = realBytes;
	}

	public final void setStrokeStyle(int index, String text, double width, Color color)
	{
		Dictionary<String, Object> dict = parseDictionary();
		ResourceKeys ver = detectVersion(dict);

		String[] nodeKeyOut = { null };
		String[] valKeyOut = { null };

		String nodeRes = getNodeResource(dict, nodeKeyOut, valKeyOut);
		String nodeKeyRel = nodeKeyOut[0];
		String valKeyRel = valKeyOut[0];

		List<Object> layers = ObjectParser.getList(dict, nodeKeyRel);
		// The entry at index is replaced by a fresh template dictionary rather than edited, so
		// nothing from the old entry carries over.
		Dictionary<String, Object> tempDic = TextLayerFactory.createTextDictionary(nodeRes, valKeyRel, text);
		layers.set_Item(index, tempDic);

		// Update Resource
		ObjectParser.setPath(tempDic, ver.getFrameResourceKey(), index);

		// Update text
		byte[] bytes = PsdTextLayer.encodeUtf16Literal(text, StringFormatter.contains(text, "/"));
		// The array is four bytes longer than the literal: two prefix bytes, then the literal,
		// then a zero and a carriage return; a 6-byte literal gives a 10-byte array.
		byte[] realBytes = new byte[bytes.length + 4];
		realBytes[0] = BOM_FIRST;
		realBytes[1] = BOM_SECOND;

		realBytes[realBytes.length - 2] = PAD_ZERO;
		realBytes[realBytes.length - 1] = CARRIAGE_RETURN;

		System.arraycopy(bytes, 0, realBytes, 2, bytes.length);

		ObjectParser.setPath(tempDic, valKeyRel, realBytes);

		// Update stroke Style
		String strokeStylePath = StringFormatter.format("{0}.{1}.{2}",
			new Object[] { ver.getStylePropertyKey(53), ver.getColorKey(), ver.getValuesKey() });

		// Each ARGB byte is masked to 0..255, scaled to 0..1 and rounded to five places, so 255
		// gives 1.0 and 128 gives 0.50196.
		Object[] components = new Object[] {
			MathUtils.round(((color.getA() & 0xff) / 255.0), 5),
			MathUtils.round(((color.getR() & 0xff) / 255.0), 5),
			MathUtils.round(((color.getG() & 0xff) / 255.0), 5),
			MathUtils.round(((color.getB() & 0xff) / 255.0), 5)
		};

		List<Object> colorComponents = new List<Object>(components);
		List<Object> textShapes = ObjectParser.getList(tempDic, ver.getStyleRunArrayKey());

		// Every style run of the new entry gets the same width, rounded to nine places, under
		// property 1, and the same color list.
		for (int i = 0; i < textShapes.size(); i++)
		{
			Dictionary<String, Object> textPart = ObjectParser.getDictionary(textShapes.get_Item(i), ver.getStyleSheetFeaturesKey());
			ObjectParser.setPath(textPart, ver.getStylePropertyKey(1), MathUtils.round(width, 9));
			// Under the named layout this path is StyleProperty 53's name followed by
			// ".Color.Values"; under the legacy layout it ends in ".0.1".
			ObjectParser.setPath(textPart, strokeStylePath, colorComponents);
		}

		// Update in document tree
		setText(toText(dict));
	}

	/**
	 * Returns the template text for a new text object and fills in the list path and value path
	 * for the layout that getVersionIndex reports.
	 */
	private static String getNodeResource(Dictionary<String, Object> dic,
		String[] outputKey, String[] outputValKey)
	{
		int ver = getVersionIndex(dic);
		switch (ver)
		{
			case 0:
				outputKey[0] = "DocumentObjects.TextObjects";
				outputValKey[0] = "Model.Text";
				return ResourceLoader.readText("DefaultTxt2_TextNode_old");
			case 1:
				outputKey[0] = "1.1";
				outputValKey[0] = "0.0";
				return ResourceLoader.readText("DefaultTxt2_TextNode_new");
			default:
				throw new PsdImageException("Unknown Txt2 Resource version.");
		}
	}

	private static String getFrameResource(Dictionary<String, Object> dict)
	{
		// Picks the frame template that matches the layout: the plain one for named keys and the
		// compressed one for numeric keys.
		int ver = getVersionIndex(dict);
		switch (ver)
		{
			case 0:
				return ResourceLoader.readText("DefaultTxt2_TextFrameResource");
			case 1:
				return ResourceLoader.readText("DefaultTxt2_TextFrameResource_Compressed");
			default:
				throw new PsdImageException("Unknown Txt2 Resource version.");
		}
	}

	/// <summary>
	/// Gets the index of the version know by this class:
	/// 0 is old legacy resource and 1 - modern resource descriptor.
	/// </summary>
	/// <returns>The version index.</returns>
	private static int getVersionIndex(Dictionary<String, Object> dict)
	{
		// Returns 1 when "1.1" resolves to a list, the same numeric path LegacyResourceKeys uses
		// for text objects, and 0 when the named path does; if both probes fail, it throws.
		try
		{
			ObjectParser.getList(dict, "1.1");
			return 1;
		}
		catch (RuntimeException e2)
		{
			try
			{
				ObjectParser.getList(dict, "DocumentObjects.TextObjects");
				return 0;
			}
			catch (RuntimeException e1)
			{
				throw new PsdImageException(
					"Unknown version of Txt2ParsedResource or resource is damaged");
			}
		}
	}

}
