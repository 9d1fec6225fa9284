package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/// <summary>
/// Reads both standard and CID encodings
/// </summary>
class CffEncodingReader
{
	private OffsetStreamReader reader;
	private OpenTypeFont font;
			
	/// <summary>
	/// Constructs the reader
	/// </summary>
	public CffEncodingReader(OpenTypeFont font, OffsetStreamReader reader)
	{
		this.reader = reader;
		this.font = font;
	}

	/// <summary>
	/// Reads the data into the given encoding table
	/// </summary>
	public void readEncoding(CffEncodingTable encoding)
	{
		//pull out the number of glyphs
		int glyphCount = font.getGlyphTable().getCharStrings().getCount();
					
		//custom encoding
		if (font.getGlyphTable().getEncoding().getFormat() > 1)
		{
			//seek to data
			reader.seek(font.getGlyphTable().getEncoding().getFormat());					
					
			//pull out the format
			byte format = reader.readByte();
					
			///typically 0 or 1
			switch (format & 0xff & 0x7f)   //lower seven bits
			{
				// Format 0 has one code byte per glyph, starting at glyph 1 because glyph 0 is
				// notdef. Every code byte is read even for glyphs at or past glyphCount, which
				// keeps the stream in step; only the store is skipped. Codes are masked to 0–255,
				// so both arrays need 256 entries.
				case 0:
				{
					//pull out the number of codes
					byte count = reader.readByte();
							
					//zero is the notdef glyph
					for (int i = 1; i <= (count & 0xff); i++)
					{
						//pull out the current code
						byte code = reader.readByte();

						//skip glyphs that dont exist
						if ((i & 0xff) < glyphCount)
						{
							//save the glyph index
							encoding.glyphs[code & 0xff] = i & 0xff;
													
							//save the glyph sid
							encoding.sids[code & 0xff] = font.getGlyphTable().getCharset().getSids()[i & 0xff];
						}
					}
				}
				break;
				// Format 1 maps ranges of consecutive codes to consecutive glyphs. For first 65
				// and nLeft 2, codes 65, 66 and 67 go to the next three glyphs. gid advances even
				// for skipped codes, so later ranges keep their glyphs.
				case 1:
				{
					//pull out the number of ranges
					byte nRanges = reader.readByte();
							
					//glyph index, starting after the notdef glyph
					int gid = 1;
							
					//for each range
					for (int i = 0; i < (nRanges & 0xff); i++)   
					{
						//pull in current range
						byte first = reader.readByte();
						byte nLeft = reader.readByte();
									
						//for each code in range
						for (int p = 0; p < (nLeft & 0xff) + 1; p++)
						{
							// This can exceed 255: first 250 with nLeft 10 reaches 260, hence the
							// bounds check below.
							int code = (first & 0xff) + p;

							//skip codes and glyphs outside the tables
							if (code < encoding.glyphs.length && code < encoding.sids.length &&
								(gid & 0xffff) < glyphCount &&
								(gid & 0xffff) < font.getGlyphTable().getCharset().getSids().length)
							{
								//save the glyph index
								encoding.glyphs[code] = gid;
													
								//save the glyph sid
								encoding.sids[code] = font.getGlyphTable().getCharset().getSids()[gid & 0xffff];
							}

							//next glyph
							gid++;
						}
					}
				}
				break;
			}
				
			//encoding contains supplements
			if ((format & 0xff & 0x80) != 0)
			{
				//read count of supplements
				byte nSups = reader.readByte();
						
				//read the supplements
				for (int i = 0; i < (nSups & 0xff); i++)
				{
					//pull out the code
					byte code = reader.readByte();
								
					//pull out the sid
					int sid = reader.readUInt16();
								
					//set sid
					encoding.sids[code & 0xff] = sid;
							
					//slow loop to convert sid to gid
					for (int g = 0; (g & 0xffff) < glyphCount; g++)
					{
						//found the glyph		
						if (font.getGlyphTable().getCharset().getSids()[g & 0xffff] == sid)
						{
							//set the glyph
							encoding.glyphs[code & 0xff] = g;
							// The first glyph whose charset sid matches wins, and the scan starts
							// at glyph 0. With no match the sid is still stored, but the glyph
							// entry keeps its earlier value.
							break;
						}
					}
				}
			}
		}
		else
		{
			//pull out the basic encoding
			switch ((int)font.getGlyphTable().getEncoding().getFormat())
			{
				// In this branch the format value is 0 or 1; any larger value was taken as the
				// offset of a custom table above. Format 0 takes all 256 sids from the registry's
				// string table.
				case 0:
				{
					//fill in the sids
					for (int i = 0; i <= 255; i++)
					{
						//save the sid
						encoding.sids[i] = FontCacheRegistry.getInstance().getStringTable().lookup((byte)i);
					}
				}
				break;
				// Format 1 takes the 256 sids from the registry's name cache instead.
				case 1:
				{
					//fill in the sids
					for (int i = 0; i <= 255; i++)
					{
						//save the sid
						encoding.sids[i] = FontCacheRegistry.getInstance().getNameCache().lookup((byte)i);
					}
				}
				break;
			}
				
			//reverse map sids to glyphs
			for (int i = 0; i <= 255; i++)
			{
				//in use sid
				if ((encoding.sids[i] & 0xffff) != 0)
				{
					//look for the glyph index
					boolean found = false;
							
					//find glyph for this sid
					for (int g = 1; (g & 0xffff) < glyphCount; g++)
					{
						//match
						if (font.getGlyphTable().getCharset().getSids()[g & 0xffff] == encoding.sids[i])
						{
							//set it
							encoding.glyphs[i] = g;
                            // The search starts at glyph 1, so notdef is never chosen, and the
                            // first match wins.
                            found = true;
							break;
						}
					}
							
					//no glyph
					if (found == false)
					{
						//zero mostly safe
						encoding.glyphs[i] = 0;
						// A sid with no glyph in this font is cleared along with its glyph, so
						// both arrays agree on which codes are in use.
						encoding.sids[i] = 0;
					}
				}
			}
		}
	}
}
