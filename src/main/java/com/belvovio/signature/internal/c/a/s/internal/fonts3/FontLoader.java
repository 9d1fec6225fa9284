/*
 * Loads a font from a descriptor and returns it as a TrueTypeFont. render stores the descriptor,
 * and selectFont picks the source subtable, builds the font and glyph loader, and sets parseState;
 * render then uses parseState to choose the reading path. Plain TTF/TTC/OTF data, and EOT/fntdata
 * data converted to TTF bytes, get their table directory and tables read. Glyph sources are
 * instead rebuilt into a new font, which is saved to bytes and parsed again. The fields are
 * overwritten on every call, so selectFont must run before readTables, applyNames or
 * rebuildScaled.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 Loads fonts from a font descriptor.
 */
public class FontLoader extends RendererFactory
{
	/**
	 * The descriptor being loaded; for EOT/fntdata input selectFont replaces it with a new
	 * descriptor that wraps the converted TTF bytes.
	 */
	private FontDescriptor fontSource;
	private TrueTypeFont font;
	/**
	 * Supplies the root stream that readTables reads, and is passed to addTableRecord and to the
	 * GlyphCache in applyNames; selectFont leaves it untouched on the parseState 3 path.
	 */
	private TreeNode glyphLoader;

	/**
	 * Shared by the font, the glyph loader and readTables; selectFont recreates it so tables from
	 * an earlier render call are not reused.
	 */
	private FontTables tableDirectory = FontTables.create();

	/**
	 * 0 means TTF/TTC/OTF, 1 converted EOT/fntdata, 2 a glyph source whose descriptor is a
	 * SourceKind, and 3 any other glyph source.
	 */
	private int parseState = 0;

	@Override
	public Font2 render(FontDescriptor fontSource)
	{
		try
		{
			this.fontSource = fontSource;
			selectFont();
			switch (parseState)
			{
				case 0:
				case 1:
					readTables();
					break;
				case 2:
					readTables();
					applyNames();
					break;
				case 3:
					rebuildScaled();
					break;
				default:
					break;
			}
		}
		catch (EndOfStreamException pe)
		{
			// An end of stream is tolerated only in error mode 1; render then returns the font
			// field as it stands.
			if (FontConfig.getDefault().getErrorMode() != 1)
			{
				throw new FontException4("Unexpected font parsing exception", pe);
			}
		}
		catch (MtxFormatException te)
		{
			// Rethrown as is so that it is not wrapped in FontException4 like the runtime
			// exceptions caught below.
			throw te;
		}
		catch (RuntimeException ex)
		{
			throw new FontException4("Unexpected font parsing exception", ex);
		}

		return font;
	}

