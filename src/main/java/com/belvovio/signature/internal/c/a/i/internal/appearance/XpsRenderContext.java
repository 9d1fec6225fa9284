package com.belvovio.signature.internal.c.a.i.internal.appearance;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.font2.CharacterMap;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.c.a.i.internal.support.Relationship;
import com.belvovio.signature.internal.support.io.StringDictionary2;
import com.belvovio.signature.internal.support.io.TextFormat;
import com.belvovio.signature.internal.support.io.UriUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Arrays;

/*
  Provides context for XPS render operations.
 
 */
public abstract class XpsRenderContext
{
	/**
	 * Bookmark numbers start at 0. Image ids start at 1 because nextImageId pre-increments.
	 */
	private int bookmarkCounter;
	private int imageCounter;
	private final TextBuilder2 textBuffer;
	private final String baseUri;
	private final HashTable imageCache;
	private final HashTable inflatedCache;
	private final StringDictionary2 fontCache;
	private final HashTable partNameCache;
	private final HashTable bookmarkCache;

	private TextFormat transform;
	private final IGenericList<Relationship> relationships;

	protected XpsRenderContext(String baseUri)
	{
		this.textBuffer = new TextBuilder2();
		this.imageCache = new HashTable();
		this.inflatedCache = new HashTable();
		this.fontCache = new StringDictionary2();
		this.partNameCache = new HashTable();
		this.bookmarkCache = new HashTable();
		this.transform = new TextFormat();
		this.relationships = new List<Relationship>();
		this.baseUri = baseUri;
	}

	/*
	  Retrieves the part name of the font file used for glyph rendering.
	 
	 @param descriptor An object describing the required font.
	 @return A string containing the name of the font file.
	*/
	public String getFontPartName(FontDescriptor descriptor)
	{
		return computeFontPartName(descriptor);
	}

	/*
	  Retrieves the cached image resource, adding it if it does not exist yet.
	 
	 @param imgBytes The image data.
	 @param margins Crop margins if any.
	 @return A {@link ResourceEntry} object.
	*/
	public ResourceEntry getOrAddImage(byte[] imgBytes, CropMargins margins)
	{
		// Bytes are normalized before hashing, so the cache key reflects normalized data.
		imgBytes = getDecompressedData(imgBytes);
		// Entries are keyed only by this int. Two inputs with equal values share one entry.
		int signature = CropMargins.computeHash(imgBytes, margins);
		ResourceEntry entry = (ResourceEntry) imageCache.lookup(Integer.valueOf(signature));
		if (entry == null)
		{
			// Cropping happens only for a positive margin, and only after the key is computed from
			// the uncropped bytes and the margins.
			if (margins != null && margins.hasPositiveMargin())
			{
				RasterImage2 rasterImg = margins.cropImage(imgBytes);
				try
				{
					imgBytes = ImageFormatUtils.renderToBytes(rasterImg);
				}

				finally
				{
					if (rasterImg != null)
					{
						rasterImg.dispose();
					}
				}
			}

			// Part name and frame come from the final bytes, so the extension follows the cropped,
			// re-encoded format.
			entry = new ResourceEntry(createImagePartName(imgBytes),
				ImageDataUtils.readFrame(imgBytes), imgBytes);

			imageCache.add6(Integer.valueOf(signature), entry);
		}

		return entry;
	}

	public void reset()
	{
	}

	/*
	  Retrieves bookmark name for the provided identifier.
	 
	 @param id The bookmark identifier.
	 @return The bookmark name.
	*/
	public String getBookmarkName(String id)
	{
		// A repeated id returns its first name. New ids get bookmark_0, bookmark_1, and so on.
		String bookmark = (String) bookmarkCache.lookup(id);
		if (bookmark != null)
			return bookmark;

		bookmark = StringFormatter.format("bookmark_{0}", new Object[]
			{
				Integer.valueOf(bookmarkCounter++)
			});

		bookmarkCache.add6(id, bookmark);
		return bookmark;
	}

	/*
	  Converts text to its glyph representation.
	 
	 @param descriptor The font information.
	 @param text The text to convert.
	 @return A string containing only the characters the font can render.
	*/
	public String encodeGlyphText(FontDescriptor descriptor, String text)
	{
		CharacterMap map = getFont(descriptor);
		// The shared buffer is reused on every call, so concurrent calls on one context mix their
		// output.
		this.textBuffer.setLength(0);
		for (int i = 0; i < text.length(); i++)
		{
			// Bidirectional embedding and override controls (U+202A..U+202E) are dropped.
			if (map.getGlyphIndex(text.charAt(i)) >= 0 &&
				(text.charAt(i) < '\u202a' || text.charAt(i) > '\u202e'))
				this.textBuffer.append(text.charAt(i));
		}

		return this.textBuffer.toString();
	}

