/*
 * Writes a document as an MHTML message. createOutput first exports the HTML into a memory buffer
 * through CssUtils, which also collects the external resources. Whether any resources were
 * collected decides the header form, so the export must finish before anything else is written.
 * The HTML part is written next, followed by each resource as its own part and then the closing
 * boundary. With no resources, the output is a single part with no boundary lines.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StreamWriter2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class MhtmlSaver implements SaveOutputFactory
{
	private SaveContext saveContext;
	private HtmlSaveOptions options;
	private StreamWriter2 mhtmlWriter;
	private MhtmlPartWriter partWriter;
	/**
	 * Static, so every saver writes its MIME text with the same default encoding.
	 */
	private static TextEncoding defaultEncoding = TextEncoding.getDefault();

	@Override
	public final SaveOutputParameters createOutput(SaveContext saveContext)
		throws Exception
	{
		saveContext.saveOptions.getSaveFormat();

		this.saveContext = saveContext;
		this.saveContext.updateShapeOrderFront();
		// The change to Base64 font export below is made on the options object returned by
		// copyOptions.
		this.options = ((HtmlSaveOptions)this.saveContext.saveOptions).copyOptions();
		this.options.setExportFontsAsBase64(false);

		// A nonzero split criterion throws before anything is written to the output stream.
		if (this.options.getDocumentSplitCriteria() != 0)
		{
			throw new IllegalStateException("Document cannot be split when saving in MHTML format.");
		}

		this.mhtmlWriter = new StreamWriter2(saveContext.outputStream, defaultEncoding);
		this.partWriter = new MhtmlPartWriter(this.mhtmlWriter);
		boolean multipart = false;
		MemoryStream2 stream = new MemoryStream2();
		ArrayList resourceList;

		try
		{
			ElementList4 resources = new ElementList4();
			CssUtils saver;
			(saver = new CssUtils(this.saveContext.document, stream, null, this.options, this.saveContext, resources, null)).exportDocument();
			// Rewound so that the part writer encodes the exported HTML from its first byte.
			stream.seek(0L);
			multipart = (resourceList = resources.getElements()).size() != 0;
			this.writeHeaders(multipart);
			TextEncoding enc;
			// Code pages 1200, 1201, 12000 and 12001 get Base64 encoding; every other text
			// encoding gets quoted-printable, with its charset named in the part header.
			if (isUnicodeCodePage((enc = this.options.getTextEncoding()).getCodePage()))
			{
				this.writePart(multipart, "text/html", enc.getCharsetName(), "base64", "document.html");
				this.partWriter.writeBase64(stream);
			}
			else
			{
				this.writePart(multipart, "text/html", enc.getCharsetName(), "quoted-printable", "document.html");
				this.partWriter.writeQuotedPrintable(stream);
			}
		}
		finally
		{
			// The buffer is closed even if export or encoding fails; resources are written only
			// after this point.
			stream.close();
		}

		if (multipart)
		{
			for (ExternalResource img : (ArrayList<ExternalResource>) resourceList)
			{
				this.writeResource(img);
			}

			this.writeEndBoundary();
		}

		this.mhtmlWriter.flush();
		return new SaveOutputParameters("multipart/related");
	}

	/**
	 * Writes the headers of the MHTML document.
	 */
	private void writeHeaders(boolean isRelated)
		throws Exception
	{
		// From, Subject and Date can be suppressed, but MIME-Version is always written.
		if (!this.options.shouldSkipHeaders())
		{
			String creator = this.options.getExportGeneratorName() ? "Aspose.Words for Java 23.6.0" : "MHTML Document";
			this.mhtmlWriter.writeLine(new StringBuilder("From: <").append(creator).append(">").toString());
			String title;
			// A missing or blank title becomes "Untitled"; any other title passes through
			// encodeHeaderText.
			String documentTitle = StringUtil2.hasText(title = this.saveContext.document.getBuiltInDocumentProperties().getTitle()) ? encodeHeaderText(title) : "Untitled";
			this.mhtmlWriter.writeLine(new StringBuilder("Subject: ").append(documentTitle).toString());

			if (this.options.isExportDate())
			{
				String date = NumberParser.formatDate(DateConverter.now());
				this.mhtmlWriter.writeLine(new StringBuilder("Date: ").append(date).toString());
			}
		}

		this.mhtmlWriter.writeLine("MIME-Version: 1.0");

		if (isRelated)
		{
			// The boundary declared here must match the delimiter lines written by writePart and
			// writeEndBoundary, which put "--" before it.
			this.mhtmlWriter.writeLine("Content-Type: multipart/related;");
			this.mhtmlWriter.writeLine("\ttype=\"text/html\";");
			this.mhtmlWriter.writeLine("\tboundary=\"=boundary.Aspose.Words=--\"");
			this.mhtmlWriter.newLine();
			this.mhtmlWriter.writeLine("This is a multi-part message in MIME format.");
		}
	}

	/// <summary>
	/// Determines whether the code page is one of the Unicode completely supporting code pages: UTF-16 or UTF-32.
	/// </summary>
	/// <param name="codePage">The encoding code page.</param>
	/// <returns>
	/// Returns <c>true</c> if the code page is Unicode.
	/// </returns>
	private static boolean isUnicodeCodePage(int codePage)
	{
		return codePage == 1200 || codePage == 1201 || codePage == 12000 || codePage == 12001;
	}

	/**
	 * @param isRelated
	 * @param contentType
	 * @param charset     Null or empty to leave out the charset parameter.
	 * @param encoding
	 * @param contentLocation The value is used as both the content-disposition file name, and
	 *                        the content-location or content-id of the part.
	 */
	private void writePart(boolean isRelated, String contentType, String charset, String encoding, String contentLocation)
		throws Exception
	{
		// The delimiter line is written only for multipart output, so a single-part message goes
		// straight into its part headers.
		if (isRelated)
		{
			this.mhtmlWriter.newLine();
			this.mhtmlWriter.writeLine("--=boundary.Aspose.Words=--");
		}

		this.mhtmlWriter.writeLine("Content-Disposition: inline;");
		this.mhtmlWriter.writeLine(new StringBuilder("\tfilename=\"").append(contentLocation).append("\"").toString());
		// Written without a line break, so that a charset parameter can be appended after a
		// semicolon on the same header.
		this.mhtmlWriter.write(new StringBuilder("Content-Type: ").append(contentType).toString());

		if (StringUtil2.hasText(charset))
		{
			// Add the optional "charset" parameter unless it is empty.
			this.mhtmlWriter.writeLine(";");
			this.mhtmlWriter.write(new StringBuilder("\tcharset=\"").append(charset).append("\"").toString());
		}

		this.mhtmlWriter.newLine();
		this.mhtmlWriter.writeLine(new StringBuilder("Content-Transfer-Encoding: ").append(encoding).toString());

		// The part is referenced either by Content-ID or by Content-Location, as configured.
		if (this.options.getExportCidUrlsForMhtmlResources())
		{
			this.mhtmlWriter.writeLine(new StringBuilder("Content-ID: <").append(contentLocation).append(">").toString());
		}
		else
		{
			this.mhtmlWriter.writeLine(new StringBuilder("Content-Location: ").append(contentLocation).toString());
		}

		this.mhtmlWriter.newLine();
	}

	private void writeEndBoundary()
		throws Exception
	{
		this.mhtmlWriter.newLine();
		// The closing delimiter is the boundary with "--" added on both sides, which ends the
		// multipart body.
		this.mhtmlWriter.writeLine("--=boundary.Aspose.Words=----");
	}

	private void writeResource(ExternalResource img)
		throws Exception
	{
		XmlInput resourceStream = img.open();

		try
		{
			// Resources with no source, or whose source code page is a Unicode one, are written as
			// Base64 with no charset; others are quoted-printable and labelled with their source's
			// charset.
			if (!img.hasSource() || isUnicodeCodePage(img.getSource().getCodePage()))
			{
				// Write Base64 encoded binary resource.
				this.writePart(true, img.getContentType(), null, "base64", img.getUri());
				this.partWriter.writeBase64(resourceStream);
			}
			else
			{
				this.writePart(true, img.getContentType(), img.getSource().getCharsetName(), "quoted-printable", img.getUri());
				this.partWriter.writeQuotedPrintable(resourceStream);
			}
		}
		finally
		{
			resourceStream.close();
		}
	}

	/// <summary>
	/// Returns the header text as is when it is ASCII, otherwise as an RFC 2047 UTF-8 Base64 word.
	/// </summary>
	/// <param name="headerText">Subject line.</param>
	private static String encodeHeaderText(String headerText)
		throws Exception
	{
		// Example: a title with é (0xE9, above 0x7F) is returned as an encoded word, while
		// "Report" is returned unchanged.
		for (int i = 0, ln = headerText.length(); i < ln; i++)
		{
			if (headerText.charAt(i) > 0x7f)
			{
				return encodeUtf8Word(headerText);
			}
		}

		return headerText;
	}

	private static String encodeUtf8Word(String headerText)
		throws Exception
	{
		// The text is written into memory, read back as bytes, and then Base64-encoded inside the
		// =?utf-8?B?...?= wrapper.
		MemoryStream2 memory = new MemoryStream2();

		try
		{
			StreamWriter2 writer = new StreamWriter2(memory);

			try
			{
				writer.write(headerText);
				writer.flush();
				memory.seek(0L);
				byte[] bytes = new byte [(int)memory.length()];

				// The empty loop body is deliberate: reads repeat, advancing offset and shrinking
				// count, until read returns 0.
				for (int read = 0, offset = 0, count = bytes.length;
					 (read = memory.read(bytes, offset, count)) != 0; offset += read, count -= read)
				;
				String base64 = ObjectUtil.toBase64(bytes);
				return StringUtil.format("=?utf-8?B?{0}?=", base64);
			}
			finally
			{
				writer.close();
			}
		}
		finally
		{
			memory.close();
		}
	}
}
