/*
 * Saves a document's pages as TeX. It prepares paragraphs, collects the pages through the base
 * class while a bitmap factory has its index temporarily set to 1, optionally dumps APS pages, and
 * hands the page list to a ListWriter whose bytes go to the output stream. The finally block
 * closes an open APS handle, runs ResourceCleaner.cleanup and restores the factory's previous
 * index, whether the save succeeds or throws. buildSaveInfo turns the options into the named list
 * the writer receives.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentSaverBase;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tex.ListWriter;
import com.belvovio.signature.internal.c.a.pd.internal.aps3.NamedList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  Writes the pages of a document in TeX format.
 */
class TeXSaver extends DocumentSaverBase
{
	private static final Logger log = DebugLog.getLogger(TeXSaver.class.getName());


	/**
	 * Saves the document to the stream using the given TeX options.
	 */
	static void saveDocument(ADocument doc, Stream outStream, TeXSaveOptions options)
	{
		doc.processParagraphs();

		int page = 0;
		BitmapFactory instance = null;
		ApsHandle aps = null;

		try
		{
			// The factory's index is saved before it is set to 1 so that the finally block can put
			// it back; if create throws, instance stays null and nothing is restored.
			instance = BitmapFactory.create(doc.getEngineDoc().getNative().getHandle());
			page = instance.getIndex();
			instance.setIndex(1);

			int isDocumentInRTLCullture = 0;

			// One-element arrays act as out parameters, so collectPages can hand back an APS
			// handle and a page count through them.
			ApsHandle[] apsHandleRef = {aps};
			int[] pagesCountProducedByTeX = {0};
			GenericList<Page2> allPages = collectPages(doc, apsHandleRef, options, pagesCountProducedByTeX,
					isSourceFormatPdf(doc));
			// Copying the handle out at once lets the finally block close it even if a later step
			// throws.
			aps = apsHandleRef[0];
			int pagesCount = pagesCountProducedByTeX[0];

			//	APS
			if (options.apsDirectory != null || options.apsFilter != null)
			{
				// APS pages are saved only when a directory or a filter is configured.
				saveApsPagesForInvestigationsIfNecessary(allPages,
						options.apsDirectory, options.apsFilter,
						options.apsOption, true, options.apsMode, options.apsLimit,
						toXpsDocumentInfo(doc));
			}
			//	Encode document
			GenericList<Page2> backup = new GenericList<Page2>(allPages.size());
			// The writer receives a copy of the collected list, not the list itself.
			for (Page2 page2 : allPages)
			{
				backup.addItem(page2);
			}
			writeEncodedPages(new ArrayList<Page2>(backup), outStream, options);
			// The page count is recorded only after the encoded bytes were written, so a failure
			// in the writer leaves it unset.
			options.setPagesCount(allPages.size());
		}
		finally
		{
			if (aps != null && aps.isOpen())
				aps.close();

			ResourceCleaner.cleanup();
			if (instance != null)
				instance.setIndex(page);
		}
	}

	/**
	 * An IOException from the encoder is logged and rethrown unchecked; nothing is written then.
	 */
	private static void writeEncodedPages(ArrayList<Page2> allPages, Stream outStream,
										  TeXSaveOptions options)
	{
		NamedList saveInfo = buildSaveInfo(options, outStream);
		ListWriter encWriter = new ListWriter();
		byte[] enc = null;
		try
		{
			enc = encWriter.write(allPages, saveInfo);
		}
		catch (IOException e)
		{
			log.log(Level.INFO, "Exception occur", e);
			throw new RuntimeException(e);
		}

		// A null result writes nothing, but the stream is still flushed.
		if (enc != null)
			outStream.write(enc, 0, ArrayHelper.wrap(enc).length());

		outStream.flush();
	}


	private static NamedList buildSaveInfo(TeXSaveOptions options, Stream outStream)
	{
		// When options are null, the list is returned empty and unnamed.
		NamedList nl = new NamedList();
		if (options == null)
			return nl;
		//	Names given in the options are added to the save info
		if (options.getNames() != null)
			nl.addUnique(((GenericList<?>) options.getNames()).toArray(new String[0]));

		// With no input path, the name is the output directory as given, possibly null, and the
		// required flag is left untouched.
		if (StringHelper.isNullOrEmpty(options.getInputPath()))
		{
			nl.setName(options.getOutDirectoryPath());
			return nl;
		}

		String outName = options.getOutDirectoryPath();
		// A missing output directory falls back to the input file's directory.
		if (outName == null)
			outName = PathHelper.getDirectoryName(options.getInputPath());

		nl.setName(outName);
		// Required is true only when the output directory differs from the input file's directory,
		// both compared as full paths; with no output directory given, the two match, so it is
		// false.
		nl.setRequired(!StringHelper.equalsPath(PathHelper.getDirectoryName(PathHelper.getFullPath(options.getInputPath())),
				PathHelper.getFullPath(outName)));
		return nl;
	}
}
