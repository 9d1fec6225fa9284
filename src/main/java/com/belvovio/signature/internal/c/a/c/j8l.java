/*
 * Writes one worksheet's content to a record writer as a fixed sequence of records, opened and
 * closed by the start and end markers in the main `a` method. Most blocks are optional: either the
 * main method or the helper itself checks for an absent or empty source and then writes nothing.
 * All helpers read from the shared context `b`: `b.a` is the worksheet, `b.e` holds workbook-wide
 * parts (workbook, style map `d`, save options), and `b.f`, `b.g`, `b.l`, `b.m` and `b.q` hold
 * per-sheet lists. Record order in the output is exactly the call order in `a`, so moving a call
 * changes the file layout. Field `c` controls whether cell records may omit their column index.
 */
package com.belvovio.signature.internal.c.a.c;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @jp This class is responsible for writing single worksheet content.
 */
class j8l extends h91
{
	/**
	 * Shared write context for both workbook and worksheet.
	 */
	private u6m b;

	/**
	 * When set, a cell writes its column index only if it does not directly follow the previous cell.
	 */
	private boolean c;

	/**
	 * Keeps the shared context and sets the column-index flag. `c` defaults to true, meaning
	 * indexes are omitted for adjacent cells, and becomes false only when the package options are
	 * `XlsbSaveOptions` with `getExportAllColumnIndexes()` returning true.
	 */
	j8l(v7 xlsbPackage, u6m context)
	{
		this.b = context;
		// `j_p.a` acts as a typed lookup here: a null result leaves `c` at its default of true.
		XlsbSaveOptions xlsbSaveOptions = com.belvovio.signature.internal.c.a.c.b.a.j_p.a(xlsbPackage.B, XlsbSaveOptions.class);
		c = true;
		if (xlsbSaveOptions != null)
		{
			c = !xlsbSaveOptions.getExportAllColumnIndexes();
		}
	}

	/**
	 * @jp Writes current worksheet.
	 */
	@Override
	void a(com.belvovio.signature.internal.c.a.c.c.b2 writer) throws Exception
	{
		v8_.a(this.a, writer);

		// The same worksheet object is read again by every helper through `b.a`, so this local is
		// only a shorthand.
		Worksheet worksheet = this.b.a;

		// Start of the worksheet
		new l4a(129).a(writer);

		// Write properties
		r5a wsp = new r5a();
		// `r5a` is filled from the worksheet first and then written, the fill-then-write pattern
		// most record classes in this file follow.
		wsp.a(worksheet);
		wsp.a(writer);

		// Dimension of the sheet
		b(writer);

		// Sheets views
		s(writer);

		l(writer);

		// Column info
		q(writer);

		// Write rows
		r(writer);

		// Write sheet protection if any
		Protection prot = this.b.a.c;
		// `d57` is written only when `prot.a` exists and its value `a` is not rejected by `b2.b`.
		// `b2y` follows for any non-null protection, so `d57` never appears without it.
		if (prot != null)
		{
			if (prot.a != null)
			{
				if (!com.belvovio.signature.internal.c.a.c.b.a.b2.b(prot.a.a))
				{
					new d57(prot).a(writer);
				}
			}
			new b2y(prot).a(writer);
		}

		// Write allow edit ranges (protected ranges)
		a((com.belvovio.signature.internal.c.a.c.b.a.d.w64) writer);

		// Write scenarios
		c(writer);

		// Write AutoFilter record
		if (worksheet.hasAutofilter())
		{
			AutoFilter filter = worksheet.getAutoFilter();
			a(filter, writer);

		}

		d(writer);

		// `p` reads `getCells().f` without a null check, so this guard is what keeps it from
		// failing on a sheet without a cell area list.
		if (worksheet.getCells().f != null && worksheet.getCells().f.getCount() != 0)
		{
			p(writer);
		}

		// Conditional Formatting
		if (worksheet.z != null && worksheet.getConditionalFormattings().getCount() != 0)
		{
			// `o` re-checks `z` itself, but the `getConditionalFormattings()` call here needs `z`
			// to be non-null first.
			o(writer);
		}

		// Data Validations
		if (worksheet.getValidations().getCount() != 0)
		{
			n(writer);
		}

		// `m` has no emptiness check of its own; this guard keeps a null `b.f` from reaching it.
		if (this.b.f != null && this.b.f.size() > 0)
		{
			m(writer);
		}

		// Write page setup
		a(worksheet.getPageSetup(), this.b.o,
			worksheet.getHorizontalPageBreaks(), worksheet.getVerticalPageBreaks(), writer);

		// Each of these four optional records is written only when its context field is non-null,
		// in a fixed order.
		if (this.b.j != null)
		{
			if (this.b.j.a != null)
			{
				new v_o(this.b.j.a).a(writer);
			}
		}
		if (this.b.w != null)
		{
			new c6t(this.b.w).a(writer);
		}
		if (this.b.v != null)
		{
			new t06(this.b.v).a(writer);
		}
		if (this.b.n != null)
		{
			new q0j(this.b.n).a(writer);
		}
		// `i`, `j` and `k` each return early on an empty list, but they call `size()` directly, so
		// `b.l`, `b.m` and `b.q` must never be null.
		i(writer);

		j(writer);

		k(writer);

		// Write x14 conditional formatting
		if (worksheet.z != null && worksheet.z.getCount() != 0)
		{
			// `e` calls `cfCol.b()` without a null check, so this guard on `z` is required.
			e(writer);
		}

		// Write sparklines
		f(writer);

		// Write slicers
		h(writer);

		// Write timelines
		g(writer);

		// Worksheet end marker
		new l4a(130).a(writer);

		// Clear worksheet cells memory if any
		if (this.b.e.B.getClearData())
		{
			// Clearing happens only after the end marker, because the dimension, column and row
			// writers above all read the cell data.
			this.b.a.getCells().clear();
		}
	}

