package com.belvovio.signature.internal.layout5;

import java.util.zip.ZipException;

import com.belvovio.signature.internal.document.layout.internal.Arrays2;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.words.internal.FlatOpcReader;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.words.internal.ZipEntryReader;

final class FormatDetector
{
	private static byte[] pdfHeader = new byte[] { '%', 'P', 'D', 'F', '-' };
	private static final KeywordTable contentTypeNames = new KeywordTable("Application", "Default", "Override", "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml", "application/vnd.ms-word.document.macroEnabled.main+xml", "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", "application/vnd.ms-word.template.macroEnabledTemplate.main+xml");
	
	/** 
	 Reference to the stream wrapper.
	 
	*/
	private Arrays2 source;

	/** 
	 Format information container.
	 
	*/
	private FileFormatInfo formatInfo;

	final FileFormatInfo detectFormat (XmlInput stream, TextEncoding loadOptions) throws Exception
	{
		this.source = new Arrays2(stream, loadOptions);
		this.formatInfo = new FileFormatInfo();

		try
		{
			if (!detectOleFormat() && !detectZipFormat() && !detectRtf() 
					&&!detectByCode())
				detectAllFormats();
		}
		finally
		{
			this.source.release();
		}

		return this.formatInfo;
	}

	static boolean isXps(XmlInput stream) throws Exception
	{
		Arrays2 source = new Arrays2(stream);
		try
		{
			return isXpsZip(source);
		}
		finally
		{
			source.release();
		}
	}

	private static boolean detectPdf(Arrays2 source, FileFormatInfo formatInfo) 
	{
		if (source.hasPrefix(pdfHeader))
		{
			if (formatInfo != null)
				formatInfo.setLoadFormat(64);
			
			return true;
		}

		return false;
	}

	private boolean detectOleFormat() throws Exception
	{
		CompoundStorage storage;
		if ((storage = openOleRoot()) == null)
			return false;

		if (storage.hasEntry("\u0006DataSpaces")
				|| storage.hasEntry("EncryptedPackage") && storage.hasEntry("EncryptionInfo"))
		{
			this.formatInfo.setLoadFormat(20);
			this.formatInfo.setEncrypted(true);
		}
		else
		{
			if (storage.hasEntry("WordDocument"))
			{
				DocumentData docData = new DocumentData(new BaseReader(storage.openEntry("WordDocument")), null, 0);
				if (docData.isTemplate())
				{
					this.formatInfo.setLoadFormat(12);
				}
				else
				{
					this.formatInfo.setLoadFormat(docData.isLegacyFormat ? 11 : 10);
				}
				this.formatInfo.setEncrypted(docData.isEncrypted);

				boolean hasXmlSignatures = storage.hasEntry("_xmlsignatures");
				boolean hasSignatures = storage.hasEntry("_signatures");
				this.formatInfo.setHasDigitalSignature(hasXmlSignatures || hasSignatures);
				if (hasXmlSignatures)
					this.formatInfo.setDigitalSignatureKind(2);
				else if (hasSignatures)
					this.formatInfo.setDigitalSignatureKind(1);
				else
					this.formatInfo.setDigitalSignatureKind(0);

				this.formatInfo.setCreatorApplication(1);
			}
		}

		if (storage.hasEntry("WpsCustomData"))
			this.formatInfo.setCreatorApplication(2);

		// 255 means the format is still unknown
		boolean isDetected = this.formatInfo.getLoadFormat() != 255;
		this.formatInfo.setOleStorage(isDetected ? storage : null);
		return this.formatInfo.getLoadFormat() != 255;
	}
	
	private CompoundStorage openOleRoot() throws Exception
	{
		this.source.resetState();

		if (this.source.matchesSignature(CompoundStorage.getFileSignature()))
			return new CompoundStorage(this.source.getStream());

		return null;
	}