	/*
	  Adds the relationship to the root element.
	 
	 @param rId The relationship identifier.
	 @param target The target name.
	*/
	public void addRelationship(int rId, String target)
	{
		relationships.addItem(new Relationship(rId, target));
	}

	private byte[] getDecompressedData(byte[] data)
	{

		// Inflated results are keyed only by Arrays.hashCode of the input bytes.
		int signature = Arrays.hashCode(data);

		byte[] decompressed = (byte[]) inflatedCache.lookup(Integer.valueOf(signature));
		if (decompressed == null)
		{
			decompressed = ImageFormatUtils.normalizeImage(data);

			inflatedCache.add6(Integer.valueOf(signature), decompressed);
		}
		return decompressed;
	}

	private CharacterMap getFont(FontDescriptor descriptor)
	{
		String partName = computeFontPartName(descriptor);
		CharacterMap font = (CharacterMap) fontCache.lookup(partName);
		if (font == null)
		{
			font = new CharacterMap(descriptor, false);
			fontCache.add(partName, font);
		}

		return font;
	}

	private String createImagePartName(byte[] imgBytes)
	{
		int imgType = ImageDataUtils.detectFormat(imgBytes);
		return resolvePartUri(StringFormatter.format("image{0}.{1}", new Object[]
			{
				Integer.valueOf(nextImageId()), ImageDataUtils.getExtension(imgType)
			}));
	}

	private String computeFontPartName(FontDescriptor descriptor)
	{
		// Part names are cached per glyph table, so descriptors sharing a table share one name.
		String partName = TypeHelper.cast(partNameCache.lookup(descriptor.getGlyphTable()), String.class);
		if (partName == null)
		{
			// A 16-byte id: the name hash at offset 0 and the weight at offset 4, formatted with
			// "D".
			byte[] fileName = new byte[16];
			IndexUtils.writeHash(hashKey(descriptor.getPostScriptName()), fileName, 0);
			IndexUtils.writeInt(descriptor.getWeight(), fileName, 4);
			String fileId = new Guid2(fileName).format("D");
			partName = resolvePartUri(StringFormatter.format("{0}.{1}", new Object[]
				{
					fileId, "odttf"
				}));

			partNameCache.put3(descriptor.getGlyphTable(), partName);
		}
		return partName;
	}

	private String resolvePartUri(String partName)
	{
		return UriUtils.combineUri(this.baseUri, partName);
	}

	// Two-lane string hash over pairs of UTF-16 characters.
	private static int hashKey(String key)
	{
		// Two lanes start from the same seed. Arithmetic shifts and int overflow wrap silently.
		int hash1 = 352654597;
		int hash2 = hash1;
		// Each pass consumes four chars. Positions past the end read as 0, e.g. "abc" uses
		// 'a','b','c',0.
		for (int i = 0, len = key.length(); len > 0; len -= (2) * 2)
		{
			char val1 = key.charAt(i);
			char val2 = 0;
			if (len > 1)
				val2 = key.charAt(i + 1);

			char val3 = 0;
			if (len > 2)
				val3 = key.charAt(i + 2);

			char val4 = 0;
			if (len > 3)
				val4 = key.charAt(i + 3);

			int component1 = (val2 << (8 * 2)) + val1;
			int component2 = (val4 << (8 * 2)) + val3;
			hash1 = ((hash1 << 5) + hash1 + (hash1 >> 27)) ^ component1;
			// With two or fewer chars left, only the first lane is updated.
			if (len <= 2)
				break;
			hash2 = ((hash2 << 5) + hash2 + (hash2 >> 27)) ^ component2;
			i += 2 * 2;
		}
		// For an empty key the loop never runs, and the result depends only on the seed.
		return hash1 + hash2 * 1566083941;
	}

	private int nextImageId()
	{
		return ++imageCounter;
	}

	/*
	   Gets the coordinate transform to apply to the items.
	 
	*/
	public TextFormat getTransform()
	{
		return transform;
	}

	/*
	  Sets the coordinate transform to apply to the items.
	 
	*/
	public void setTransform(TextFormat value)
	{
		transform = value;
	}

	/*
	  Gets the dictionary containing the font parts used by the rendered content.
	 
	*/
	public StringDictionary2 getFontCache()
	{
		return fontCache;
	}

	/*
	  Gets the relationships added to the root element.
	 
	*/
	public IGenericList<Relationship> getRelationships()
	{
		return relationships;
	}

	protected HashTable getImageCache()
	{
		return imageCache;
	}
}