	/**
	 * Reached from the main method through an explicit cast to `w64`. Passing the `b2` writer
	 * directly would select the overriding `a(b2)` and recurse. Ranges are written in two passes,
	 * so output order differs from collection order. For example, ranges [A without password, B
	 * with password] produce `p6l` for B, `t44` for B, then `t44` for A.
	 */
	private void a(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		ProtectedRangeCollection ranges = b.a.getAllowEditRanges();

		if (ranges.getCount() == 0)
		{
			return;
		}

		// Write protected ranges that have a password
		for (int i = 0; i < ranges.getCount(); i++)
		{
			ProtectedRange range = ranges.get(i);
			// This test and the one in the second loop are exact complements, so each range is
			// written once, in exactly one pass.
			if (range.b != null && !com.belvovio.signature.internal.c.a.c.b.a.b2.b(range.b.a))
			{
				new p6l(range).a(writer);
				new t44(range).a(writer);
			}
		}
		// Write protected range with empty password
		for (int i = 0; i < ranges.getCount(); i++)
		{
			ProtectedRange range = ranges.get(i);
			if (range.b == null || com.belvovio.signature.internal.c.a.c.b.a.b2.b(range.b.a))
			{
				new t44(range).a(writer);
			}
		}
	}

	/**
	 * @jp Writes worksheet dimension.
	 */
	private void b(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		Cells cells = b.a.getCells();
		int startRow;
		int startCol;
		// A negative end row or end column means the sheet holds no cells. All four bounds are
		// then zero, and the min row and column are not queried.
		int endRow = cells.g(0);
		int endCol = cells.b((short)-1);
		if (endRow < 0 || endCol < 0)
		{
			endRow = endCol = startRow = startCol = 0;
		}
		else
		{
			startRow = cells.getMinRow();
			startCol = cells.getMinColumn();
		}

		// A fixed 19-byte record: three leading bytes set here, with the area written into the
		// buffer from offset 3 onward.
		byte[] buffer = new byte[19];
		buffer[0] = -108;
		buffer[1] = 0x01;
		buffer[2] = 0x10;

		// Write dimension area to buffer
		h7i.a(CellArea.createCellArea(startRow, startCol, endRow, endCol), buffer, 3);

		writer.write(buffer, 0, buffer.length);
	}

	/**
	 * Each scenario is written as `c2n`, then one `x3k` per input cell, then its own 503 closer;
	 * 501 closes the whole list after the `v64` header.
	 */
	private void c(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		ScenarioCollection scenarios = b.a.B;
		if (scenarios == null || scenarios.getCount() == 0)
		{
			return;
		}
		new v64(scenarios).a(writer);

		for (Scenario scenario : (Iterable<Scenario>) scenarios)
		{
			new c2n(scenario).a(writer);
			for (ScenarioInputCell inputCell : (Iterable<ScenarioInputCell>) scenario.getInputCells())
			{
				new x3k(inputCell).a(writer);
			}
			// Uses the static `l4a.a(id, writer)` form rather than constructing an `l4a` as
			// elsewhere.
			l4a.a(503, writer);
		}
		l4a.a(501, writer);
	}

	/**
	 * For each `i5k` item: a `v3` record, optional panes and selections, then a page setup block,
	 * closed by 424. The list is wrapped by 422 and 425.
	 */
	private void d(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		y99 sheetWriteProperties = b.a.A;
		if (sheetWriteProperties == null || sheetWriteProperties.getCount() == 0)
		{
			return;
		}

		new l4a(422).a(writer);

		for (i5k sheetWProperties : (Iterable<i5k>) sheetWriteProperties)
		{
			new v3(sheetWProperties).a(writer);
			if (sheetWProperties.h.d != null)
			{
				// The item's `y()` result is passed as the pane writer's `wasSplit` flag.
				a(sheetWProperties.h.d, sheetWProperties.y(), writer);
			}
			if (sheetWProperties.h.e != null)
			{
				a(sheetWProperties.h.e, writer);
			}
			// Reuses the worksheet page setup writer with the item's own fields: `i` as the page
			// setup, `b` as the name, and `j` and `k` as the horizontal and vertical breaks.
			a(sheetWProperties.i, sheetWProperties.b,
				sheetWProperties.j, sheetWProperties.k, writer);

			new l4a(424)
				.a(writer);
		}

		new l4a(425).a(writer);
	}

