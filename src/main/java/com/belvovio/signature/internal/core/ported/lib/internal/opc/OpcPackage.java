/*
 * Models an Open Packaging Conventions package as a set of named parts plus relationship
 * collections for the package root and for each part. Once the parts are added, loadRelationships
 * scans every .rels part, works out from its name which part or the root owns it, and parses its
 * Relationship entries into that collection. The static helpers convert between absolute part
 * names and relative targets. makeRelativeUri builds a relative reference, and resolveUri turns a
 * relative target with '../' steps into an absolute part name.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.opc;

import com.belvovio.signature.internal.core.ported.lib.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.XmlReader;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class OpcPackage
{
	private final RelationshipCollection root = new RelationshipCollection(ROOT_PATH);

	private final PartCollection parts = new PartCollection();

	public void loadRelationships()
	{
		for (OpcPart part : (Iterable<OpcPart>) parts)
		{
			if ("rels".equals(part.getExtension()))
			{
				// Maps a rels part name to its owner; for example, /word/_rels/document.xml.rels
				// becomes /word/document.xml, and /_rels/.rels becomes /, the root.
				String identifier = StringFormatter.replace(part.getPartName(), "/_rels", "");
				identifier = StringFormatter.replace(identifier, ".rels", "");

				// A rels part whose owning part is absent makes getRequiredPart throw
				// InvalidOperationException, which stops the scan.
				if (ROOT_PATH.equals(identifier))
					readRelationships(part, root);
				else
					readRelationships(part, getRequiredPart(identifier).getRelationships());
			}
		}
	}

	private static void readRelationships(OpcPart part, RelationshipCollection target)
	{
		XmlReader reader = new XmlReader(part.getStream());
		// Every element inside Relationships is visited; only Relationship elements are read, and
		// anything else is skipped together with its content.
		while (reader.moveToElement("Relationships"))
		{
			if (RELATIONSHIP_ELEMENT_NAMES.indexOf(reader.getName()) == 0)
			{
				String id = null;
				String type = null;
				String resolvedPath = null;
				boolean isExternal = false;

				// Attributes not in the name map fall through the switch and are ignored; a
				// missing attribute leaves its value null and isExternal false.
				while (reader.moveToNextAttribute())
				{
					switch (RELATIONSHIP_ELEMENT_NAMES.indexOf(reader.getName()))
					{
						case ID_ATTRIBUTE:
							id = reader.getValue();
							break;
						case TYPE_ATTRIBUTE:
							type = reader.getValue();
							break;
						case TARGET_ATTRIBUTE:
							resolvedPath = reader.getValue();
							break;
						case TARGET_MODE_ATTRIBUTE:
							// Only the exact value External marks a target as external; any other
							// value counts as internal.
							isExternal = "External".equals(reader.getValue());
							break;
					}
				}

				target.add(id, type, resolvedPath, isExternal);
			}
			else
				reader.skipElement();
		}
	}

	public PartCollection getParts()
	{
		return parts;
	}

	public RelationshipCollection getRootRelationships()
	{
		return root;
	}

	public OpcPart getPart(String path)
	{
		return parts.getPart(path);
	}

	public OpcPart getRequiredPart(String path)
	{
		OpcPart part = getPart(path);
		// getPart gives null for an unknown name; this variant turns that into an exception naming
		// the path.
		if (part == null)
			throw new InvalidOperationException(StringFormatter.format("Cannot find part '{0}'.", new Object[]{path}));
		
		return part;
	}

	public void write(Stream stream)
	{
	}

	public static String makeRelativeUri(String path, String partName)
	{
		// Names without a leading slash are not absolute and come back unchanged.
		if (!StringFormatter.startsWith(partName, ROOT_PATH))
			return partName;

		int lastSlash = 0;

		int length = MathUtils.min(path.length(), partName.length());
		// Finds the last slash before the first differing character, which marks the end of the
		// shared directory prefix.
		for (int i = 0; i < length; i++)
		{
			if (path.charAt(i) == '/')
				lastSlash = i;
			
			if (path.charAt(i) != partName.charAt(i))
				break;
		}

		int start = lastSlash + 1;
		TextBuilder2 builder = new TextBuilder2();
		// Each further slash in path after the shared prefix means one directory to climb. For
		// example, path /word/sub/doc.xml and partName /word/media/a.png share /word/, which
		// leaves sub/doc.xml with one slash, so the result is ../media/a.png.
		for (int i = start; i < path.length(); i++)
			if (path.charAt(i) == '/')
				builder.append(PARENT_PATH);

		builder.append(partName, start, partName.length() - start);
		return builder.toString();
	}

	public static String resolveUri(String path, String partName)
	{
		// Absolute targets are already part names.
		if (StringFormatter.startsWith(partName, ROOT_PATH))
			return partName;

		if (IndexUtils.isEqualTo(partName, "NULL"))
			return "";

		// Starts from the directory of the source part, for example /word/ for /word/document.xml.
		String baseDirectory = getBaseDirectory(path);

		int startIndex = 0;

		while (true)
		{
			int nextStartIndex = StringFormatter.indexOf(partName, PARENT_PATH, startIndex);
			// An index below startIndex is treated as no further '../', so the rest of the target
			// is appended and the loop ends.
			if (nextStartIndex < startIndex)
			{
				baseDirectory = StringFormatter.concat(baseDirectory, StringFormatter.substring(partName, startIndex, partName.length() - startIndex));
				break;
			}

			if (nextStartIndex > startIndex)
				baseDirectory = StringFormatter.concat(baseDirectory, StringFormatter.substring(partName, startIndex, nextStartIndex - startIndex));

			// Each '../' drops one directory level. For example, source /word/document.xml and
			// target ../media/a.png go from /word/ to /, and the remainder media/a.png gives
			// /media/a.png.
			baseDirectory = getBaseDirectory(baseDirectory);
			startIndex = nextStartIndex + PARENT_PATH.length();
		}

		return baseDirectory;
	}

	private static String getBaseDirectory(String path)
	{
		// Empty input and the root come back unchanged.
		if (!IndexUtils.isNotEmpty(path))
			return path;

		if (ROOT_PATH.equals(path))
			return path;

		int startIndex = path.length() - 1;
		// A slash in the last position is ignored, so /word/ yields / and a directory climbs one
		// level. A name with no other slash yields an empty string.
		for (int i = startIndex; i >= 0; i--)
		{
			if (path.charAt(i) == '/' && i < startIndex)
				return StringFormatter.substring(path, 0, i + 1);
		}

		return "";
	}

	private static final String ROOT_PATH = "/";

	private static final String PARENT_PATH = "../";

	private static final int ID_ATTRIBUTE = 1;
	private static final int TYPE_ATTRIBUTE = 2;
	private static final int TARGET_ATTRIBUTE = 3;
	private static final int TARGET_MODE_ATTRIBUTE = 4;

	/**
	 * Position in this list is the index that indexOf returns, so the element name is 0 and the
	 * attributes line up with ID_ATTRIBUTE through TARGET_MODE_ATTRIBUTE; reordering the list
	 * breaks readRelationships.
	 */
	private static final StringIndexMap RELATIONSHIP_ELEMENT_NAMES = new StringIndexMap("Relationship", "Id", "Type", "Target", "TargetMode");
}
