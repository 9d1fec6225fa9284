/*
 * Represents an embedded object backed by a stream and a content type, with a generated id, a
 * display name, a class id and a file name used when saving for the user. The four-argument
 * constructor delegates with an empty file name, then stores its fileName argument as the display
 * name and sets the class id. The three-argument constructor leaves the display name null and uses
 * ClassId.EMPTY. saveForUser copies the backing stream out, choosing between a raw copy and a
 * rewind-and-copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

class OleEmbedding implements OleEmbedding2
{
	private int objectId;
	private XmlInput stream;
	private String contentType;
	private String displayName;
	private ClassId clsid;
	private String fileName = "";

	OleEmbedding(XmlInput stream, String contentType, String fileName, ClassId clsid)
	{
		// The fileName argument becomes displayName, while the fileName field stays empty, so
		// getFileNameForUser sanitizes an empty string for objects built this way.
		this(stream, contentType, "");
		this.displayName = fileName;
		this.clsid = clsid;
	}

	OleEmbedding(XmlInput stream, String contentType, String fileName)
	{
		this.objectId = UniqueIdGenerator.generateCandidate();
		this.stream = stream;
		this.contentType = contentType;
		this.clsid = ClassId.EMPTY;
		this.fileName = fileName;
	}

	@Override
	public String getName()
	{
		return this.displayName;
	}

	@Override
	public OleObjectImpl getOleObject()
	{
		return null;
	}

	@Override
	public String getExtensionForUser(String oleFilePath)
	{
		// The extension depends only on the stored content type.
		return EnumConverter.toExtension(this.contentType);
	}

	@Override
	public String getFileNameForUser() throws Exception
	{
		return ExtensionMapper.sanitizeFileName(this.fileName);
	}

	@Override
	public void saveForUser(XmlInput stream, ShapeAttributeAccessor attributeAccessor) throws Exception
	{
		// Workbook and template spreadsheet types, with and without macros, count as Excel.
		boolean isExcel = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(this.contentType) ||
			"application/vnd.ms-excel.sheet.macroEnabled.12".equals(this.contentType) ||
			"application/vnd.openxmlformats-officedocument.spreadsheetml.template".equals(this.contentType) ||
			"application/vnd.ms-excel.template.macroEnabled.12".equals(this.contentType);
	
		// The non-short-circuit & means the shape attribute is always fetched and unboxed. Excel
		// content with the attribute true is copied raw, and everything else is rewound to
		// position 0 and copied.
		if (isExcel & (Boolean)attributeAccessor.fetchShapeAttr(826))
		{
			LevelHelper.copyStreamRaw(this.stream, stream);
		}
		else
		{
			this.stream.seek(0L);
			ObjectUtil.copyStream(this.stream, stream);
		}
	}

	@Override
	public boolean isForms2OleControlInternal()
	{
		// The Forms 2.0 control check uses the class id string, which is the EMPTY class id for
		// objects built with three arguments.
		return OleControl.isForms2ClsId(this.getClsidInternal());
	}

	@Override
	public String getClsidInternal()
	{
		return this.clsid.toString();
	}

	@Override
	public int getId()
	{
		return this.objectId;
	}

	@Override
	public void setId(int value)
	{
		this.objectId = value;
	}

	final XmlInput getStream()
	{
		return this.stream;
	}

	final String getContentType()
	{
		return this.contentType;
	}
}