	/**
	 * Writes the x14 conditional formatting block only when `cfCol.b()` is true. Collections for
	 * which `a(true)` is false are skipped. Each kept collection is opened by `e0u` and closed by
	 * 1047, and each of its conditions is opened by `o54` and closed by 1049.
	 */
	private void e(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		ConditionalFormattingCollection cfCol = b.a.z;
		if (!cfCol.b())
		{
			return;
		}

		new i0b().a(writer);
		new l4a(1135).a(writer);

		for (int iRange = 0; iRange < cfCol.getCount(); iRange++)
		{
			FormatConditionCollection formatConditions = cfCol.get(iRange);

			if (!formatConditions.a(true))
			{
				continue;
			}

			// Write x14 conditional formatting
			e0u condFatRec = new e0u();
			condFatRec.a(formatConditions);
			condFatRec.a(writer);

			for (int fc = 0; fc < formatConditions.getCount(); fc++)
			{
				// Get condition
				FormatCondition formatCondition = formatConditions.get(fc);

				// Write conditions
				o54 conditionRecord = new o54();
				conditionRecord.a(formatCondition);
				conditionRecord.a(writer);

				// Types 2, 3 and 4 add color scale, data bar and icon set content using the x14
				// variants. Any other type gets only the `o54` record and its closer.
				switch (formatCondition.getType())
				{
					case 2:
						{
							// color scale
							f(formatCondition, writer);
							break;
						}
					case 3:
						{
							// data bar
							d(formatCondition, writer);
							break;
						}
					case 4:
						{
							// icon set
							b(formatCondition, writer);
							break;
						}
					default:
						{
							break;
						}
				}

				new l4a(1049).a(writer);
			}

			new l4a(1047).a(writer);
		} // End of range
		// The `i0b` opener and the trailing 36 record frame this block; the sparkline and slicer
		// blocks use the same pair.
		new l4a(1136).a(writer);
		new l4a(36).a(writer);
	}

	/**
	 * The group list is wrapped in 1058 and 1059 inside the `i0b`/36 frame. Each group writes
	 * `s94`, then its sparklines between 1056 and 1057, then its own 1042 closer.
	 */
	private void f(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		SparklineGroupCollection sparklineGroups = b.a.q;
		if (sparklineGroups == null || sparklineGroups.getCount() == 0)
		{
			return;
		}

		new i0b().a(writer);
		new l4a(1058).a(writer);
		for (SparklineGroup group : (Iterable<SparklineGroup>) sparklineGroups)
		{
			// Write Sparkline Group Record
			new s94(group).a(writer);

			// Write Sparklines
			new l4a(1056).a(writer);
			for (Sparkline sparkline : (Iterable<Sparkline>) group.getSparklines())
			{
				new n68(sparkline).a(writer);
			}
			new l4a(1057).a(writer);

			new l4a(1042).a(writer);
		}
		new l4a(1059).a(writer);
		new l4a(36).a(writer);
	}

	/**
	 * Scans all sheet relationships for timeline ones. The `v6j` and 2087 opener is written lazily
	 * on the first match through `isAdd`, so a sheet with none writes nothing at all.
	 */
	private void g(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		w4n worksheetRels = b.g;

		if (worksheetRels == null)
		{
			return;
		}

		boolean isAdd = true;

		for (e7m relationship : (Collection<e7m>) worksheetRels.a.values())
		{
			// The match is by exact string equality on the relationship type `d`; any other
			// relationship type is ignored.
			if (!relationship.d.equals("http://schemas.microsoft.com/office/2011/relationships/timeline"))
			{
				continue;
			}

			if (isAdd)
			{
				new v6j().a(writer);
				new l4a(2087).a(writer);

				isAdd = false;
			}

			new b2w(relationship.c).a(writer);
			new l4a(2090).a(writer);
		}

		// `isAdd` is false only if the opener was written, so the closing pair always matches an
		// opener.
		if (!isAdd)
		{
			new l4a(2088).a(writer);
			new l4a(36).a(writer);
		}
	}

	/**
	 * Same lazy-opener scheme as `g`, but for slicer relationships, and it opens with `i0b` and
	 * 1079 instead.
	 */
	private void h(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		w4n worksheetRels = b.g;

		if (worksheetRels == null)
		{
			return;
		}

		boolean isAdd = true;

		for (e7m relationship : (Collection<e7m>) worksheetRels.a.values())
		{
			if (!relationship.d.equals("http://schemas.microsoft.com/office/2007/relationships/slicer"))
			{
				continue;
			}

			if (isAdd)
			{
				new i0b().a(writer);
				new l4a(1079).a(writer);

				isAdd = false;
			}

			new z3m(relationship.c).a(writer);
			new l4a(1082).a(writer);
		}

		if (!isAdd)
		{
			new l4a(1080).a(writer);
			new l4a(36).a(writer);
		}
	}

	/**
	 * `b.l` is a raw list, and every element is cast to `v02`, so any other element type fails
	 * with a `ClassCastException`.
	 */
	private void i(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		ArrayList rangeLinks = b.l;
		int rangeLinkCount = rangeLinks.size();
		if (rangeLinkCount == 0)
		{
			return;
		}

		new l4a(638).a(writer);
		for (int i = 0; i < rangeLinkCount; i++)
		{
			v02 objInfo = (v02)rangeLinks.get(i);
			new r8j(objInfo).a(writer);
		}
		new l4a(640).a(writer);
	}

	/**
	 * Elements of `b.m` are cast to `i2k`, and each is written as one `g7w` record between 643 and
	 * 645.
	 */
	private void j(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		if (b.m.size() == 0)
		{
			return;
		}
		new l4a(643).a(writer);

		ArrayList ctrls = b.m;
		for (int i = 0; i < ctrls.size(); i++)
		{
			i2k shapeWrapper = (i2k)ctrls.get(i);
			new g7w(shapeWrapper).a(writer);
		}

		new l4a(645).a(writer);
	}

	/**
	 * The record count is carried in the 660 opener itself, so it must equal the number of `k_j`
	 * records written in the loop.
	 */
	private void k(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		int recordCount = b.q.size();
		if (recordCount == 0)
		{
			return;
		}

		new l4a(660, recordCount).a(writer);

		for (t5_ wsRecord : (ArrayList<t5_>) b.q)
		{
			new k_j(wsRecord.b.c).a(writer);
		}

		new l4a(662).a(writer);
	}

