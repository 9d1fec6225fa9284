/*
 * Reads and writes a package manifest part, sharing the entry list passed to the constructor.
 * readManifest walks the XML, appends each file-entry element to that list and then marks the part
 * changed. writeManifest emits a root entry whose media type depends on isTemplate, followed by
 * every stored entry, and writes the result as a manifest element. Writing is bracketed by
 * beginParse and endParse, which are inherited from EffectShapeBase.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Manifest;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ManifestFileEntry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class OdpManifest extends EffectShapeBase
{
	public final void writeManifest(Presentation presentation, boolean isTemplate)
	{
		this.beginParse();
		Manifest manifest = new Manifest();
		ManifestFileEntry mainFileEntry = manifest.addEntry();
		mainFileEntry.setMediaType(isTemplate ? "application/vnd.oasis.opendocument.presentation-template" : "application/vnd.oasis.opendocument.presentation");
		// The root entry with path "/" describes the package itself and is added before the stored
		// entries.
		mainFileEntry.setFullPath("/");
		if (this.entries != null)
		{
			Iterator<ManifestFileEntry> iterator = this.entries.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ManifestFileEntry entry = iterator.next();
					manifest.addEntry(entry);
				}
			}
			finally
			{
				// Runs even when adding an entry throws, so an iterator that implements
				// IDisposable is always released.
				if (TypeHelper.isOfType(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}

		manifest.writeContent("manifest", this.getXmlWriter(), "manifest");
		this.endParse();
	}

	private IGenericList<ManifestFileEntry> entries;

	public final void readManifest(Presentation presentation)
	{
		this.parse(new String[0]);

		while (this.getXmlDocument().moveNext())
		{
			// Only element nodes (type 1) named file-entry become entries; other nodes and
			// elements are skipped.
			if (this.getXmlDocument().getNodeType() == 1 && "file-entry".equals(this.getXmlDocument().getName()))
			{
				ManifestFileEntry entry = new ManifestFileEntry(this.getXmlDocument());
				this.entries.addItem(entry);
			}
		}

		this.markChanged();
	}

	public OdpManifest(ZipPart part, XmlPresentationMediaLoader context, IGenericList<ManifestFileEntry> entries)
	{
		super(part, context);
		this.entries = entries;
	}

	public OdpManifest(ZipPart part, OdpSerializationContext context, IGenericList<ManifestFileEntry> entries)
	{
		super(part, context);
		this.entries = entries;
	}
}
