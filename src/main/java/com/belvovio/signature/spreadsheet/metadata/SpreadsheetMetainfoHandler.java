/*
 * Reads a Workbook's built-in and custom document properties into a SignatureMetaInfoContext. read
 * first calls collectMetainfo, which turns old-style hidden custom properties into a context and,
 * when requested, other properties into standard metadata signatures. If that yields no context,
 * findMetainfoContext builds one from the first new-style hidden property. Failing both, an empty
 * context is used. The standard signatures are then appended to the context's list, and read never
 * returns null.
 */
package com.belvovio.signature.spreadsheet.metadata;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetainfoContainer;
import com.belvovio.signature.domain.signatures.metainfo.MetaInfoContextHolder;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.d.c.search.SpreadsheetMetadataSearch;
import com.belvovio.signature.internal.shapes4.DocumentProperty;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets custom document properties as metadata. Any hidden properties considered MetaInfos, others as standard metadata signatures
 */
public class SpreadsheetMetainfoHandler extends InstanceRegistry<SpreadsheetMetainfoHandler> implements MetaInfoReader
{
	
	@Override
	public final SignatureMetaInfoContext read(SignatureProcessor2 context, SignatureSettings settings, boolean createStandardMetadata)
		throws Exception {
		SignatureMetaInfoContext result = null;
		Workbook document = Operators.as(context.getDocumentContext().getDocument(), Workbook.class);
		if (document != null)
		{
			MetaInfoContextHolder holder = collectMetainfo(document, settings, createStandardMetadata);
			result = holder.getContext();
			// Old-style hidden properties take precedence: the new-style lookup runs only when
			// collectMetainfo set no context.
			if (result == null)
			{
				result = findMetainfoContext(document, settings);
			}
			if (result == null)
			{
				result = new SignatureMetaInfoContext();
			}
			// Standard signatures are appended only when createStandardMetadata is true and at
			// least one was collected. A null list on the context is replaced with a new one
			// first, so addAll has a target.
			if (createStandardMetadata && holder != null && holder.getMetadataSignatures() != null &&
				holder.getMetadataSignatures().size() > 0)
			{
				List allSigantures = result.getMetadataSignatures();
				if (allSigantures == null)
				{
					allSigantures = new ArrayList<>();
				}
				result.setMetadataSignatures(allSigantures);
				result.getMetadataSignatures().addAll(holder.getMetadataSignatures());
			}
		}
		// A document that is not a Workbook also arrives here and gets an empty context.
		if (result == null)
		{
			result = new SignatureMetaInfoContext();
		}
		return result;
	}

	private SignatureMetaInfoContext findMetainfoContext(Workbook workBook, SignatureSettings settings)

		{
		SignatureMetaInfoContext res = null;

		// Only the first custom property recognised as new-style hidden is used. Settings are
		// applied to its signature before the container derives the context from it. The method
		// returns null when no property matches.
		for (DocumentProperty dp : (Iterable<DocumentProperty>) workBook.getCustomDocumentProperties())
		{
			if (InternalMetadata.isNewHidden(dp.getName()))
			{
				SpreadsheetMetadataSignature ms = SpreadsheetMetadataSearch.createSignature(dp);
				settings.applySettings(ms);
				DocumentMetainfoContainer container = DocumentMetainfoContainer.create(ms);
				res = container.getContext();
				break;
			}
		}
		return res;
	}

	private MetaInfoContextHolder collectMetainfo(Workbook document, SignatureSettings settings, boolean createStandardMetadata)
		throws Exception {
		MetaInfoContextHolder result = new MetaInfoContextHolder();
		//used for old style hidden metainfos
		MetadataSignatureCollection metadataSignatures = new MetadataSignatureCollection();

		// Built-in properties need both the createStandardMetadata argument and the
		// IncludeStandardMetadataSignatures setting. The custom properties below need only the
		// argument.
		if (createStandardMetadata && settings.getIncludeStandardMetadataSignatures())
		{
			for (DocumentProperty dp : (Iterable<DocumentProperty>) document.getBuiltInDocumentProperties())
			{
				SpreadsheetMetadataSignature ms = SpreadsheetMetadataSearch.createSignature(dp);
				settings.applySettings(ms);
				result.getMetadataSignatures().add(ms);
			}
		}

		//extract metainfos from custom document properties
		for (DocumentProperty cp : (Iterable<DocumentProperty>) document.getCustomDocumentProperties())
		{
			// Each custom property falls into one of three cases. An old-style hidden one goes
			// into the collection through getOrCreateSignature. A new-style hidden one is skipped
			// here and left to findMetainfoContext. Any other becomes a standard signature, but
			// only when requested.
			if (InternalMetadata.isOldHidden(cp.getName()))
			{
				SpreadsheetMetadataSearch.getOrCreateSignature(metadataSignatures, cp);
			}
			else if (createStandardMetadata && !InternalMetadata.isNewHidden(cp.getName()))
			{
				SpreadsheetMetadataSignature ms = SpreadsheetMetadataSearch.createSignature(cp);
				settings.applySettings(ms);
				result.getMetadataSignatures().add(ms);
			}
		}

		//add collected from old version hidden items like metadata signatures
		if (metadataSignatures.getCount() > 0)
		{
			// The context is set only when at least one old-style hidden property was found; read
			// relies on that to decide whether to look for a new-style one.
			result.setContext(new SignatureMetaInfoContext(metadataSignatures));
		}
		return result;
	}

    @Override
    protected Class<SpreadsheetMetainfoHandler> getClazz() {
        return SpreadsheetMetainfoHandler.class;
    }

    public static SpreadsheetMetainfoHandler create()
    {
        return getInstance(SpreadsheetMetainfoHandler.class);
    }
}
