/*
 * Represents one named part of a package: its name, its content type, its data stream and the
 * relationships for which it is the source. The stream starts as an empty in-memory stream and can
 * be filled from a file or replaced. Relationship targets are looked up by id and turned into
 * usable paths, and internal ones are resolved against this part's name.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.opc;

import com.belvovio.signature.internal.core.ported.lib.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.UriUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.ported.lib.internal.files.FileHelper;
import com.belvovio.signature.internal.core.ported.lib.internal.files.PathNames;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class OpcPart
{
	private final String partName;

	private final RelationshipCollection relationships;

	private String contentType;

	private Stream stream;

	public OpcPart(String partName, String contentType)
	{
		IndexUtils.requireNotNull(partName, "partName");
		this.partName = partName;
		this.contentType = contentType;
		// A fresh empty MemoryStream means a part has a stream even before loadFromFile or
		// setStream is called.
		stream = new MemoryStream();
		relationships = new RelationshipCollection(partName);
	}

	public void loadFromFile(String path)
	{
		FileStream fs = FileHelper.open(path);
		try
		{
			// Rewinds before copying so the data is written from the start, and again afterwards
			// so readers begin at offset 0; the file stream is closed even if the copy fails.
			stream.setPosition(0);
			IndexUtils.copyStream(stream, fs);
			stream.setPosition(0);
		}
		finally
		{
			fs.close();
		}
	}

	public String getRelationshipTargetById(String id)
	{
		// An empty, null or unknown id gives an empty string rather than null.
		if (!IndexUtils.isNotEmpty(id))
			return "";

		Relationship relationship = relationships.getById(id);
		if (relationship == null)
			return "";

		if (relationship.isExternal())
		{
			String target = relationship.getTarget();
			if (StringFormatter.startsWith(target, FILE_BASE_URI))
				target = UriUtils.unescapeUri(StringFormatter.replace(target, FILE_BASE_URI, ""));

			return target;
		}

		if (UriUtils.isAbsoluteUrl(relationship.getTarget()))
			return relationship.getTarget();

		// Relative internal targets become absolute part names through OpcPackage.resolveUri.
		return resolveRelationshipTarget(relationship);
	}

	public String resolveRelationshipTarget(Relationship relationship)
	{
		if (relationship.isExternal())
			throw new InvalidOperationException("An internal target is expected here.");

		return OpcPackage.resolveUri(partName, relationship.getTarget());
	}

	public String getPartName()
	{
		return partName;
	}

	public String getExtension()
	{
		// Last dot-separated piece of the file name, for example rels for /_rels/.rels; OpcPackage
		// uses it to find relationship parts.
		return StringFormatter.lastSegment(PathNames.getFileName(partName), new char[]{'.'});
	}

	public String getContentType()
	{
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public Stream getStream()
	{
		return stream;
	}

	public void setStream(Stream stream)
	{
		this.stream = stream;
	}

	public MemoryStream getMemoryStream()
	{
		return IndexUtils.toMemoryStream(stream);
	}

	public byte[] getBytes()
	{
		return getMemoryStream().toArray();
	}

	public RelationshipCollection getRelationships()
	{
		return relationships;
	}

	private static final String FILE_BASE_URI = "file:///";
}
