/*
 * Works out a numeric internal file type for a seekable stream by running a chain of probes, each
 * returning a type code or -1, and stopping at the first probe that returns anything else. Early
 * probes compare the leading bytes against dash-separated hex signatures read through readExactly.
 * Later probes ask format libraries to detect or fully open the content, and the spreadsheet and
 * presentation probes open encrypted files with the caller's password. All probes share one
 * stream, so the position is set back to the start before each probe reads. When a format
 * library's classes are missing at runtime, its probe returns -1 and the chain moves on.
 */
package com.belvovio.signature.internal.c.g.f.adapters;

import com.belvovio.signature.internal.c.a.c.CellsException;
import com.belvovio.signature.internal.c.a.c.Workbook;
import com.belvovio.signature.internal.c.a.d.Diagram;
import com.belvovio.signature.internal.c.a.d.DiagramException;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Diagnostics.Debug;
import com.belvovio.signature.internal.c.a.ms.System.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.Encoding;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.EpubLoadOptions;
import com.belvovio.signature.internal.c.a.pd.XpsLoadOptions;
import com.belvovio.signature.internal.c.a.s.IPresentationInfo;
import com.belvovio.signature.internal.c.a.s.PptUnsupportedFormatException;
import com.belvovio.signature.internal.c.a.s.PptxUnsupportedFormatException;
import com.belvovio.signature.internal.c.a.s.Presentation;
import com.belvovio.signature.internal.c.a.s.PresentationFactory;
import com.belvovio.signature.internal.core.ported.tasks.Project;
import com.belvovio.signature.internal.core.ported.tasks.TasksReadingException;
import com.belvovio.signature.internal.c.a.w.FileFormatInfo;
import com.belvovio.signature.internal.c.a.w.FileFormatUtil;
import com.belvovio.signature.utils.Logger2;
import com.belvovio.signature.utils.io.streams.SeekableStream;

public class StreamToFileTypeAdapter
{
	/**
	 * Shared by the probes to record why a detection attempt did not match.
	 */
	private static Logger2 logUtils = Logger2.getLogger(StreamToFileTypeAdapter.class);

