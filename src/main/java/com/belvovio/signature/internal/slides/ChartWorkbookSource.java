/*
 * Backs a chart's data sheet with a workbook that is loaded lazily from one of three sources:
 * embedded workbook bytes held in memory, an external workbook reached through a path or URI, or a
 * new workbook built from the chart data. The loadState field moves from 0 through 1 to 2, and 2
 * means the workbook object is live. getWorkbook calls clear, which runs the deferred load for the
 * data source type that getSeriesCount reports. Until then the raw bytes stay in embeddedWorkbook.
 * getDefaultFormat serializes whichever source is current, and setDefaultFormat either rebuilds
 * the live workbook or buffers new bytes and calls clear.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.blob.BlobManager;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.io4.FileInfo;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.internal.net.WebRequest;
import com.belvovio.signature.internal.slides.internal.net.WebResponse;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

import java.util.Iterator;

class ChartWorkbookSource implements ChartDataSheet
{
	private final Chart chart;
	/**
	 * Raw workbook bytes not yet applied to the chart; clear sets this to null once it has applied
	 * them.
	 */
	private MemoryStream2 embeddedWorkbook;
	private ChartDataWorkbook workbook;
	/**
	 * 0 means not loaded, 1 is set while a load runs, and 2 means loaded. It is read through
	 * getRowCount and written only through setState.
	 */
	private int loadState;
	/**
	 * Value that getColumnCount reports while no workbook is loaded; set through
	 * setDefaultColumnWidth.
	 */
	private int dataIndex;
	private String workbookPath;

	ChartWorkbookSource(Chart chart)
	{
		this.chart = chart;
		// Starting in state 0 lets the first getWorkbook call trigger the load inside clear.
		setState(0);
	}

	@Override
	public final IChartDataWorkbook getWorkbook()
	{
		// clear runs any deferred load first, so callers get the loaded workbook rather than bytes
		// still waiting in the buffer.
		clear();
		return workbook;
	}

	@Override
	public final String getSeriesName()
	{
		if (chart == null || chart.getDataSourceInfo() == null)
		{
			return null;
		}

		// Only an external source (type 1) has a path to report; embedded or internal data gives
		// null.
		if (getSeriesCount() == 1)
		{
			return chart.getDataSourceInfo().getExternalWorkbookPath();
		}
		return null;
	}

	public final String getWorkbookPath()
	{
		return workbookPath;
	}

	public final void setWorkbookPath(String value)
	{
		workbookPath = value;
	}

	@Override
	public final int getRowCount()
	{
		return loadState;
	}

	private void setState(int value)
	{
		loadState = value;
	}

	@Override
	public final void setDefaultFormat(MemoryStream2 value)
	{
		if (value == null)
		{
			return;
		}

		// With a live workbook the new bytes replace it directly; otherwise they are buffered and
		// loaded through clear.
		if (getRowCount() == 2)
		{
			ClassType classType = ClassType.getCurrent().getContext();
			try
			{
				// The context is registered before the workbook is built so that the catch block
				// can release it if construction or naming fails; the exception is then rethrown.
				MemoryTracker.register(classType.getContext());

				workbook = new ChartDataWorkbook(chart.getChartData(), value, BlobManager.DEFAULT_INSTANCE, InterruptionToken.getNone());
				workbook.setName(getWorkbookPath());

				MemoryTracker.trackDocument(classType.getContext(), value);
			}
			catch (RuntimeException ex)
			{
				MemoryTracker.release(classType.getContext());
				throw ex;
			}
		}
		else
		{
			// copyStream rewinds and reads value, and the bytes land in a new buffer that this
			// object owns.
			embeddedWorkbook = new MemoryStream2();
			copyStream(value, embeddedWorkbook);

			clear();
		}
	}

	@Override
	public final void setSeriesName(String value, boolean embedded)
	{
		chart.getDataSourceInfo().setExternalWorkbookPath(value);

		// Resetting to state 0 makes the next clear reload from the new path.
		setState(0);

		chart.getDataSourceInfo().setDataSourceType((byte) 1);

		if (embedded)
		{
			// When embedded is true, the external bytes are fetched and applied to the chart
			// immediately, ending in state 2 without waiting for clear; an empty path throws in
			// resolveWorkbook.
			embeddedWorkbook = resolveWorkbook(getSeriesName());
			ChartDataPopulator.applyChartDataSource(chart, getCellFormat());

			setState(2);
			ChartDataUpdater.update(chart.getChartData());
		}
	}

	@Override
	public final MemoryStream2 getDefaultFormat()
	{
		MemoryStream2 result = new MemoryStream2();

		// Sources are checked in this order: the live workbook, then the external file, then the
		// buffered embedded bytes. The result is rewound to position 0 before it is returned.
		if (getRowCount() == 2)
		{
			workbook.saveTo(result);
		}
		else if (getSeriesCount() == 1)
		{
			MemoryStream2 external = resolveWorkbook(getSeriesName());

			if (external == null)
			{
				throw new NotImplementedException("External workbook is not available or can't be loaded.");
			}

			copyStream(external, result);
		}
		else
		{
			copyStream(embeddedWorkbook, result);
		}

		result.setPosition(0);
		return result;
	}

	@Override
	public final int getColumnCount()
	{
		// In state 2 the value comes from the loaded workbook; before that the stored dataIndex is
		// returned.
		return getRowCount() == 2 ? ((ChartDataWorkbook)getWorkbook()).getFormatVersion() : dataIndex;
	}

	@Override
	public final void setDefaultColumnWidth(int value)
	{
		// The stored value matters only before a workbook is loaded, hence the assertion.
		Debug2.assertTrue(getRowCount() != 2);
		dataIndex = value;
	}

	@Override
	public final int getSeriesCount()
	{
		if (chart == null || chart.getDataSourceInfo() == null)
		{
			return 0;
		}

		// Data source type 1 is reported as 1. Every other type, and a missing chart or source
		// info, is reported as 0.
		return chart.getDataSourceInfo().getDataSourceType() == 1 ? 1 : 0;
	}

	@Override
	public final boolean tryFill(Stream2 workbookStream, List<String> ranges, BlobManager blobManager, InterruptionToken interruptionToken)
	{
		try
		{
			// This starts false and becomes true only after a workbook is built from the stream.
			// The first range that fails isRangeValid turns it back to false and stops the loop,
			// which leads to the fallback workbook and a false return.
			boolean anyAsError = false;

			if (workbookStream != null)
			{
				this.workbook = new ChartDataWorkbook(chart.getChartData(), workbookStream, blobManager, interruptionToken);
				this.workbook.setName(getWorkbookPath());

				anyAsError = true;

				Iterator<String> rangeEnumerator = ranges.iterator();
				try
				{
					while (rangeEnumerator.hasNext())
					{
						String range = rangeEnumerator.next();
						if (!this.workbook.isRangeValid(range))
						{
							anyAsError = false;
							break;
						}
					}
				}
				finally
				{
					// The iterator is disposed only if it also implements IDisposable.
					if (TypeHelper.isAssignable(rangeEnumerator, IDisposable.class))
					{
						((IDisposable)rangeEnumerator).dispose();
					}
				}
			}

			if (!anyAsError || workbookStream == null)
			{
				// No stream or a range failed validation: use a new workbook built from the chart data
				this.workbook = new ChartDataWorkbook(chart.getChartData());
				this.workbook.setName(getWorkbookPath());
				return false;
			}

			return true;
		}
		catch (RuntimeException ex)
		{
			// Any runtime failure, including one thrown while building from the stream, goes to
			// PptHelper.ignore. The method then falls through to the fallback below and returns
			// false.
			PptHelper.ignore(ex);
		}

		this.workbook = new ChartDataWorkbook(chart.getChartData());
		this.workbook.setName(getWorkbookPath());
		return false;
	}

	@Override
	public final void addCell(IChartDataCell chartDataCell)
	{
		// Only an internal (type 0) source is checked; with an external source any cell is
		// accepted.
		if (getSeriesCount() != 0)
		{
			return;
		}

		ChartDataCell dataCell = TypeHelper.as(chartDataCell, ChartDataCell.class);
		// The comparison calls getWorkbook, which may trigger a load first; a cell bound to a
		// different workbook is rejected.
		if (chartDataCell != null && dataCell.r2() != getWorkbook())
		{
			throw new InvalidOperationException("Wrong workbook has been used. Chart uses another workbook as a data source.");
		}
	}

	@Override
	public final MemoryStream2 getCellFormat()
	{
		return embeddedWorkbook;
	}

	@Override
	public final void setCellFormat(MemoryStream2 value)
	{
		embeddedWorkbook = value;
	}

	@Override
	public final void clear()
	{
		// Each loading branch sets state 1 while it works and state 2 when done. A call with
		// nothing pending leaves the state unchanged.
		switch (getSeriesCount())
		{
			case 0:
				// Internal source with buffered bytes: apply them to the chart, drop the buffer,
				// then refresh the chart data.
				if (getRowCount() == 0 && getCellFormat() != null)
				{
					setState(1);

					ChartDataPopulator.applyChartDataSource(chart, getCellFormat());

					embeddedWorkbook = null;

					ChartDataUpdater.update(chart.getChartData());

					setState(2);
					Debug2.logLine("CHART: Embedded workbook has been loaded");
				}
				else if (this.workbook == null)
				{
					setState(1);

					workbook = new ChartDataWorkbook(chart.getChartData());
					workbook.setName(getWorkbookPath());

					setState(2);
					Debug2.logLine("CHART: Workbook has been created");
				}
				break;
			case 1:
				// External source: resolve the path. If that yields nothing, the
				// recover-from-cache load option decides between rebuilding from the chart's
				// cached data and resetting to state 0 and throwing.
				if (getRowCount() == 0)
				{
					Presentation presentation = (Presentation)chart.getPresentation();

					setState(1);

					embeddedWorkbook = resolveWorkbook(getSeriesName());

					if (embeddedWorkbook == null)
					{
						if (!presentation.getLoadOptions().getSpreadsheetOptions().getRecoverWorkbookFromChartCache())
						{
							setState(0);
							throw new InvalidOperationException("Chart uses external workbook. External workbook is not available or can't be loaded.");
						}

						workbook = new ChartDataWorkbook(chart.getChartData());
						workbook.setName(getWorkbookPath());

						ChartDataPopulator.fillWorkbookFromChartData(workbook, chart.getChartData());

						ChartDataUpdater.update(chart.getChartData());

						// The recovered data is now held internally, so the source type switches
						// to 0 and later calls take the internal branch.
						chart.getDataSourceInfo().setDataSourceType((byte) 0);

						setState(2);
						Debug2.logLine("CHART: External workbook has been recovered and loaded");
						break;
					}

					ChartDataPopulator.applyChartDataSource(chart, getCellFormat());

					ChartDataUpdater.update(chart.getChartData());

					embeddedWorkbook = null;

					setState(2);
					Debug2.logLine("CHART: External workbook has been loaded");
				}
				break;
		}
	}

	/**
	 * The resource-loading callback's return value selects the action. 0 loads the URI directly, 1
	 * returns null, and 2 uses the bytes the callback put into args; any other value throws.
	 * Without a callback the action stays 0.
	 */
	private MemoryStream2 resolveWorkbook(String path)
	{
		String uri = PathUtils.normalizePath(path);

		if (StringHelper.isNullOrEmpty(uri))
		{
			throw new InvalidDataException("External workbook path is empty");
		}

		int action = 0;
		ResourceLoadingArgsImpl args = new ResourceLoadingArgsImpl(uri);
		LoadOptions loadOptions = TypeHelper.as(chart.getPresentation(), Presentation.class).getLoadOptions();
		if (loadOptions != null && loadOptions.getResourceLoadingCallback() != null)
		{
			action = loadOptions.getResourceLoadingCallback().resourceLoading(args);
		}

		switch (action)
		{
			case 0:
			{
				// The prefix is stripped to get a local path, and only .xlsx or .xls endings pass,
				// compared in lower case; for example a URI ending in book.XLSX is accepted. A
				// missing file falls through to return null.
				if (StringHelper.startsWith(uri, "file:///"))
				{
					FileInfo fiTarget = new FileInfo(StringHelper.replace(uri, "file:///", StringHelper.EMPTY));
					if (fiTarget.exists5())
					{
						if (!StringHelper.endsWith(StringHelper.toLowerInvariant(uri), ".xlsx") &&
								!StringHelper.endsWith(StringHelper.toLowerInvariant(uri), ".xls"))
						{
							throw new NotImplementedException("Workbook format is not supported");
						}
						byte[] wbk = FileUtils.readAllBytes(fiTarget.getFullName());
						// Keeps the chart's stored path in line with the normalized URI.
						if (!StringHelper.areEqual(chart.getDataSourceInfo().getExternalWorkbookPath(), uri))
							chart.getDataSourceInfo().setExternalWorkbookPath(uri);
						return new MemoryStream2(wbk);
					}
				}
				else if (StringHelper.indexOf(uri, ':') > 1)
				{
					try
					{
						WebResponse wr = WebRequest.create(uri).getResponse();
						try
						{
							Stream2 wbk = wr.getResponseStream();
							try
							{
								byte[] wbkData = StreamUtils.readAllBytes(wbk);
								return new MemoryStream2(wbkData);
							}
							finally
							{
								if (wbk != null)
									wbk.dispose();
							}
						}
						finally
						{
							if (wr != null)
								wr.dispose();
						}
					}
					catch (RuntimeException ex)
					{
						// Network failures are rethrown with the original exception's text
						// appended.
						throw new InvalidOperationException("Error occurred during loading workbook: " + ex);
					}
				}
				break;
			}
			case 1:
			{
				return null;
			}
			case 2:
			{
				try
				{
					// Missing or zero-length callback data falls through to return null.
					if (args.getData() != null && args.getData().length > 0)
					{
						if (!StringHelper.areEqual(chart.getDataSourceInfo().getExternalWorkbookPath(), uri))
							chart.getDataSourceInfo().setExternalWorkbookPath(uri);
						return new MemoryStream2(args.getData());
					}
				}
				catch (RuntimeException ex)
				{
					throw new InvalidOperationException("Chart uses external workbook. External workbook is not available or can't be loaded.");
				}
				break;
			}
			default:
				throw new NotImplementedException("External workbook is not available or can't be loaded.");
		}

		return null;
	}

	private void copyStream(Stream2 source, Stream2 destination)
	{
		// Both streams end up rewound: source to read from its start, and destination afterwards
		// for the caller. Data moves in 4096-byte chunks until read returns 0 or less.
		source.setPosition(0);

		byte[] buffer = new byte[4096];
		int bytesRead;

		while ((bytesRead = source.read(buffer, 0, buffer.length)) > 0)
		{
			destination.write(buffer, 0, bytesRead);
		}

		destination.setPosition(0);
	}
}