	private void l(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		new r3y(b.a).a(writer);
	}

	/**
	 * @jp Writes the auto filter and its filter columns.
	 */
	static void a(AutoFilter filter, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		// Writes the `d7b` filter record, then one block per filter column closed by 164, and
		// finally 162.
		new d7b(filter.l()).a(writer);

		// Write filter column and filter column info
		for (FilterColumn filterColumn : (Iterable<FilterColumn>) filter.c)
		{
			// A type-6 column whose `b()` is true is written only when `a()` is also true. Columns
			// of every other type are always written.
			if (filterColumn.getFilterType() == 6
				&& filterColumn.b())
			{
				if (!filterColumn.a())
				{
					continue;
				}
			}

			// Write Filter column
			new r1g(filterColumn).a(writer);

			switch (filterColumn.getFilterType())
			{
				case 0:
				{
					// Get the color filter
					ColorFilter colorFilter = (ColorFilter)filterColumn.getFilter();

					// Write the color filter
					q6f cfRec = new q6f();
					cfRec.a(colorFilter);
					cfRec.a(writer);
					break;
				}
				case 4:
				{
					// Get the icon filter
					IconFilter iconFilter = (IconFilter)filterColumn.getFilter();

					// Write icon filter
					i55 ifRec = new i55();
					ifRec.a(iconFilter);
					ifRec.a(writer);
					break;
				}
				case 1:
				{
					// Get the custom filter
					CustomFilterCollection customFilters = (CustomFilterCollection)filterColumn.getFilter();

					// The flag is 0x01 only for an And collection with more than one filter. An
					// And with one filter or any non-And collection gives 0x00. For example, And
					// with 2 filters yields 0x01.
					int dopCustomFiltersFlags = 0x00;
					if (customFilters.getAnd())
					{
						dopCustomFiltersFlags += ((customFilters.getCount() > 1) ? 0x01 : 0x00);
					}

					new l4a(172, dopCustomFiltersFlags).a(writer);

					// Write each custom filter
					for (int i = 0; i < customFilters.getCount(); i++)
					{
						CustomFilter customFilter = customFilters.get(i);
						i5a cFRec = new i5a();
						cFRec.a(customFilter);
						cFRec.a(writer);
					}

					// Write custom filters end
					new l4a(173).a(writer);
					break;
				}
				case 2:
				{
					// Get the dynamic filter
					DynamicFilter dFilter = (DynamicFilter)filterColumn.getFilter();

					f96 dFilterRecord = new f96();
					dFilterRecord.a(dFilter);
					dFilterRecord.a(writer);
					break;
				}
				case 5:
				{
					// Get the Top10 filter
					Top10Filter top10Filter = (Top10Filter)filterColumn.getFilter();
					j0w top10FilterRecord = new j0w();
					top10FilterRecord.a(top10Filter);
					top10FilterRecord.a(writer);
					break;
				}
				case 3:
				{
					// Get the multiple filters
					MultipleFilterCollection multipleFilters = (MultipleFilterCollection)filterColumn.getFilter();

					// Write multiple filters
					new p85(multipleFilters).a(writer);
					for (int i = 0; i < multipleFilters.getCount(); i++)
					{
						Object obj = multipleFilters.get(i);
						// Items are either `DateTimeGroupItem`, written as `z5y`, or otherwise
						// cast to `String` and written as `e_r`. Any other item type throws at the
						// cast.
						DateTimeGroupItem dtItem = com.belvovio.signature.internal.c.a.c.b.a.j_p.a(obj, DateTimeGroupItem.class);
						if (dtItem != null)
						{
							z5y dGIRec = new z5y();
							dGIRec.a(dtItem);
							dGIRec.a(writer);
						}
						else
						{
							e_r fsRec = new e_r((String)obj);
							fsRec.a(writer);
						}
					}

					// Write multiple filter end
					new l4a(166).a(writer);
					break;
				}
				default:
				{
					break;
				}
			}

			// Every written column is closed here, including types that the switch leaves without
			// extra content.
			new l4a(164).a(writer);
		}

		// Write end
		new l4a(162).a(writer);
	}

	/**
	 * @jp Write page setup options.
	 */
	private void a(PageSetup ps, String worksheetName,
		HorizontalPageBreakCollection hPageBreaks, VerticalPageBreakCollection vPageBreaks,
		com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer)
		throws Exception
	{
		// Setup records `k7y`, `t2s` and `i1x` come first. The page breaks follow, and the
		// header/footer records at the end are also written only for a non-null page setup.
		if (ps != null)
		{
			new k7y(ps).a(writer);

			new t2s(ps).a(writer);

			new i1x(ps, worksheetName).a(writer);
		}

		// Write horizontal page breaks if any
		if (hPageBreaks != null && hPageBreaks.getCount() > 0)
		{
			// Write horizontal page breaks List
			new y4l(hPageBreaks).a(writer);

			// Write each horizontal page break
			for (int i = 0; i < hPageBreaks.getCount(); i++)
			{
				// Horizontal and vertical breaks use the same `o0z` record class; only the list
				// opener and closer (393 vs 395) differ.
				o0z pageBreak = new o0z();
				pageBreak.a(hPageBreaks.get(i));
				pageBreak.a(writer);
			}

			// Write horizontal page breaks List end
			new l4a(393).a(writer);
		}
		// Write vertical page breaks if any
		if (vPageBreaks != null && vPageBreaks.getCount() > 0)
		{
			// Write vertical page breaks List
			new d9p(vPageBreaks).a(writer);
			// Write each vertical page breaks
			for (int i = 0; i < vPageBreaks.getCount(); i++)
			{
				o0z vPageBreak = new o0z();
				vPageBreak.a(vPageBreaks.get(i));
				vPageBreak.a(writer);
			}

			// Write vertical page breaks List end
			new l4a(395).a(writer);
		}

		if (ps != null)
		{
			c5a headerFooterRec = new c5a();
			headerFooterRec.a(ps);
			headerFooterRec.a(writer);

			new l4a(480).a(writer);
		}
	}