	/**
	 * Returns -1 when no probe recognises the stream. The order below decides which probe claims
	 * content that more than one library accepts, so moving a probe can change the code returned.
	 */
	public long streamToFileType(SeekableStream stream, String masterPassword)
	{
		long res = -1;
		res = detectIfImage(stream);

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfCad(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfPdf(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfSlides(stream, masterPassword);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfDiagram(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfCells(stream, masterPassword);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfWords(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfTasks(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfMail(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfEpub(stream);
		}

		if (res == -1)
		{
			stream.setPosition(0);
			res = detectIfXps(stream);
		}

		// No reset is needed before the last two probes, because each of them sets position 0
		// itself.
		if (res == -1)
		{
			res = detectIfCadWithAspose(stream);
		}

		if (res == -1)
		{
			res = detectIfNote(stream);
		}
		return res;
	}

	/**
	 * Tries each hex signature first, then three fallback checks at fixed offsets: a four-byte
	 * marker after 128 bytes, a twelve-byte ASCII pattern, and a media type string inside the
	 * first 81 bytes.
	 */
	private long detectIfImage(SeekableStream stream)
	{
		stream.setPosition(0);

		// hex signature of the file header -> internal file type
		Dictionary<String, Long> dict = new Dictionary<String, Long>();
		dict.addItem("FF-D8-FF-E0", 32L);
		dict.addItem("FF-D8-FF-E1", 32L);
		dict.addItem("FF-D8-FF-DB", 32L);
		dict.addItem("42-4D", 35L);
		dict.addItem("89-50-4E-47-0D-0A-1A-0A", 33L);
		dict.addItem("49-49-2A-00", 29L);
		dict.addItem("4D-4D-00-2A", 29L);
		dict.addItem("47-49-46-38-37-61", 34L);
		dict.addItem("47-49-46-38-39-61", 34L);
		dict.addItem("00-00-01-00", 36L);
		dict.addItem("38-42-50-53", 37L);
		dict.addItem("41-54-26-54-46-4F-52-4D", 58L);
		dict.addItem("D7-CD-C6-9A", 59L);
		dict.addItem("01-00-00-00", 60L);
		dict.addItem("44-49-43-4D", 61L);

		// JPEG2000
		dict.addItem("00-00-00-0C-6A-50-20-20-0D-0A-87-0A-00-00-00-14-66-74-79-70-6A-70-6D-20", 90L);
		dict.addItem("00-00-00-0C-6A-50-20-20-0D-0A-87-0A", 84L);
		dict.addItem("FF-4F-FF-51", 86L);

		dict.addItem("C5-D0-D3-C6", 92L);

		for (String key : dict.getKeys())
		{
			// The number of dash-separated pairs is the byte count to read, so "42-4D" reads two
			// bytes.
			int cnt = StringExtensions.split(key, '-').length;
			String strHex;
			try
			{
				strHex = BitConverter.toString(readExactly(stream, cnt));
			}
			catch (EndOfStreamException e)
			{
				// A stream shorter than this signature cannot match it, so the next key is tried.
				continue;
			}
			// Rewinds so the library call below sees the whole stream and not the bytes after the
			// signature.
			stream.seek(0, 0);

			if (strHex.equals(key))
			{
				// 65536 is the imaging library's TIFF format
				if (dict.get_Item(key).longValue() == 29 && Image.getFileFormat(stream.toInputStream()) == 65536L)
				{
					// A match on a signature mapped to 29 becomes 67 only when the imaging library
					// also reports that format for the stream.
					return 67;
				}

				// For 84, the first 24 bytes are read again. A stream shorter than 24 bytes stays
				// 84, and one whose bytes 16 to 23 equal the tail below becomes 88.
				if (dict.get_Item(key).longValue() == 84)
				{
					try
					{
						strHex = BitConverter.toString(readExactly(stream, 24));
					}
					catch (EndOfStreamException e)
					{
						return 84;
					}
					stream.seek(0, 0);

					if (strHex.endsWith("66-74-79-70-6A-70-78-20"))
					{
						return 88;
					}
				}
				return dict.get_Item(key).longValue();
			}
		}

		try
		{
			// Reading 132 bytes and testing the end checks bytes 128 to 131, so 61 is returned for
			// this marker at offset 128 as well as at offset 0.
			String strHex = BitConverter.toString(readExactly(stream, 132));
			if (strHex.endsWith("44-49-43-4D"))
			{
				return 61;
			}
		}
		catch (NoClassDefFoundError e)
		{
			// Missing imaging classes end the probe at once. Other failures, such as a stream
			// under 132 bytes, are only logged and the next check still runs.
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not image");
		}

				try
				{
					// The pattern fixes bytes 0 to 3 and 8 to 11 and accepts any four characters
					// in bytes 4 to 7.
					String strHex = Encoding.getASCII().getString(readExactly(stream, 12));
					//webp
					if (Regex.isMatch(strHex, "^(RIFF)(.){4}(WEBP)$"))
					{
						return 64;

					}

				}
				catch (NoClassDefFoundError e)
				{
					return -1;
				}
				catch (Exception ee)
				{
					logUtils.log("The file was detected as not image");
				}

				try
				{
					// The 43-character media type must fill bytes 38 to 80 of the first 81 bytes.
					String strHex = Encoding.getASCII().getString(readExactly(stream, 81));
					if (strHex.endsWith("application/vnd.oasis.opendocument.graphics"))
					{
						return 85;
					}
				}
				catch (com.belvovio.signature.internal.c.a.ms.System.Exception e)
				{
					// Only this library exception type is caught here, and it ends the probe with
					// -1.
					return -1;
				}


		return -1;
	}

	/**
	 * Checks text signatures that are read as raw bytes, for example "AC10" as 41-43-31-30.
	 */
	private long detectIfCad(SeekableStream stream)
	{
		stream.setPosition(0);

		Dictionary<String, Long> dictKnownNonZIP = new Dictionary<String, Long>();
		dictKnownNonZIP.addItem("41-43-31-30", 57L); // "AC10" for DWG
		dictKnownNonZIP.addItem("20-20-30-0D", 56L); // "  0CR"  for DXF
		dictKnownNonZIP.addItem("20-20-30-0A", 56L); // "  0\n"  for DXF
		dictKnownNonZIP.addItem("28-44-57-46-20-56", 75L); // "(DWF V" for DWF
		// Try each known key
		for (String key : dictKnownNonZIP.getKeys())
		{
			int cnt = StringExtensions.split(key, '-').length;
			// EndOfStreamException is not caught in this method, so a stream shorter than a
			// signature makes readExactly throw out of the probe.
			String strHex = BitConverter.toString(readExactly(stream, cnt));
			if (strHex.equals(key))
			{
				return dictKnownNonZIP.get_Item(key).longValue();
			}
		}
		return -1;
	}

	private long detectIfPdf(SeekableStream stream)
	{
		stream.setPosition(0);

		Dictionary<String, Long> dict = new Dictionary<String, Long>();

		dict.addItem("25-50-44-46", 22L);
		dict.addItem("25-21-50-53", 91L);
		for (String key : dict.getKeys())
		{
			// Gives the same count as the split array's length, for example 4 for "25-50-44-46".
			int cnt = Array.boxing(StringExtensions.split(key, '-')).size();
			String strHex = BitConverter.toString(readExactly(stream, cnt));
			if (strHex.equals(key))
			{
				return dict.get_Item(key);
			}
		}

		return -1;
	}

	/**
	 * Maps the word-processing library's detected load format to a type code. Code 7 is then
	 * refined by scanning the text.
	 */
	private long detectIfWords(SeekableStream stream)
	{
		long res = -1;
		stream.setPosition(0);

		// library load format -> internal file type
		Dictionary<Integer, Long> dict = new Dictionary<Integer, Long>();
		dict.addItem(10, 0L);
		dict.addItem(20, 2L);
		dict.addItem(11, 3L);
		dict.addItem(23, 4L);
		dict.addItem(22, 5L);
		dict.addItem(21, 1L);

		dict.addItem(30, 6L);
		dict.addItem(62, 7L);

		dict.addItem(60, 8L);
		dict.addItem(61, 10L);
		dict.addItem(50, 25L);

		dict.addItem(52, 63L);

		try
		{
			// Any detection failure other than missing classes is logged and leaves res at -1.
			FileFormatInfo info = FileFormatUtil.detectFileFormat(stream.toInputStream());

			if (dict.containsKey(info.getLoadFormat()))
			{
				res = dict.get_Item(info.getLoadFormat());
			}
		}
		catch (NoClassDefFoundError e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not words");
		}
		if (res == 7)
		{
			// Only a 7 result is rescanned, and the scan may return 7 again when no other pattern
			// matches.
			res = parseForOtherTextFormats(stream);
		}
		return res;
	}

	/**
	 * The password arrives in the parameter named loadOptions.
	 */
	private long detectIfCells(SeekableStream stream, String loadOptions)
	{
		stream.setPosition(0);

		// library file format type -> internal file type
		Dictionary<Integer, Long> dict = new Dictionary<Integer, Long>();
		dict.addItem(6, 12L);
		dict.addItem(5, 11L);
		dict.addItem(1, 15L);
		dict.addItem(14, 9L);
		dict.addItem(55, 65L);
		dict.addItem(16, 14L);
		dict.addItem(7, 13L);
		// Two library formats, 6 and 46, both map to 12.
		dict.addItem(46, 12L);
		dict.addItem(8, 82L);
		dict.addItem(9, 83L);
		try
		{
			com.belvovio.signature.internal.c.a.c.FileFormatInfo info = com.belvovio.signature.internal.c.a.c.FileFormatUtil.detectFileFormat(stream.toInputStream());

			if (dict.containsKey(info.getFileFormatType()))
			{
				// An encrypted workbook counts only if it opens with the given password. A
				// CellsException on opening returns -1 so the chain continues.
				if (info.isEncrypted())
				{
					try
					{
						com.belvovio.signature.internal.c.a.c.LoadOptions lo = new com.belvovio.signature.internal.c.a.c.LoadOptions();
						lo.setPassword(loadOptions);
						stream.setPosition(0);
						Workbook wb = new Workbook(stream.toInputStream(), lo);
					}
					catch (NoClassDefFoundError | CellsException e)
					{
						return -1;
					}
				}
				return dict.get_Item(info.getFileFormatType());
			}
		}
		catch (NoClassDefFoundError e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not cells");
		}
		return -1;
	}

	/**
	 * Like detectIfCells, an encrypted presentation must open with the password. Any exception on
	 * opening is logged as an error and gives -1.
	 */
	private long detectIfSlides(SeekableStream stream, String password)
	{
		stream.setPosition(0);
		// library load format -> internal file type
		Dictionary<Integer, Long> dict = new Dictionary<Integer, Long>();

		dict.addItem(5, 21L);
		dict.addItem(1, 17L);
		dict.addItem(3, 19L);
		dict.addItem(4, 20L);
		dict.addItem(10, 62L);
		dict.addItem(6, 78L);
		dict.addItem(9, 79L);
		dict.addItem(7, 80L);
		dict.addItem(8, 81L);

		PresentationFactory factory = new PresentationFactory();
		try
		{
			IPresentationInfo presentationInfo = factory.getPresentationInfo(stream.toInputStream());

			if (dict.containsKey(presentationInfo.getLoadFormat()))
			{
				// Check for existing password protection
				if (presentationInfo.isEncrypted())
				{
					try
					{
						com.belvovio.signature.internal.c.a.s.LoadOptions lo = new com.belvovio.signature.internal.c.a.s.LoadOptions();
						lo.setPassword(password);
						stream.setPosition(0);
						Presentation ts = new Presentation(stream.toInputStream(), lo);
					}
					catch (Exception e)
					{
						Logger2.getLogger(this.getClass()).error(this.getClass().getName(), e);
						return -1;
					}
				}
				return dict.get_Item(presentationInfo.getLoadFormat());
			}
		}
		catch (NoClassDefFoundError | PptxUnsupportedFormatException | PptUnsupportedFormatException e)
		{
			// The library's unsupported-format exceptions mean the stream is not a presentation,
			// so they return -1 without logging.
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not slides");
		}

		return -1;
	}

	/**
	 * Maps the mail library's detected format type. Detection failures other than missing classes
	 * are logged and give -1.
	 */
	private long detectIfMail(SeekableStream stream)
	{
		long res = -1;
		stream.setPosition(0);
		// library file format type -> internal file type
		Dictionary<Integer, Long> dict = new Dictionary<Integer, Long>();
		dict.addItem(2, 43L);
		dict.addItem(4, 44L);
		dict.addItem(1, 42L);

		try
		{
			com.belvovio.signature.internal.c.a.e.FileFormatInfo info = com.belvovio.signature.internal.c.a.e.FileFormatUtil.detectFileFormat(stream.toInputStream());

			if (dict.containsKey(info.getFileFormatType()))
			{
				res = dict.get_Item(info.getFileFormatType());
			}
		}
		catch (NoClassDefFoundError e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not mail");
		}
		return res;
	}

	/**
	 * A 53 from detection is confirmed by opening the diagram through detectIfVdx. If that fails,
	 * or detection found nothing, detectIfVdw tries to open it and gives 52 on success.
	 */
	private long detectIfDiagram(SeekableStream stream)
	{
		long res = -1;
		stream.setPosition(0);

		// library load format -> internal file type
		Dictionary<Integer, Long> dict = new Dictionary<Integer, Long>();
		dict.addItem(7, 47L);
		dict.addItem(1, 46L);
		dict.addItem(4, 51L);
		dict.addItem(0, 53L);
		dict.addItem(8, 70L);
		dict.addItem(2, 50L);
		dict.addItem(3, 48L);
		dict.addItem(5, 49L);
		dict.addItem(9, 69L);
		dict.addItem(42, 72L);
		dict.addItem(43, 73L);
		dict.addItem(44, 74L);

		try
		{
			com.belvovio.signature.internal.c.a.d.FileFormatInfo info = com.belvovio.signature.internal.c.a.d.FileFormatUtil.detectFileFormat(stream.toInputStream());

			if (dict.containsKey(info.getLoadFormat()))
			{
				res = dict.get_Item(info.getLoadFormat());
			}
		}
		catch (NoClassDefFoundError e)
		{
			// Sets res rather than returning, so detectIfVdw still runs. It catches the same
			// missing-class error itself.
			res = -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not diagram");
		}
		if (res == 53)
		{
			res = detectIfVdx(stream);
		}

		if (res == -1)
		{
			res = detectIfVdw(stream);
		}
		return res;
	}

	/**
	 * Recognises a project only by parsing the whole stream. It relies on the caller having reset
	 * the position.
	 */
	private long detectIfTasks(SeekableStream stream)
	{
		try
		{
			Project pr = new Project(stream.toInputStream());
			return 41;

		}
		catch (NoClassDefFoundError | TasksReadingException e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not tasks");
		}

		return -1;
	}

	/**
	 * Succeeds only if the document library fully loads the stream with EPUB options, so any load
	 * failure means not this type.
	 */
	private long detectIfEpub(SeekableStream stream)
	{
		try
		{
			stream.setPosition(0);
			Document doc = new Document(stream.toInputStream(), new EpubLoadOptions());
			return 27;
		}
		catch (NoClassDefFoundError e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not epub");
		}
		return -1;
	}

	/**
	 * Works the same way as detectIfEpub, using XPS load options and returning 28.
	 */
	private long detectIfXps(SeekableStream stream)
	{
		try
		{
			stream.setPosition(0);
			Document doc = new Document(stream.toInputStream(), new XpsLoadOptions());
			return 28;
		}
		catch (NoClassDefFoundError e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not xps");
		}
		return -1;
	}

	/**
	 * Passes format argument 0 to the diagram constructor, and a load failure of any kind gives
	 * -1.
	 */
	private long detectIfVdx(SeekableStream stream)
	{
		try
		{
			stream.setPosition(0);
			Diagram dia = new Diagram(stream.toInputStream(), 0);
			return 53;
		}
		catch (NoClassDefFoundError | DiagramException | IllegalStateException e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not vdx");
		}
		return -1;
	}

	/**
	 * Passes format argument 6. Unlike detectIfVdx, a DiagramException here falls into the general
	 * catch and is logged before returning -1.
	 */
	private long detectIfVdw(SeekableStream stream)
	{
		try
		{
			stream.setPosition(0);
			Diagram dia = new Diagram(stream.toInputStream(), 6);
			return 52;
		}
		catch (NoClassDefFoundError | IllegalStateException e)
		{
			return -1;
		}
		catch (Exception ee)
		{
			logUtils.log("The file was detected as not vdw");
		}
		return -1;
	}

	/**
	 * Three CAD library formats map to 68. No exception is caught here, so a library failure
	 * reaches the caller of streamToFileType.
	 */
	private long detectIfCadWithAspose(SeekableStream stream)
	{
		long res = -1;
		stream.setPosition(0);
		// CAD library file format -> internal file type
		Dictionary<Long, Long> dict = new Dictionary<Long, Long>();
		dict.addItem(29L, 68L);
		dict.addItem(30L, 68L);
		dict.addItem(31L, 68L);
		dict.addItem(52L, 76L);
		dict.addItem(51L, 77L);

		{
			long res2 = com.belvovio.signature.internal.c.a.cd.Image.getFileFormat(stream.toInputStream());
			if (dict.containsKey(res2))
			{
				res = dict.get_Item(res2);
			}
		}
		return res;
	}

	/**
	 * Compares the first 16 bytes with a single signature. A shorter stream makes readExactly
	 * throw out of this method.
	 */
	private long detectIfNote(SeekableStream stream)
	{
		stream.setPosition(0);
		Dictionary<String, Long> dict = new Dictionary<String, Long>(); // OneNote
		dict.addItem("E4-52-5C-7B-8C-D8-A7-4D-AE-B1-53-78-D0-29-96-D3", 71L);
		for (String key : dict.getKeys())
		{
			int cnt = StringExtensions.split(key, '-').length;
			String strHex = BitConverter.toString(readExactly(stream, cnt));
			if (strHex.equals(key))
			{
				return dict.get_Item(key);
			}
		}
		return -1;
	}

	/**
	 * Always reads from position 0, so successive signature checks each compare the head of the
	 * stream. Partial reads are accumulated: for a count of 8, reads of 5 and then 3 bytes move
	 * offset to 5 and then 8.
	 */
	private byte[] readExactly(SeekableStream stream, int count)
	{
		stream.setPosition(0);

		byte[] buffer = new byte[count];
		int offset = 0;
		while (offset < count)
		{
			int read = stream.read(buffer, offset, count - offset);

			// A read of zero bytes before the buffer is full means the stream ended early.
			if (read == 0)
			{
				throw new EndOfStreamException();
			}

			offset += read;
		}

		Debug.assert_(offset == count);
		return buffer;
	}

	/**
	 * Decodes the whole stream with the default encoding and tests patterns in order; the first
	 * match wins.
	 */
	private long parseForOtherTextFormats(SeekableStream stream)
	{
		stream.setPosition(0);
		String sText = Encoding.getDefault().getString(stream.toBytes());
		// SVG is tested before plain XML because an SVG file with an XML declaration also matches
		// the XML pattern.
		if (Regex.isMatch(sText, "(<\\?xml\\b[^>]*\\?>)?<svg\\b[^>]*>(.*?)</svg>", 16))
		{
			return 54; // "svg"
		}
		else if (Regex.isMatch(sText, "<\\?xml\\b[^>]*\\?>", 4))
		{
			return 23; // "xml"
		}
		else if (Regex.isMatch(sText, "\\\\documentclass(.*)\\{article\\}", 4))
		{
			return 66; // "tex"
		}
		else if (Regex.isMatch(sText, "ISO-10303-21;", 4))
		{
			// The same 77 that the CAD library probe gives for its format 51.
			return 77;
		}
		return 7;// "txt"

	}
}
