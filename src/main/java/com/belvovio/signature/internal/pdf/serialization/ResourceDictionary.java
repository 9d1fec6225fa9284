/*
 * Models a resource dictionary made of three nested objects under the keys EngineDict,
 * ResourceDict and DocumentResources: a TextSettings engine and two PdfDictionary instances. It is
 * built either from existing entries or from a bounding box plus default resource texts. In both
 * cases a single listener forwards every nested change to this object's own change event.
 * serialize writes the three entries in a fixed order between << and >>.
 */
package com.belvovio.signature.internal.pdf.serialization;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.vendor.imaging.core.internal.events.PreviewContext;
import com.belvovio.signature.internal.vendor.imaging.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.resources2.ResourceLoader;
import com.belvovio.signature.internal.vendor.imaging.core.internal.io.ByteStream;
import com.belvovio.signature.internal.text.TextSettings;

public class ResourceDictionary extends PdfObject
{
	private static final String engineDictKey = "EngineDict";
	private static final String resourceDictKey = "ResourceDict";
	private static final String documentResourcesKey = "DocumentResources";
	private final TextSettings engine;
	private PdfDictionary resourceDict;
	private final PdfDictionary documentResources;

	public ResourceDictionary(Dictionary<String, Object> entries)
	{
		super(entries);

        // EngineDict and ResourceDict are read without a containsKey check, so the given entries
        // must hold both; only DocumentResources falls back to the default text.
        engine = new TextSettings((Dictionary<String, Object>) entries.get_Item(engineDictKey));

        resourceDict = new PdfDictionary((Dictionary<String, Object>) entries.get_Item(resourceDictKey));

		if (entries.containsKey(documentResourcesKey))
		{
			documentResources = new PdfDictionary((Dictionary<String, Object>)entries.get_Item(documentResourcesKey));
		}
		else
		{
			documentResources = new PdfDictionary(ResourceLoader.readText("DefaultDocumentResources"));
		}
		// Registered last, once all three nested objects exist.
		registerChangeListener();
	}

	public ResourceDictionary()
    {
        this(new Rectangle());
    }
	
	
	public ResourceDictionary(Rectangle boundingBox)
	{
	    // The engine receives boundingBox.Clone() rather than the caller's instance.
	    engine = new TextSettings(boundingBox.Clone());

        resourceDict = new PdfDictionary(ResourceLoader.readText("DefaultResourceDict"));

        documentResources = new PdfDictionary(ResourceLoader.readText("DefaultDocumentResources"));

		// Each setValue raises a change, but these calls run before registerChangeListener, so
		// nothing from the nested objects is forwarded yet. The stored values are the nested
		// objects' own entry dictionaries.
		setValue(engineDictKey, engine.getEntries());
		setValue(resourceDictKey, resourceDict.getEntries());
		setValue(documentResourcesKey, documentResources.getEntries());
		registerChangeListener();
	}

	public final TextSettings getEngine()
	{
		return engine;
	}

	public final PdfDictionary getResourceDict()
	{
		return resourceDict;
	}
	/**
	 * Replaces the field and the stored entry, raises a change, and forwards change
	 * notifications of the new dictionary to this dictionary.
	 */
	public final void setResourceDict(PdfDictionary value)
	{
		resourceDict = value;
		setValue(resourceDictKey, value.getEntries());
		value.changeEvents.add(new ChangeHandler(this));
	}

	public final PdfDictionary getDocumentResources()
	{
		return documentResources;
	}

	/// <summary>
    /// Returns an array of bytes representing this resource dictionary object.
    /// </summary>
	@Override
	public byte[] serialize(int indentLevel)
	{
		byte[] openTags = PdfSerializer.encodeUnicodeWithBom("<<\n");
		// The engine entry is written from its raw entries with PdfSerializer.writeObject, while
		// the other two use their own serialize. Nested values are indented one level deeper, and
		// each entry is written with indent 0.
		byte[] engineEntry = PdfSerializer.writeEntry(engineDictKey, PdfSerializer.writeObject(engine.getEntries(), indentLevel + 1), 0);
		byte[] resourceDictEntry = PdfSerializer.writeEntry(resourceDictKey, resourceDict.serialize(indentLevel + 1), 0);
		byte[] documentResourcesEntry = PdfSerializer.writeEntry(documentResourcesKey, documentResources.serialize(indentLevel + 1), 0);
		byte[] closeTags = PdfSerializer.encodeUnicodeWithBom(">>");
		
		// Each piece is copied at the sum of the lengths before it. For example, lengths 4, 10,
		// 20, 30 and 3 give a 67-byte buffer, and the DocumentResources entry starts at offset 34.
		byte[] bytes = new byte[openTags.length + engineEntry.length + resourceDictEntry.length + documentResourcesEntry.length + closeTags.length];
		
        System.arraycopy(openTags, 0, bytes, 0, openTags.length);
		System.arraycopy(engineEntry,0, bytes,openTags.length,engineEntry.length);
		System.arraycopy(resourceDictEntry,0, bytes,openTags.length + engineEntry.length,resourceDictEntry.length);
		System.arraycopy(documentResourcesEntry,0, bytes, openTags.length + engineEntry.length + resourceDictEntry.length,documentResourcesEntry.length);
		System.arraycopy(closeTags,0, bytes,openTags.length + engineEntry.length + resourceDictEntry.length + documentResourcesEntry.length,closeTags.length);

		return bytes;
	}

	/// <summary>
	/// Returns an array of bytes representing this resource dictionary,
	/// preceded by two line breaks and followed by one.
	/// </summary>
	public final byte[] toBytes()
	{
		ByteStream output = new ByteStream();
		byte[] pdfHeader = PdfSerializer.encodeUnicodeWithBom("\n\n");
		byte[] serializedRD = this.serialize(0);
		byte[] engineHash = PdfSerializer.encodeUnicodeWithBom("\n");

		output.write(pdfHeader);
		output.write(serializedRD);
		output.write(engineHash);

		return output.toByteArray();
	}

	// Forwards change notifications of the nested objects to this dictionary.
	private void registerChangeListener()
	{
		// One handler instance is shared by all three nested objects. It ignores sender and target
		// and calls onChanged on this dictionary, which by default fires its own changeEvents.
		PreviewContext<ResourceDictionary, EventArgs> changeHandler = new PreviewContext<ResourceDictionary, EventArgs>(this)
		{
			@Override
            protected void handle(ResourceDictionary target, Object sender, EventArgs e)
			{
				ResourceDictionary.this.onChanged();
			}
		};
		engine.changeEvents.add(changeHandler);
		resourceDict.changeEvents.add(changeHandler);
		documentResources.changeEvents.add(changeHandler);
	}

}