	/**
	 * Hyperlinks get no list opener or closer. Each `q55` entry becomes one `q76` record, and
	 * elements must be `q55` or the cast fails.
	 */
	private void m(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		for (int i = 0; i < b.f.size(); i++)
		{
			q55 hlinkData = (q55)b.f.get(i);
			q76 hLinkRec = new q76();
			hLinkRec.a(hlinkData);
			hLinkRec.a(writer);
		}
	}

	/**
	 * @jp Write data validations.
	 */
	private void n(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		// One `r8b` record covers the whole collection, followed by one `j_n` record per
		// validation and the 574 closer.
		ValidationCollection validations = b.a.getValidations();
		// Return if no validations
		if (validations.getCount() == 0)
		{
			return;
		}

		// Write validations list
		r8b validationsRec = new r8b();
		validationsRec.a(validations);
		validationsRec.a(writer);

		// write each validation
		for (int i = 0; i < validations.getCount(); i++)
		{
			Validation validation = validations.get(i);

			// Write data validation
			j_n dtValWriter = new j_n();
			dtValWriter.a(validation);
			dtValWriter.a(writer);
		}

		// Write validations list end
		new l4a(574).a(writer);
	}

	/**
	 * @jp Writes conditional formattings.
	 */
	private void o(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		ConditionalFormattingCollection cfCol = b.a.z;
		if (cfCol == null || cfCol.getCount() == 0)
		{
			return;
		}
		// `cfCol.a` is called once with null options before any collection is examined, so
		// whatever it does affects every `b(false)` check below.
		cfCol.a((SaveOptions)null);
		for (int iRange = 0; iRange < cfCol.getCount(); iRange++)
		{
			FormatConditionCollection formatConditions = cfCol.get(iRange);

			// Only collections where `b(false)` returns 0 are written here. This is a separate
			// test from the `a(true)` check that selects collections for the x14 block in `e`.
			if (formatConditions.b(false) != 0)
			{
				continue;
			}

			// Write conditional formatting
			v4t condFatRec = new v4t();
			condFatRec.a(formatConditions);
			condFatRec.a(writer);

			for (int fc = 0; fc < formatConditions.getCount(); fc++)
			{
				// Get condition
				FormatCondition formatCondition = formatConditions.get(fc);

				// Write conditions
				f5o conditionRecord = new f5o();
				conditionRecord.a(formatCondition);
				conditionRecord.a(writer);

				// Write icon set rule if icon set condition
				if (formatCondition.getType() == 4)
				{
					a(formatCondition, writer);
				}
				else if (formatCondition.getType() == 3)
				{
					// The data bar is written twice: the base form inside the condition, then an
					// `i0b`/`t26`/36 frame carrying the `formatCondition.c().b()` value.
					c(formatCondition, writer);

					new i0b().a(writer);
					new t26(formatCondition.c().b()).a(writer);
					new l4a(36).a(writer);
				}
				else if (formatCondition.getType() == 2)
				{
					e(formatCondition, writer);
				}
				// Closes each condition, while 462 closes each collection. No record wraps the
				// list of collections.
				new l4a(464).a(writer);
			}
			new l4a(462).a(writer);
		} // End of range
	}

	/**
	 * @jp Writes icon set rule.
	 */
	private void a(FormatCondition condition, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		IconSet iconSet = condition.getIconSet();
		z33 iconSetRec = new z33(false);
		iconSetRec.a(iconSet);
		iconSetRec.a(writer);

		// Values are written with `isX14` false; `b` writes the same icon set with `true`.
		for (int i = 0; i < iconSet.getCfvos().getCount(); i++)
		{
			a(iconSet.getCfvos().get(i), false, writer);
		}

		// Write condition icon set end
		new l4a(466).a(writer);
	}

	/**
	 * @jp Writes x14 icon set rule.
	 */
	private void b(FormatCondition condition, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		IconSet iconSet = condition.getIconSet();
		z33 iconSetRec = new z33(true);
		iconSetRec.a(iconSet);
		iconSetRec.a(writer);
		for (int i = 0; i < iconSet.getCfvos().getCount(); i++)
		{
			a(iconSet.getCfvos().get(i), true, writer);
		}
		// Custom icons are written only in the x14 form, between the value records and the 1155
		// closer.
		if (iconSet.isCustom())
		{
			for (int i = 0; i < iconSet.getCfIcons().getCount(); i++)
			{
				ConditionalFormattingIcon cfIcon = iconSet.getCfIcons().get(i);
				new d3k(cfIcon).a(writer);
			}
		}
		new l4a(1155).a(writer);
	}

	/**
	 * @jp Writes a conditional formatting value object.
	 */
	private void a(ConditionalFormattingValue cfvo, boolean isX14, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer)
		throws Exception
	{
		new h5g(cfvo, isX14).a(writer);
	}