	private boolean detectZipFormat() throws Exception
	{
		ZipEntryReader streams = null;
		try
		{
			streams = openZipEntries(this.source);
		}
		catch (ZipException ex)
		{
			throw new FileCorruptedException(ex);
		}
		catch (Exception aex)
		{
		}

		if (streams == null)
			return false;

		try
		{
			while (streams.moveToNextEntry())
			{
				if (StringUtil2.areEqual(streams.getEntryName(), "[Content_Types].xml"))
					this.formatInfo.setLoadFormat(DigitalSignatureLoader2.detectLoadFormat(streams.getEntryStream()));
				else if (StringUtil2.areEqual(streams.getEntryName(), "_rels/.rels"))
					this.formatInfo.setHasDigitalSignature(DigitalSignatureLoader2.hasSignatureOrigin(streams.getEntryStream()));
				else if (StringUtil2.areEqual(streams.getEntryName(), "mimetype"))
					this.formatInfo.setLoadFormat(ReaderContext.readMimeType(streams.getEntryStream()));
				else if (StringUtil2.areEqual(streams.getEntryName(), "META-INF/manifest.xml"))
				{
					MemoryStream2 stream;
					boolean hasEncryption = ReaderContext.hasEncryptionData(stream = streams.getEntryStream());
					this.formatInfo.setEncrypted(hasEncryption);
					if (!hasEncryption)
						this.formatInfo.setLoadFormat(ReaderContext.readManifestMediaType(stream));
				}
				else if (StringUtil2.areEqual(streams.getEntryName(), "META-INF/documentsignatures.xml"))
					this.formatInfo.setHasDigitalSignature(ReaderContext.hasDocumentSignatures(streams.getEntryStream()));
				else if (StringUtil2.areEqual(streams.getEntryName(), "word/settings.xml"))
				{
					if (isWpsSettings(streams.getEntryStream()))
						this.formatInfo.setCreatorApplication(2);
				}
				else if (StringUtil2.areEqual(streams.getEntryName(), "docProps/app.xml"))
				{
					if (this.formatInfo.getCreatorApplication() == 0)
						this.formatInfo.setCreatorApplication(getAppVendorCode(readAppName(streams.getEntryStream())));
				}
			}
		}
		finally
		{
			streams.dispose();
		}

		return this.formatInfo.getLoadFormat() != 255;
	}

	private static int getAppVendorCode(String appName)
	{
		if (StringUtil.startsWith(appName, "Microsoft Office", StringComparison.ORDINAL))
			return 1;
		if (StringUtil.startsWith(appName, "OpenOffice", StringComparison.ORDINAL))
			return 3;
		if (StringUtil.startsWith(appName, "WPS", StringComparison.ORDINAL))
			return 2;

		return 0;
	}

	private static boolean isWpsSettings(XmlInput stream) throws Exception
	{
		SimpleXmlReader reader = new SimpleXmlReader(stream);
		if (!"settings".equals(reader.getLocalName()))
			return false;
		
		return "http://www.wps.cn/officeDocument/2013/wpsCustomData".equals(reader.getAttribute("wpsCustomData", ""));
	}

	private static String readAppName(XmlInput appFile) throws Exception
	{
		if (appFile.getLength() > 0)
		{
			SimpleXmlReader reader = new SimpleXmlReader(appFile);
			while (reader.moveToChild("Properties"))
			{
				switch (FormatDetector.contentTypeNames.indexOf(reader.getLocalName()))
				{
					case 0:
						return reader.readText();
				}
				reader.skip();
			}
		}
		return "";
	}

	private static boolean isXpsZip(Arrays2 source) throws Exception
	{
		ZipEntryReader streams;
		if ((streams = openZipEntries(source)) == null)
			return false;

		try
		{
			while (streams.moveToNextEntry())
			{
				if (StringUtil2.areEqual(streams.getEntryName(), "[Content_Types].xml"))
				{
					SimpleXmlReader reader = new SimpleXmlReader(streams.getEntryStream());
					while (reader.moveToChild("Types"))
					{
						switch (FormatDetector.contentTypeNames.indexOf(reader.getLocalName()))
						{
							case 1:
							case 2:
								if ("application/vnd.ms-package.xps-fixeddocument+xml".equals(reader.getAttribute("ContentType", "")))
									return true;
								break;

							default:
								reader.skip();
								break;
						}
					}
				}
			}
		}
		finally
		{
			streams.dispose();
		}

		return false;
	}

	private boolean detectRtf()
	{
		boolean isRtf;
		if (isRtf = this.source.startsWithText("{\\rtf"))
			this.formatInfo.setLoadFormat(30);

		return isRtf;
	}
	
	private boolean detectByCode() throws Exception {
		int code =  MergeUtil.readFormatCode(this.source.getStream());
		
		this.source.getStream().setPosition(0L);
		
		switch (code)
		{
		case 1:
			this.formatInfo.setLoadFormat(52);
			return true;
		case 2:
			this.formatInfo.setLoadFormat(54);
			return true;
		}
		
		return false;
	}