	private void selectFont()
	{
		if (fontSource == null)
		{
			throw new FontDataException("Font creation error. Could not find the font.");
		}

		// Reset before branching so that a reused loader starts from state 0 with empty tables.
		parseState = 0;
		tableDirectory = FontTables.create();
		if (TypeHelper.isInstance(fontSource, GlyphSource.class))
		{
			if (TypeHelper.isInstance(((GlyphSource) fontSource).getDescriptor(), GlyphSource.SourceKind.class))
			{
				font = new TrueTypeFont(fontSource, tableDirectory);
				glyphLoader = new CachedGlyphProvider((GlyphSource) fontSource, font, tableDirectory);
				// This path reads the tables first and then rebuilds the font from the glyph
				// entries in applyNames.
				parseState = 2;
			}
			else
			{
				// Built empty because rebuildScaled writes every traced glyph into it.
				font = new TrueTypeFont();
				parseState = 3;
			}
		}
		else
		{
			String extension = null;
			QualifiedName extractedTag = null;
			QualifiedName ttfTag = null;
			// With one unnamed subtable, the extension comes from the owner's text treated as a
			// file name, lowercased and with leading dots trimmed; for example, if getExtension
			// yields ".TTF", the result is "ttf".
			if (fontSource.getSubtables().length == 1 && fontSource.getSubtables()[0].getLocalName() == null)
			{
				StringValue tag = TypeHelper.asType(fontSource.getSubtables()[0].getOwner(),
						StringValue.class);
				if (tag != null)
				{
					extension = StringHelper.trimStart(
							StringHelper.toLowerCase(FileExtension.getExtension(tag.getText())),
							new char[] {'.'});
				}
				extractedTag = fontSource.getSubtables()[0];
			}
			else
			{
				// Walks from the last subtable to the first and overwrites on each match, so the
				// lowest-index matching subtable wins.
				for (int i = fontSource.getSubtables().length - 1; i >= 0; --i)
				{
					if (StringHelper.equalsIgnoreCase(fontSource.getSubtables()[i].getLocalName(),
							FontExtensions.getTtfExtension())
							|| StringHelper
							.equalsIgnoreCase(fontSource.getSubtables()[i].getLocalName(),
									FontExtensions.getTtcExtension())
							|| StringHelper
							.equalsIgnoreCase(fontSource.getSubtables()[i].getLocalName(),
									FontExtensions.getOtfExtension())
							|| StringHelper
							.equalsIgnoreCase(fontSource.getSubtables()[i].getLocalName(),
									FontExtensions.getEotExtension())
							|| StringHelper
							.equalsIgnoreCase(fontSource.getSubtables()[i].getLocalName(),
									FontExtensions.getFntdataExtension()))
					{
						extension = fontSource.getSubtables()[i].getLocalName();
						extractedTag = fontSource.getSubtables()[i];
					}
				}
			}

			// A source with no extension is treated as TTF; if no subtable was found either,
			// ttfTag stays null and loading fails below.
			if (StringHelper.isNullOrEmpty(extension))
			{
				extension = "ttf";
			}

			if (extractedTag != null)
			{
				if (StringHelper.equalsIgnoreCase(extension, FontExtensions.getTtfExtension())
						|| StringHelper.equalsIgnoreCase(extension, FontExtensions.getTtcExtension())
						|| StringHelper.equalsIgnoreCase(extension, FontExtensions.getOtfExtension()))
				{
					ttfTag = extractedTag;
				}
				else if (StringHelper.equalsIgnoreCase(extension, FontExtensions.getEotExtension())
						|| StringHelper.equalsIgnoreCase(extension, FontExtensions.getFntdataExtension()))
				{
					// EOT and fntdata data is converted by FontFile into an in-memory TTF, and the
					// rest of loading then reads that copy like state 0.
					parseState = 1;
					Stream2 source = extractedTag.getOwner().getStream();
					try
					{
						MemoryStream2 output = new MemoryStream2();
						try
						{
							FontFile fontFile = new FontFile(source);
							fontFile.save(output);
							output.close();
							fontSource = new FontDescriptor(0, "ttf",
									new ByteArrayFontData(output.toArray()));
							// Taken from the new descriptor, so the later table reads see the
							// converted bytes and not the source stream.
							ttfTag = fontSource.getSubtables()[0];
						}
						finally
						{
							if (output != null)
							{
								output.dispose();
							}
						}
					}
					finally
					{
						if (source != null)
						{
							source.dispose();
						}
					}
				}
			}

			// Reached when no subtable was chosen, or when the extension is none of ttf, ttc, otf,
			// eot or fntdata.
			if (ttfTag == null)
			{
				throw new FontFormatException5("could not load font");
			}

			font = new TrueTypeFont(fontSource, tableDirectory);
			glyphLoader = new TreeNode(ttfTag, font, tableDirectory);
		}
	}