	/**
	 * @jp Writes data bar rule content.
	 */
	private void c(FormatCondition condition, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		DataBar db = condition.getDataBar();
		new a06(db, false).a(writer);

		// The minimum and maximum value objects (`db.b`, `db.c`) precede the single color record.
		a(db.b, false, writer);
		a(db.c, false, writer);

		new f_p(db.b(), b.e.a, false).a(writer);
		new l4a(468).a(writer);
	}

	/**
	 * @jp Writes x14 data bar rule content.
	 */
	private void d(FormatCondition condition, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		DataBar db = condition.getDataBar();
		new a06(db, true).a(writer);

		a(db.b, true, writer);
		a(db.c, true, writer);

		// Colors go into `borderColors` through `z6.a` in a fixed order: bar border, negative
		// fill, negative border, axis. Each is considered only when its test holds. For example, a
		// border type of 1 and an axis position of 2 with non-zero negative color types consider
		// only the bar border color.
		ArrayList<d90> borderColors = new ArrayList<d90>();
		if (db.getBarBorder().getType() == 1)
		{
			com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(borderColors, db.getBarBorder().a());
		}

		if (db.getNegativeBarFormat().getColorType() == 0)
		{
			com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(borderColors, db.getNegativeBarFormat().b());
		}

		if (db.getNegativeBarFormat().getBorderColorType() == 0)
		{
			com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(borderColors, db.getNegativeBarFormat().a());
		}

		if (db.getAxisPosition() != 2)
		{
			com.belvovio.signature.internal.c.a.c.b.a.a.z6.a(borderColors, db.a());
		}

		Workbook wb = b.e.a;
		// Every collected color becomes an x14 `f_p` record, written after both value records and
		// before 1156.
		for (d90 borderColor : borderColors)
		{
			new f_p(borderColor, wb, true).a(writer);
		}

		new l4a(1156).a(writer);
	}

	/**
	 * @jp Writes color scale rule content.
	 */
	private void e(FormatCondition condition, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		ColorScale colorScale = condition.getColorScale();
		new l4a(469).a(writer);
		a(colorScale.b, false, writer);
		// A null middle value `c` gives a two-color scale. It is skipped both here and among the
		// colors, so the value count always matches the color count.
		if (colorScale.c != null)
		{
			a(colorScale.c, false, writer);
		}
		a(colorScale.d, false, writer);

		Workbook wb = b.e.a;
		// All value records precede all color records, in minimum, middle, maximum order.
		new f_p(colorScale.b(), wb, false).a(writer);
		if (colorScale.c != null)
		{
			new f_p(colorScale.c(), wb, false).a(writer);
		}
		new f_p(colorScale.d(), wb, false).a(writer);
		new l4a(470).a(writer);
	}

	/**
	 * @jp Writes x14 color scale rule content.
	 */
	private void f(FormatCondition condition, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		// Same layout as `e`, but with the x14 flag set on every value and color record, and
		// framed by 1157 and 1158.
		new l4a(1157).a(writer);
		ColorScale colorScale = condition.getColorScale();
		a(colorScale.b, true, writer);
		if (colorScale.c != null)
		{
			a(colorScale.c, true, writer);
		}
		a(colorScale.d, true, writer);

		Workbook wb = b.e.a;
		new f_p(colorScale.b(), wb, true).a(writer);
		if (colorScale.c != null)
		{
			new f_p(colorScale.c(), wb, true).a(writer);
		}
		new f_p(colorScale.d(), wb, true).a(writer);
		new l4a(1158).a(writer);
	}

	/**
	 * @jp Writes the cell area list of the worksheet cells.
	 */
	private void p(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		// Called only when `f` is non-null and non-empty. The count passed to the 177 opener
		// matches the number of `k14` records.
		p6n areas = b.a.getCells().f;
		int count = areas.getCount();

		new l4a(177, count).a(writer);

		for (int i = 0; i < count; i++)
		{
			CellArea ca = areas.a(i);
			new k14(ca).a(writer);
		}

		new l4a(178).a(writer);
	}

