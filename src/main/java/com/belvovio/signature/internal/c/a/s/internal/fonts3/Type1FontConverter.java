/*
 * Writes a copy of a Type1 font to the output stream, keeping only the glyph programs whose names
 * contain one of the renderer's filter names. Source bytes are copied unchanged up to the eexec
 * marker. That section is then rebuilt from the font's char map data, stored in the renderer's
 * DataHolder, passed byte by byte through XorCipher and written after a six-byte length header.
 * Copying resumes at the first run of 64 '0' characters in the source. Fonts that are not
 * GlyphRunRenderer instances produce no output.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class Type1FontConverter extends FontSaver
{
	@Override
	public void save()
	{
		if (TypeHelper.isInstance(this.font, GlyphRunRenderer.class))
		{
			GlyphRunRenderer glyphRunRenderer = (GlyphRunRenderer)this.font;
			// Makes sure the renderer's glyph set contains NOTDEF before anything is written.
			if (!glyphRunRenderer.getGlyphSet().contains(GlyphName.NOTDEF))
			{
				glyphRunRenderer.getGlyphSet().add(GlyphName.NOTDEF);
			}
			byte[] array = null;
			// Only the first font source is read, and its whole stream is loaded into memory, with
			// the length narrowed to int.
			Stream2 stream = this.font.getFontSource().getValue()[0].getValue().getStream();
			BinaryReader binaryReader = new BinaryReader(stream);
			try
			{
				array = binaryReader.readBytes((int)stream.getLength());
			}
			finally
			{
				if (binaryReader != null)
				{
					binaryReader.dispose();
				}
			}

			MemoryStream2 memoryStream = new MemoryStream2();
			com.belvovio.signature.internal.c.a.s.internal.io4.BinaryWriter binaryWriter = new com.belvovio.signature.internal.c.a.s.internal.io4.BinaryWriter(this.stream);
			try
			{
				// Markers are matched as raw bytes in the platform default encoding.
				byte[] array2 = Encoding2.getDefault().getBytes("currentfile eexec");
				byte[] array3 = Encoding2.getDefault().getBytes("/CharStrings");
				byte[] array4 = Encoding2.getDefault().getBytes("\r");
				byte[] array5 = Encoding2.getDefault().getBytes("\n");
				byte[] array6 = Encoding2.getDefault().getBytes("end");
				byte[] array7 = Encoding2.getDefault().getBytes("end");
				byte[] array8 = Encoding2.getDefault().getBytes("/");
				byte[] array9 = Encoding2.getDefault().getBytes("-|");
				byte[] array10 = Encoding2.getDefault().getBytes("RD");
				byte[] array11 = Encoding2.getDefault().getBytes("|-\r");
				byte[] array12 = Encoding2.getDefault().getBytes("|-\n");
				byte[] array13 = Encoding2.getDefault().getBytes("ND\r");
				byte[] array14 = Encoding2.getDefault().getBytes("ND\n");
				byte[] array15 = Encoding2.getDefault().getBytes("0000000000000000000000000000000000000000000000000000000000000000");
				int i = 0;
				// Scratch buffer for one CharStrings entry; any entry that is kept must fit in its
				// 65535 bytes.
				byte[] array16 = new byte[65535];
				byte[] value = ((Type1Font)glyphRunRenderer.getFont()).getCharMap().getData();
				while (i < array.length)
				{
					// Each source byte is written before the marker test, so on a match the
					// marker's first byte is already out.
					binaryWriter.write(array[i]);
					if (i != array.length - 1 && BytePattern.matchesAt(array, i, array2))
					{
						// For the 17-byte "currentfile eexec" marker, the other 16 bytes are
						// written here and i moves 17 ahead. The length check skips the last
						// source byte.
						binaryWriter.write(array, i + 1, array2.length - 1);
						i += array2.length;
						// Up to two line-break bytes after the marker are copied, covering CR, LF
						// or CR LF.
						for (int j = 0; j < 2; j++)
						{
							if (BytePattern.matchesAt(array, i, array4) || BytePattern.matchesAt(array, i, array5))
							{
								binaryWriter.write(array[i]);
								i++;
							}
						}
						com.belvovio.signature.internal.c.a.s.internal.io4.BinaryWriter binaryWriter2 = new com.belvovio.signature.internal.c.a.s.internal.io4.BinaryWriter(memoryStream);
						try
						{
							int k = 0;
							while (k < value.length)
							{
								// Everything before "/CharStrings" in the char map data is copied
								// unchanged.
								if (BytePattern.matchesAt(value, k, array3))
								{
									// The CharStrings line is copied up to its line break, then up
									// to two break bytes follow it.
									while (!BytePattern.matchesAt(value, k, array4) && !BytePattern.matchesAt(value, k, array5))
									{
										binaryWriter2.write(value[k]);
										k++;
									}
									for (int l = 0; l < 2; l++)
									{
										if (BytePattern.matchesAt(value, k, array4) || BytePattern.matchesAt(value, k, array5))
										{
											binaryWriter2.write(value[k]);
											k++;
										}
									}
									while (k < value.length)
									{
										TextBuilder2 textBuilder = new com.belvovio.signature.internal.buffer3.TextBuilder2();
										// At "end" the rest of the data is copied whole and the
										// entry loop stops.
										if (BytePattern.matchesAt(value, k, array6) || BytePattern.matchesAt(value, k, array7))
										{
											binaryWriter2.write(value, k, value.length - k);
											k += value.length - k;
											break;
										}
										if (BytePattern.matchesAt(value, k, array8))
										{
											int num = 0;
											// The entry name is gathered from the slash up to "-|"
											// or "RD", both into the buffer and as text for
											// matching.
											while (!BytePattern.matchesAt(value, k, array9) && !BytePattern.matchesAt(value, k, array10))
											{
												array16[num++] = value[k];
												textBuilder.append((char)(value[k] & 255));
												k++;
											}
											boolean flag = matchesAnyName(textBuilder.toString(), glyphRunRenderer.getFilterNames());
											// The body runs until a closing "|-" or "ND" followed
											// by a line break; it is buffered only for a kept
											// entry.
											while (!BytePattern.matchesAt(value, k, array11) && !BytePattern.matchesAt(value, k, array12) && !BytePattern.matchesAt(value, k, array13) && !BytePattern.matchesAt(value, k, array14))
											{
												if (flag)
												{
													array16[num++] = value[k];
												}
												k++;
											}
											if (flag)
											{
												// The three closing bytes, for example "ND" plus CR,
												// stay with the entry.
												array16[num++] = value[k];
												array16[num++] = value[k + 1];
												array16[num++] = value[k + 2];
											}
											k += 3;
											for (int m = 0; m < 2; m++)
											{
												if (BytePattern.matchesAt(value, k, array4) || BytePattern.matchesAt(value, k, array5))
												{
													if (flag)
													{
														array16[num++] = value[k];
													}
													k++;
												}
											}
											// A dropped entry writes nothing, so its name, body
											// and terminator all vanish from the output.
											if (flag)
											{
												binaryWriter2.write(array16, 0, num);
											}
										}
										else
										{
											// Bytes between entries that do not start with a slash
											// are dropped.
											k++;
										}
									}
								}
								else
								{
									binaryWriter2.write(value[k]);
									k++;
								}
							}
						}
						finally
						{
							if (binaryWriter2 != null)
							{
								binaryWriter2.dispose();
							}
						}
						// The rebuilt data is stored before it is transformed, so the DataHolder
						// keeps the untransformed bytes.
						glyphRunRenderer.getDataHolder().setData(memoryStream.toArray());
						XorCipher xorCipher = new XorCipher(0);
						byte[] array17 = new byte[glyphRunRenderer.getDataHolder().getData().length];
						for (int n = 0; n < glyphRunRenderer.getDataHolder().getData().length; n++)
						{
							array17[n] = xorCipher.decrypt(glyphRunRenderer.getDataHolder().getData()[n]);
						}
						// The header is two marker bytes, then the length with its low byte first;
						// 300 bytes give 2C 01 00 00.
						binaryWriter.write((byte)(-128));
						binaryWriter.write((byte)2);
						binaryWriter.write((byte)array17.length);
						binaryWriter.write((byte)(array17.length >> 8));
						binaryWriter.write((byte)(array17.length >> 16));
						binaryWriter.write((byte)(array17.length >> 24));
						binaryWriter.write(array17);
						// Skips the rest of the original section up to the first run of 64 '0'
						// characters, or to the last byte if there is none.
						while (i != array.length - 1 && !BytePattern.matchesAt(array, i, array15))
						{
							i++;
						}
						byte[] array18 = new byte[] { -128, 1 };
						// When the two bytes six positions back equal array18, those six bytes are
						// included in the copied tail.
						if (BytePattern.matchesAt(array, i - 6, array18))
						{
							i -= 6;
						}
						binaryWriter.write(array, i, array.length - i);
						// Only the first marker is handled; once the tail is copied the outer loop
						// ends.
						break;
					}
					i++;
				}
			}
			finally
			{
				if (binaryWriter != null)
				{
					binaryWriter.dispose();
				}
			}
		}
	}

	/**
	 * True when the entry text contains any filter name as a substring, so the filter "a" matches
	 * both "/alpha" and "/a". An empty set gives false.
	 */
	private static boolean matchesAnyName(String name, StringSet filterNames)
	{
		Iterator iterator = filterNames.iterator();
		try
		{
			while (iterator.hasNext())
			{
				if (StringHelper.indexOf(name, (String)iterator.next()) != -1)
				{
					return true;
				}
			}
			return false;
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, and this also runs
			// after an early return.
			if (TypeHelper.implementsType(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}
}