	/**
	 * Runs after readTables in state 2. It copies each glyph of the parsed font into a wrapped
	 * copy, maps it to the entry's character code, saves the copy and reparses it.
	 */
	private void applyNames()
	{
		GlyphSource glyphSource = TypeHelper.asType(fontSource, GlyphSource.class);
		if (glyphSource != null)
		{
			// set font name, family-name, sub-family name
			font.setFullName(glyphSource.getDescriptor().getName());
			font.setCmapTable(new NameTable(glyphSource.getFamilyName()));
			font.setFamilyName(glyphSource.getDescriptor().getName());
			font.getFontFile().setGlyphCache(new GlyphCache(glyphLoader, 0L, 0L, 0L));

			TrueTypeFont copy = (TrueTypeFont) Font2.createWrapped(0, font, new CopyOptions(false));

			copy.setFullName(glyphSource.getDescriptor().getName());
			copy.setCmapTable(new NameTable(glyphSource.getDescriptor().getName()));

			int i = 0;
			Iterator iterator = glyphSource.getEntries().getKeys().iterator();
			try
			{
				while (iterator.hasNext())
				{
					// Each key is used both to fetch the entry and as a glyph index in the parsed
					// font.
					final int k = TypeHelper.convert(iterator.next(), int.class).intValue();

					++i;
					GlyphSource.GlyphEntry entry = (GlyphSource.GlyphEntry) glyphSource.getEntries().get_Item(k);
					ShapeObject glyph = font.findGlyphByIndex(k);
					if (TypeHelper.isInstance(glyph, GlyphOutline.class))
					{
						// Outlines are duplicated so that setMaxX below changes the copy, not the
						// parsed font's glyph.
						glyph = ((GlyphOutline) glyph).duplicate();
					}

					// The entry's advance replaces the glyph width only when the parsed font file
					// has no cmap table.
					if (font.getFontFile().getCmapTable() == null)
					{
						glyph.setMaxX(entry.getAdvance());
					}

					// Returns the glyph's index in the copy, which the cmap then maps to the
					// entry's code cast to char.
					final int glyphIndex = copy.writeTableData(glyph);

					// map new outline into cmap
					copy.getCmapTable().put(glyphIndex, (char) entry.getCharCode());
				}
			}
			finally
			{
				if (TypeHelper.asType(iterator, IDisposable.class) != null)
				{
					((IDisposable) iterator).dispose();
				}
			}

			// dump modified data
			MemoryStream2 stream = new MemoryStream2();
			byte[] data;
			try
			{
				FontSaver.create(copy, stream).save();
				stream.close();
				data = stream.toArray();
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
			// The returned font is the one parsed back from the saved bytes, not the edited
			// object.
			font = (TrueTypeFont) Font2.create(0, new ByteArrayFontData(data));
		}
	}

	private void rebuildScaled()
	{
		GlyphSource glyphSource = TypeHelper.asType(fontSource, GlyphSource.class);
		if (glyphSource != null)
		{
			// set font name, family-name, sub-family name
			font.setFullName(glyphSource.getDescriptor().getName());
			font.setCmapTable(new NameTable(glyphSource.getFamilyName()));
			font.setFamilyName(glyphSource.getDescriptor().getName());
			font.setSubfamilyName("Regular");

			int emSize = ((GlyphSource.ScalableDescriptor) glyphSource.getDescriptor()).getUnitsPerEm();
			// The scale maps source units into the font's units; for example, unitsPerEm 2048,
			// emSize 1000 and size 72 give 2048 / (1000 * 72 / 72) = 2.048.
			double scale = (font.getFontHeader().getUnitsPerEm() & 0xffffffffL) / (emSize * glyphSource.getDescriptor().getSize()
					/ 72.0);
			Iterator iterator = glyphSource.getOutlines().getKeys().iterator();
			try
			{
				while (iterator.hasNext())
				{
					final int k = TypeHelper.convert(iterator.next(), int.class).intValue();
					GlyphSource.OutlineEntry outline = (GlyphSource.OutlineEntry) glyphSource.getOutlines().get_Item(k);
					ShapeObject glyph = new ShapeObject();
					new ContourTracer(glyph, scale).traceBitmap(outline);
					// The advance is divided by 4 before scaling; an advance of 400 at scale 2.048
					// gives 204.8.
					glyph.setMaxX(outline.getAdvance() / 4.0 * scale);
					// Unlike applyNames, glyphs are written into the font itself, then saved and
					// reparsed below.
					int glyphIndex = font.writeTableData(glyph);
					font.getCmapTable().put(glyphIndex, (char) outline.getCharCode());
				}
			}
			finally
			{
				if (TypeHelper.asType(iterator, IDisposable.class) != null)
				{
					((IDisposable) iterator).dispose();
				}
			}

			// dump modified data
			MemoryStream2 stream = new MemoryStream2();
			byte[] data;
			try
			{
				FontSaver.create(font, stream).save();
				stream.close();
				data = stream.toArray();
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
			font = (TrueTypeFont) Font2.create(0, new ByteArrayFontData(data));
		}
	}

	/**
	 * Reads the offset table at the root offset, which is a uint32 version and four uint16 values.
	 * It then reads the table count's worth of 16-byte records (tag, checksum, offset and length),
	 * registers each on the font, and then reads each known table.
	 */
	private void readTables()
	{
		BigEndianReader reader = new BigEndianReader(glyphLoader.getRoot());
		try
		{
			// read the font header
			reader.seek(glyphLoader.getRoot().getOffset());
			long version = reader.readUInt32();
			int i = reader.readUInt16();
			int s = reader.readUInt16();
			int e = reader.readUInt16();
			int r = reader.readUInt16();

			// create basic table header
			tableDirectory.setFontHeader(new FontHeader(version, i, s, e, r));

			// read table list
			for (i = 0; i < (tableDirectory.getFontHeader().getTableCount() & 0xffff); i++)
			{
				String tag = reader.readString(4);
				long checksum = reader.readUInt32();
				long offset = reader.readUInt32();
				long length = reader.readUInt32();
				font.addTableRecord(tag, glyphLoader, checksum, offset, length);
			}

			// read tables one-by-one
			readTable("head", tableDirectory.getHeadTable(), reader);
			readTable("name", tableDirectory.getNameTable(), reader, false);
			readTable("maxp", tableDirectory.getMaxpTable(), reader);
			readTable("loca", tableDirectory.getLocaTable(), reader, false);
			readTable("cmap", tableDirectory.getCmapTable(), reader, false);
			readTable("hhea", tableDirectory.getHheaTable(), reader, false);
			readTable("hmtx", tableDirectory.getHmtxTable(), reader, false);
			readTable("post", tableDirectory.getPostTable(), reader, false);
			readTable("glyf", tableDirectory.getGlyfTable(), reader, false);
			readTable("kern", tableDirectory.getKernTable(), reader, false);
			readTable("cff", tableDirectory.getCffTable(), reader, false);
			readTable("cvt", tableDirectory.getCvtTable(), reader, false);
			readTable("fpgm", tableDirectory.getFpgmTable(), reader, false);
			readTable("prep", tableDirectory.getPrepTable(), reader, false);
			readTable("OS/2", tableDirectory.getOs2Table(), reader, false);
			readTable("GDEF", tableDirectory.getGdefTable(), reader, false);
			readTable("GSUB", tableDirectory.getGsubTable(), reader, false);
			readTable("GPOS", tableDirectory.getGposTable(), reader, false);

			// take the naming information from the name table when it is present
			if (font.getFontFile().getNameReader() != null)
			{
				// Family and subfamily are each set twice; the values that remain are those from
				// readString(1) and readString(2).
				font.setFullName(font.getFontFile().getNameReader().readString(4));
				font.setFamilyName(font.getFontFile().getNameReader().readBytes(4));
				font.setSubfamilyName(font.getFontFile().getNameReader().readBytes(6));
				font.setFamilyName(font.getFontFile().getNameReader().readString(1));
				font.setSubfamilyName(font.getFontFile().getNameReader().readString(2));
			}
		}
		finally
		{
			// The reader is disposed even when a table read throws.
			if (reader != null)
			{
				reader.dispose();
			}
		}
	}

	private void readTable(String tag, FontTableEntry table, BigEndianReader reader)
	{
		readTable(tag, table, reader, true);
	}

	/**
	 * A table counts as out of file when its unsigned length is not less than the stream length; a
	 * length equal to it is rejected as well.
	 */
	private static void readTable(String tag, FontTableEntry table, BigEndianReader reader, boolean required)
	{
		// locate single table
		if ((table == null) || ((table.getLength() & 0xffffffffL) >= reader.getLength()))
		{
			if (required)
			{
				if (table == null)
				{
					throw new FontFormatException2(StringHelper.format("The required table '{0}' was not found.",
							new Object[] {tag}));
				}
				else
				{
					throw new FontFormatException2(
							StringHelper.format(
									"The required table '{0}' is out of file. The font file is broken.",
									new Object[] {tag}));
				}
			}

			return;
		}

		// read table
		try
		{
			// The position is saved and restored so that reading one payload does not move the
			// reader for the next table.
			long last = reader.getPosition();
			table.readPayload(reader);
			reader.seek(last);
		}
		catch (EndOfStreamException pe)
		{
			// In error mode 1 the end of stream is swallowed and the seek back is skipped, so the
			// reader stays where the payload read stopped.
			if (FontConfig.getDefault().getErrorMode() != 1)
			{
				throw new FontException4("Unexpected font parsing exception", pe);
			}
		}
		catch (RuntimeException ex)
		{
			// Any other failure is wrapped with the table tag in the message.
			throw new FontFormatException2(StringHelper.format("Parsing of table '{0}' has failed.",
					new Object[] {tag}), ex);
		}
	}
}