	/**
	 * @jp Writes column settings.
	 */
	private void q(com.belvovio.signature.internal.c.a.c.b.a.d.w64 streamWriter) throws Exception
	{
		// Returns only when there are no explicit columns and no `columnsCol.a` with `h()` true.
		// Otherwise the 390 and 391 pair is always written.
		ColumnCollection columnsCol = b.a.getCells().getColumns();

		if (columnsCol.getCount() == 0
			&& (columnsCol.a == null || !columnsCol.a.h()))
		{
			return;
		}

		// Write Column Start
		new l4a(390).a(streamWriter);

		// With no usable `columnsCol.a`, `using` stays null and the 16383 default is never read.
		// When it exists, its index becomes the lowest index it may fill.
		int maxIndexForUsing = 16383;
		Column using = null;
		if (columnsCol.a != null)
		{
			using = columnsCol.a;
			if (using.h())
			{
				using = new Column(using.getIndex(), b.a, columnsCol.b(), using);
				maxIndexForUsing = using.getIndex();
			}
			else
			{
				using = null;
			}
		}

		int start = 0;
		WorksheetCollection worksheets = b.e.a.getWorksheets();
		k7k styleWriter = b.e.d;

		for (int i = 0; i < columnsCol.getCount(); i++)
		{
			Column clm = columnsCol.getColumnByIndex(i);

			// Fills the gap before `clm` with the `using` settings, but only from
			// `maxIndexForUsing` on and only when `clm` lies past it. For example, with `using` at
			// index 10, `start` at 5 and `clm` at 12, a record covers 10 to 11.
			if (clm.getIndex() - start != 0 && using != null && clm.getIndex() > maxIndexForUsing)
			{
				if (start < maxIndexForUsing)
				{
					start = maxIndexForUsing;
				}
				using.a(start);

				// using should go first
				f9p brtColumnForUsing = new f9p();
				brtColumnForUsing.a(using, clm.getIndex() - 1,
					f32.a(worksheets), ((Integer) styleWriter.a(using.c())).intValue());
				brtColumnForUsing.a(streamWriter);
			}
			// clm.c() is called here before the merge loop.
			clm.c();

			// Merge following adjacent columns with equal settings into one record
			int adjacentColumnsCount = 0;
			// Merges following columns that are contiguous and for which `clm.b(next)` is true.
			// `i` is incremented per step and decremented on the first mismatch, so the outer
			// `i++` lands on the first unmerged column. For example, columns 2, 3, 4 and 7, with 2
			// to 4 equal, give one record for 2 to 4, and the next pass starts at 7.
			for (int j = i + 1; j < columnsCol.getCount(); j++)
			{
				i++;
				Column nextClm = columnsCol.getColumnByIndex(j);
				if (nextClm.getIndex() == clm.getIndex() + adjacentColumnsCount + 1
					&& clm.b(nextClm))
				{
					adjacentColumnsCount++;
				}
				else
				{
					i--;
					break;
				}
			}

			f9p brtColumn = new f9p();
			brtColumn.a(clm, clm.getIndex() + adjacentColumnsCount,
				f32.a(worksheets), ((Integer) styleWriter.a(clm.c())).intValue());
			brtColumn.a(streamWriter);
			// `start` becomes the first index after the last one written, so the next gap test and
			// the trailing `using` record both begin there.
			start = clm.getIndex() + adjacentColumnsCount + 1;
		}

		// case, when using covers indices after the remaining columns
		if (using != null && start <= 16383)
		{
			// The trailing `using` record runs from the larger of `start` and `maxIndexForUsing`
			// up to 16383. For example, after columns 2 to 4 with `using` at 10, it covers 10 to
			// 16383.
			if (start < maxIndexForUsing)
			{
				start = maxIndexForUsing;
			}
			using.a(start);
			f9p brtColumnForUsing = new f9p();
			brtColumnForUsing.a(using, 16383, f32.a(worksheets),
				((Integer) styleWriter.a(using.c())).intValue());
			brtColumnForUsing.a(streamWriter);
		}

		// Writes the Column end
		new l4a(391).a(streamWriter);
	}