	private boolean detectDataReference() throws Exception
	{
		FileFormatInfo info;
		if ((info = DataReference.detect(this.source)) != null)
		{
			this.formatInfo = info;
			return true;
		}
		else
			return false;
	}
	
	private boolean detectChm() throws Exception
	{
		FileFormatInfo info;
		if ((info = ChmFormatDetector.detect(this.source)) != null)
		{
			this.formatInfo = info;
			return true;
		}
		else
			return false;
	}
	
	private boolean detectMergeFormat() throws Exception
	{
		FileFormatInfo info;
		if ((info = MergeUtil.detect(this.source)) != null)
		{
			this.formatInfo = info;
			return true;
		}
		else
			return false;
	}
	

	private boolean detectShapeWrapFormat() throws Exception
	{
		FileFormatInfo info = ShapeWrapWriter.detect(this.source);
		if (info != null)
		{
			this.formatInfo = info;
			return true;
		}
		
		source.release();
		
		return false;
	}
	
	private boolean detectAllFormats() throws Exception{
		if (detectDataReference())
            return true;
		
		if (detectChm())
            return true;
          
        if (detectMergeFormat())
            return true;
		
		if (detectPdf(source, this.formatInfo))
            return true;
		
		source.resetTextReader();
		
		if (detectXmlFormats())
            return true;
		
		if (detectShapeWrapFormat())
            return true;
		
		FileFormatInfo fileFormat = detectFileFormat();
		
		if (fileFormat != null)
        {
			this.formatInfo = fileFormat;
            return true;
        }
		
        if (ImageFormatUtil.detectImageFormat(source.getStream()) != 0)
            return false;

        FileFormatInfo textFormat = detectTextFormat();
        
        if (textFormat != null)
        {
        	this.formatInfo = textFormat;
            return true;
        }

		return false;
	}
	

	private boolean detectXmlFormats() throws Exception
	{
		if (!detectWordXml() 
				&& !detectPackageXml() 
				&& !detectRawFormat())
			return false;

		return true;
	}

	private boolean detectRawFormat() throws Exception
	{
		this.source.resetTextReader();
		FileFormatInfo info;
		if ((info = HtmlEncodingDetector.detect(this.source)).getLoadFormat() == 50)
		{
			this.formatInfo = info;
			return true;
		}
		return false;
	}

	private FileFormatInfo detectTextFormat() throws Exception
	{
		this.source.resetStream();

		return TextFormatDetector.detect(this.source);
	}
	
	private FileFormatInfo detectFileFormat() throws Exception
	{
		this.source.resetStream();

		return FileFormatDetector.detect(this.source);
	}
	
	private boolean detectWordXml()
	{
		boolean contains;
		if (contains = this.source.contains("<w:wordDocument"))
			this.formatInfo.setLoadFormat(31);

		return contains;
	}

	private boolean detectPackageXml() throws Exception
	{
		boolean isPackageXml;
		if (isPackageXml = this.source.contains("<pkg:package"))
		{
			this.source.resetState();

			FlatOpcReader reader = new FlatOpcReader(this.source.getStream());
			ContentPart part;
			if ((part = reader.findPart(null, RelationshipsPart.getRelationshipType(0, false))) == null)
				part = reader.findPart(null, RelationshipsPart.getRelationshipType(0, true));
			if (part == null)
				return false;

			switch (FormatDetector.contentTypeNames.indexOf(part.getContentType()))
			{
				case 3:
					this.formatInfo.setLoadFormat(24);
					break;

				case 4:
					this.formatInfo.setLoadFormat(25);
					break;

				case 5:
					this.formatInfo.setLoadFormat(26);
					break;

				case 6:
					this.formatInfo.setLoadFormat(27);
					break;

				default:
					return false;
			}
		}
		return isPackageXml;
	}

	private static ZipEntryReader openZipEntries(Arrays2 source) throws Exception
	{
		source.resetState();

		if (source.matchesSignature(ZipEntryReader.getHeaderSignature()))
			return new ZipEntryReader(source.getStream());
		else
			return null;
	}
	
	final TextEncoding getLoadOptions()
	{
		return this.source.getEncoding();
	}
}
