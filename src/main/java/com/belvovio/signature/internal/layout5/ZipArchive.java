/*
 * Keeps package entries in memory as named parts, each with its own stream. Reading a storage
 * copies every zip entry into a PackagePart under an absolute path. save writes a mimetype entry
 * taken from outputFormat when none exists, then writes each part. A part flagged encrypted
 * against the manifest is written as a byte array, and any other part straight from its stream.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.PartResolver;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.ZipEntryReader;
import com.belvovio.signature.internal.document.layout.internal.ZipWriter;

import java.util.ArrayList;

final class ZipArchive 
{
	private NamedItemList entries;

	ZipArchive()
	{
		entries = new NamedItemList();
	}

	ZipArchive(XmlInput storage)
		throws Exception
	{
		this();
		readEntries(storage);
	}

	private void readEntries(XmlInput storage)
		throws Exception
	{
		ZipEntryReader reader = new ZipEntryReader(storage);
		try
		{
			while (reader.hasNextEntry())
			{
				String path = TextEscaper.toAbsolutePath(reader.nextEntryName());
				PackagePart entry = new PackagePart(path);
				entries.add(entry);
				reader.readInto(entry.getStream());
				// The stream is rewound after filling, so later readers start at byte 0.
				entry.getStream().setPosition(0L);
			}
		}
		finally
		{
			// Runs even when reading fails partway, leaving any entries already added in the list.
			reader.dispose();
		}
	}

	final NamedItemList getEntries()
	{
        return entries;
	}

	final PackagePart getEntry(String path)
	{
		return entries.findByName(path);
	}

	final void save(XmlInput stream, String outputFormat, ArrayList<ManifestEntry> manifest)
		throws Exception 
	{
		ZipWriter writer = new ZipWriter(stream);
		// Entries read from a storage carry absolute paths, while createEntry without a parent
		// keeps the name as given, so both forms are checked.
		if (getEntry("/mimetype") == null && getEntry("mimetype") == null)
		{
			final byte[] val = TextEncoding.getDefault().encode(outputFormat);
			writer.putEntry("mimetype", val);
		}
		for(PackagePart ze: entries)
		{
            // Each stream is rewound before writing, since it may have been read or written since
            // it was filled.
            ze.getStream().setPosition(0L);
			if (TextEscaper.isEncryptedEntry(ze, manifest))
			{
				writer.putEntry(TextEscaper.getPathName(ze.getName()), ze.getStream().toArray());
			}
			else
			{
				writer.putStream(TextEscaper.getPathName(ze.getName()), ze.getStream());
			}
		}
		writer.finish();
	}

	public final PackagePart createEntry(PackagePart parentEntry, String value)
		throws Exception 
	{
		if (parentEntry != null)
		{
			// A relative name is resolved against the parent entry's name; with no parent the
			// value is used unchanged.
			value = PartResolver.resolve(parentEntry.getName(), value);
		}
		PackagePart result = new PackagePart(value);
		entries.add(result);
		return result;
	}
}
