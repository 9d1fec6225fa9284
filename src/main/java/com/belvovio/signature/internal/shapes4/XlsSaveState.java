/*
 * Holds the state of one workbook save: options, a SaveCache, an optional page setup builder, and
 * contexts built once per worksheet and per reference. The constructor computes hidden flags and
 * resolves the cache, making one with 5 if none is given. It then derives a distinct cached-file
 * folder, then the page setup, then the worksheet contexts and finally the reference contexts.
 * dispose drops the references and disposes the cache.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engines.office.cells.runtime.system.DisposableState;
import com.belvovio.signature.internal.engines.office.cells.runtime.system.Guid2;
import com.belvovio.signature.internal.engines.office.cells.runtime.system.StringBuilderUtil;

class XlsSaveState implements DisposableState
{
	XlsSaveOptions saveOptions;
	SaveCache cache;
	String cachedFileFolder;
	Workbook workbook;
	Encryptor sheetState;
	ExternalLinkWriter[] chartContexts;
	PivotTableCollector[] worksheetContexts;
	PageSetupBuilder pageSetup;
	PrintState printState;
	boolean[] hiddenFlags;

	@Override
	public void dispose()
	{
		cachedFileFolder = null;
		chartContexts = null;
		worksheetContexts = null;
		pageSetup = null;
		saveOptions = null;
		printState = null;
		sheetState = null;
		workbook = null;
		// The cache is disposed even when the caller supplied it, because the constructor stores
		// it unchanged.
		cache.dispose();
		cache = null;
	}

	public XlsSaveState(SaveCache cache, Workbook workbook, SaveOptions options)
	{
		this.workbook = workbook;
		TokenClassifier classifier = new TokenClassifier();
		hiddenFlags = classifier.getFlags(workbook);

		// Options of another type leave saveOptions null but are still read for the folder and the
		// page setup.
		if (options instanceof XlsSaveOptions)
			saveOptions = (XlsSaveOptions)options;

		if (cache == null)
			this.cache = new SaveCache(workbook, 5);
		else
			this.cache = cache;

		if (options != null)
		{
			if (options.getCachedFileFolder() != null)
			{
				cachedFileFolder = options.getCachedFileFolder();

				// Adds '/' unless the path already ends in '\\' or '/', so "tmp" becomes "tmp/". A
				// fixed prefix and a new GUID then give each save its own folder name.
				switch (cachedFileFolder.charAt(cachedFileFolder.length() - 1))
				{
					case '\\':
                    case '/':
						break;

					default:
                        cachedFileFolder = cachedFileFolder + '/';
                        break;
				}

				Guid2 g = Guid2.newGuid();
				cachedFileFolder = cachedFileFolder + "Aspose.Cells" + StringBuilderUtil.format(g);
			}

			// Uses the resolved this.cache, because the cache parameter may be null.
			if (options.pageSetupOptions != null)
				pageSetup = new PageSetupBuilder(this.cache, options.pageSetupOptions);
		}

		createWorksheetContexts();

		createChartContexts();
	}

	private void createWorksheetContexts()
	{
		// The array is sized from the count and filled in the order the worksheets iterate.
		worksheetContexts = new PivotTableCollector[workbook.getWorksheets().getCount()];

		int idx = 0;
        for (Worksheet sheet : (Iterable<Worksheet>) workbook.getWorksheets())
            worksheetContexts[idx++] = new PivotTableCollector(sheet);
	}

	private void createChartContexts()
	{
        ReferenceCollection references = workbook.getWorksheets().getReferences();
		// chartContexts stays null when there are no references. Each context builds its
		// relationships with false as soon as it is created.
		if (references != null && references.getCount() > 0)
		{
		    chartContexts = new ExternalLinkWriter[references.getCount()];

			int idx = 0;
			for (StyleInfo name : (Iterable<StyleInfo>) references)
			{
                ExternalLinkWriter xc = new ExternalLinkWriter(name);
				xc.buildRelationships(false);
				chartContexts[idx++] = xc;
			}
		}
	}
}
