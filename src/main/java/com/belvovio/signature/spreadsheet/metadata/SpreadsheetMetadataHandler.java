/*
 * Writes, removes and wraps hidden metadata on a Workbook. extract builds a
 * SpreadsheetMetadataSignature from the hidden name info and the given text, and stores it as the
 * tag of the processor's metadata. writeMetadata delegates the property write to
 * MetadataSignatureHandler. removeMetadata deletes each custom property whose name counts as
 * old-style or new-style hidden. Writing and removing both do nothing when the processor's
 * document is not a Workbook.
 */
package com.belvovio.signature.spreadsheet.metadata;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.cells.sign.MetadataSignatureHandler;
import com.belvovio.signature.internal.shapes4.DocumentProperty;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

/**
 * Creates, writes and removes hidden metadata signatures kept in custom document properties.
 */
public class SpreadsheetMetadataHandler  extends InstanceRegistry<SpreadsheetMetadataHandler> implements MetadataAccessor
{
	
	@Override
	public final MetadataSignature extract(SignatureProcessor2 context, String text)
	{
		// The same object is set as the tag and returned, so the caller and the metadata share one
		// instance.
		SpreadsheetMetadataSignature result = new SpreadsheetMetadataSignature(InternalMetadata.getHiddenNameInfo(), text);
		context.getMetadata().setTag(result);
		return result;
	}
	
	@Override
	public final void writeMetadata(SignatureProcessor2 context,MetadataSignature sig) 
	{
		Workbook document = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);
		if (document != null)
		{
			MetadataSignatureHandler.writeProperty(document, sig);
		}
	}

	@Override
	public final void removeMetadata(SignatureProcessor2 context)
	{
		Workbook document = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);
		if (document != null)
		{
			// Names are gathered in a first pass and removed in a second, so the property
			// collection is not changed while it is being iterated. The contains check skips a
			// name that is already gone, such as one gathered twice.
			List<String> removeNames = new List<String>();
			for (DocumentProperty docProp : (Iterable<DocumentProperty>) document.getCustomDocumentProperties())
			{
				if (InternalMetadata.isOldHidden(docProp.getName()) || InternalMetadata.isNewHidden(docProp.getName()))
				{
					removeNames.add(docProp.getName());
				}
			}
			Iterator<String> enumerator = removeNames.iterator();
			try
			{
				while (enumerator.hasNext())
				{
					String removeName = enumerator.next();
					if (document.getCustomDocumentProperties().contains(removeName))
					{
						document.getCustomDocumentProperties().remove(removeName);
					}
				}
			}
			finally
			{
				// The iterator is disposed only when it implements IDisposable; a plain Java
				// iterator is left as is.
				if(Operators.is(enumerator, IDisposable.class))
				{
					Operators.as(enumerator, IDisposable.class).dispose();
				}
			}
		}
	}

    @Override
    protected Class<SpreadsheetMetadataHandler> getClazz() {
        return SpreadsheetMetadataHandler.class;
    }

    /**
     * Passes this class to the registry's getInstance, matching what getClazz reports.
     */
    public static SpreadsheetMetadataHandler create()
    {
        return getInstance(SpreadsheetMetadataHandler.class);
    }
}