	/**
	 * @jp Writes cells data.
	 */
	private void r(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		// Write sheet data
		new l4a(145).a(writer);

		Cells cells = b.a.getCells();
		Object cWriter = null;
		int prevIndex = 0;
		h2p cellIterator;
		// A non-null `b.e.v` may supply the cell iterator. When it does not, or when it returns
		// null, a `j2` over the worksheet is used.
		if (b.e.v != null)
		{
			cellIterator = b.e.v.a(b.a);
			if (cellIterator == null)
			{
				cellIterator = new j2(b.a);
			}
			else
			{
				int isEnoughNonEmptyRows = 1;
			}
		}
		else
		{
			cellIterator = new j2(b.a);
		}
		k7k styles = b.e.d;
		// A true `monitor.a(200)` ends both the row and the cell loops early. The 146 end record
		// is still written afterwards.
		AbstractInterruptMonitor monitor = b.b.g;

		// `cursor` supplies a style by column only for cells that have no style of their own in a
		// row whose own style key is negative.
		o3 cursor = new o3(cells, 0, -1);

		while (true)
		{
			h0 leftColumnColProperty = cellIterator.b();
			// Rows are pulled until the iterator returns null or a row's `h()` exceeds 1048575.
			if (leftColumnColProperty == null
				|| leftColumnColProperty.h() > 1048575
				|| monitor.a(200))
			{
				break;
			}

			int colRow = Row.d(leftColumnColProperty);

			// start writing row
			n1g brtRowHeader = new n1g();
			// A row whose `a()` is below 1 gets a header with zero bounds and no cell loop; the
			// next pass reads the next row.
			if (leftColumnColProperty.a() < 1)
			{
				brtRowHeader.a(leftColumnColProperty, 0, 0, ((Integer) styles.a(colRow)).intValue());
				brtRowHeader.a(writer);
				continue;
			}
			brtRowHeader.a(leftColumnColProperty,
				leftColumnColProperty.a(leftColumnColProperty.a(-1, false)),
				leftColumnColProperty.a(leftColumnColProperty.a(-1, true)),
				((Integer) styles.a(colRow)).intValue());
			brtRowHeader.a(writer);

			// Reset per row, so the first cell of every row is compared against column 0.
			int lastColumn = 0;

			while (true)
			{
				p88 col = cellIterator.c();
				if (col == null
					|| col.a < 0
					|| col.a > 16383 // 0x3FFF
					|| monitor.a(200))
				{
					break;
				}

				int xf = col.b;
				// Style fallback: for example, `col.b` of -1 in a row with style key 7 gives `xf`
				// 7. If the row key is also negative, `cursor.a(col.a)` decides.
				if (xf < 0)
				{
					if (colRow < 0)
					{
						xf = cursor.a(col.a);
					}
					else
					{
						xf = colRow;
					}
				}
				Object value = col.d;
				int cellType = col.c;

				if (cellType == 5)
				{
					b7_ share = (b7_)col.d;

					// `b.e.F` is a one-shot flag on the shared context. It is cleared before
					// `b.e.a` runs, so that call happens for the first such cell of the whole
					// workbook write.
					if (b.e.F)
					{
						b.e.F = false;
						b.e.a(cells.e, share);
					}

					// When `share.a(false)` holds, the type and value are replaced by `share.c`
					// and `share.d`, so the switch below writes a plain value cell. Otherwise the
					// `h2l` record is the cell record and `cellType` stays 5.
					if (share.a(false))
					{
						if (share.e())
						{
							new j9((q_u)share).a(writer);
						}
						cellType = share.c;
						value = share.d;
					}
					else
					{
						if (share.c() && ((n1)share).r() != 0)
						{
							// A 6-byte record: two fixed leading bytes, with `b.e.m()` written
							// from offset 2 by `v6h.a`.
							byte[] capacity = new byte[6];
							capacity[0] = (byte)0x031;
							capacity[1] = 4;
							com.belvovio.signature.internal.c.a.c.a.a.v6h.a(capacity, 2, b.e.m());
							writer.write(capacity, 0, capacity.length);
						}

						h2l fmla = new h2l();
						fmla.a(writer, col.a, ((Integer) styles.a(xf)).intValue(), share);
						fmla.a(writer);
					}
				}
				switch (cellType)
				{
					case 0:
						{
							// With `c` true, the column index is written only when the cell does
							// not directly follow the previous one, and `lastColumn` is set to
							// `col.a + 1` after each cell. For example, cells at columns 0, 1 and
							// 3 write an index only for column 3. With `c` false it is always
							// written.
							c3u.a(writer, !this.c ||
								lastColumn != col.a, col.a, ((Integer) styles.a(xf)).intValue());
							break;
						}
					case 1:
					case 6:
						{
							m4t.a(writer, !this.c ||
								lastColumn != col.a, col.a, ((Integer) styles.a(xf)).intValue(), cellType, value);
							break;
						}
					case 2:
						{
							w2v.a(writer, !this.c ||
								lastColumn != col.a, col.a, ((Integer) styles.a(xf)).intValue(),
								((Boolean)value).booleanValue());
							break;
						}
					case 3:
						{
							e0d.a(writer, !this.c ||
								lastColumn != col.a, col.a, ((Integer) styles.a(xf)).intValue(),
								((Byte)value).byteValue());
							break;
						}
					case 4:
						{
							// An original type-4 cell holds an `a1l`. A non-negative `e` is
							// written as an index form, otherwise its string `c` is used. A type
							// resolved from a formula uses `share.d` as the string directly.
							if (col.c != 5)
							{
								a1l busyCell = (a1l)value;
								if (busyCell.e > -1)
								{
									a_w.a(writer, !this.c ||
										lastColumn != col.a, col.a, ((Integer) styles.a(xf)).intValue(), ((a1l)col.d).e);
									break;
								}
								value = busyCell.c;
							}
							new a_w(!this.c ||
								lastColumn != col.a, col.a, (Integer) styles.a(xf), (String)value).a(writer);
							break;
						}
					default:
						{
							break;
						}
				}

				// Records specific to a formula cell follow the cell record
				lastColumn = col.a + 1;
				// Uses the possibly replaced type, so these trailing records follow only the
				// formula cells written through `h2l`. `r9a` takes precedence over `d6e`.
				if (cellType == 5)
				{
					b7_ share = (b7_)col.d;
					if (share.c())
					{
						new r9a((n1)share).a(writer);
						continue;
					}
					if (share.d())
					{
						new d6e((n1)share).a(writer);
					}
				}
			}
		}

		// Worksheet sheet data end
		new l4a(146).a(writer);
	}

	/**
	 * @jp Writes the sheet views.
	 */
	private void s(com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		// The 133 and 134 pair is written even when the sheet has no views. Each view writes
		// `c7i`, then its panes and selections, closed by 138.
		new l4a(133).a(writer);

		for (g05 wi : (ArrayList<g05>) b.a.g)
		{
			c7i wsViewProperties = new c7i();
			wsViewProperties.a(wi);
			wsViewProperties.a(writer);

			// The pane record's `wasSplit` flag comes from the view's `d()` result.
			a(wi.d, wi.d(), writer);
			a(wi.e, writer);

			new l4a(138).a(writer);
		}

		new l4a(134).a(writer);
	}

	/**
	 * @jp Writes pane settings.
	 */
	private void a(PaneCollection panes, boolean wasSplit, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer)
		throws Exception
	{
		if (panes == null)
		{
			return;
		}

		z66 paneRecord = new z66();
		// The pane record also takes `b.a.c().e()` from the worksheet in addition to the view's
		// panes.
		paneRecord.a(panes, wasSplit, b.a.c().e());
		paneRecord.a(writer);
	}

	/**
	 * @jp Writes selections.
	 */
	private void a(w9k selections, com.belvovio.signature.internal.c.a.c.b.a.d.w64 writer) throws Exception
	{
		if (selections == null)
		{
			return;
		}

		// Each range set from `selections.b(i)` becomes one `z_v` record. The list has no opener
		// or closer of its own.
		for (int i = 0; i < selections.getCount(); i++)
		{
			s1e recordRanges = selections.b(i);
			z_v selRecord = new z_v();
			selRecord.a(recordRanges);
			selRecord.a(writer);
		}
	}
}
