/*
 * Keeps a chart's SeriesDataFormat entries in InnerList and arranges them for drawing.
 * buildOrderedList splits them by type (1 or 2) and by whether their formatting is secondary into
 * four lists. It reverses some of them depending on axis reversal and the caller's flags. It then
 * returns the four lists in one of two orders, chosen by whether the chart's first series is
 * secondary. The other members add, find, count, test and refresh entries in list order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.net.system.collections.ListUtil;

import java.util.ArrayList;
import java.util.Collections;

class RuleCollection extends CollectionBase implements IDrawingList
{
	private Chart sheet;

	RuleCollection(Chart chart)
	{
		sheet = chart;
	}

	public SeriesDataFormat getItem(int i)
	{
		return (SeriesDataFormat)InnerList.get(i);
	}

	@Override
	public FormatBase createItem(int index)
	{
		// The new entry gets the chart's next index and the given index, and is appended at the
		// end whatever that index is.
		FormatBase format = new SeriesDataFormat(sheet, sheet.getNextIndex(), index);
		ListUtil.add(InnerList, format);
		return format;
	}

	public int add(SeriesDataFormat rule)
	{
		ListUtil.add(InnerList, rule);
		return InnerList.size() - 1;
	}

	int countVisible()
	{
		int n = 0;

		for (Object r : InnerList)
		{
			if (!((SeriesDataFormat)r).isHidden())
			{
				n++;
			}
		}

		return n;
	}

	private boolean hasEdgeItem(ArrayList list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			SeriesDataFormat rule = (SeriesDataFormat)list.get(i);
			if (rule.getChartFormatting().isReversed() || rule.getChartFormatting().isInverted())
			{
				return true;
			}

		}

		return false;
	}

	/**
	 * Splits the list into runs of consecutive entries with equal group id. When check is false
	 * every run is reversed in place; when it is true only runs holding a reversed or inverted
	 * entry are. Run order is kept; e.g. ids [1,1,2] give [[a,b],[c]], which becomes [[b,a],[c]]
	 * with check false. The result is a list of lists, but an empty input comes back unchanged.
	 */
	private ArrayList reverseGroups(ArrayList list, boolean check)
	{
		ArrayList gs = new ArrayList();
		ChartSeries current = null;

		if (list.size() > 0)
		{
			current = ((SeriesDataFormat)list.get(0)).getChartFormatting();
			ArrayList group = new ArrayList();
			ListUtil.add(group, list.get(0));
			ListUtil.add(gs, (Object) group);

			for (int i = 1; i < list.size(); i++)
			{
				SeriesDataFormat rule = (SeriesDataFormat)list.get(i);
				if (rule.getChartFormatting().getGroupId() == current.getGroupId())
				{
					ListUtil.add((ArrayList)gs.get(gs.size() - 1), list.get(i));
				}
				else
				{
					current = rule.getChartFormatting();
					ArrayList rule2GroupArray = new ArrayList();
					ListUtil.add(rule2GroupArray, list.get(i));
					ListUtil.add(gs, (Object) rule2GroupArray);
				}
			}

			ArrayList ret = new ArrayList();


			for (int i = 0; i < gs.size(); i++)
			{
				ArrayList g = (ArrayList)gs.get(i);
				boolean flag = hasEdgeItem(g);

				if (!check || flag)
				{
					Collections.reverse(g);
				}
				ListUtil.add(ret, g);
			}

			return ret;
		}

		return list;
	}

	ArrayList buildOrderedList(boolean useInv, boolean check1, boolean check2)
	{
		ArrayList ruleLinePrim = collectByKind(1, false);
		ArrayList ruleBarPrim = collectByKind(1, true);
		ArrayList ruleLineSec = collectByKind(2, false);
		ArrayList ruleBarSec = collectByKind(2, true);

		boolean invertedPrim = sheet.getPrimaryAxis().isReversed();
		boolean invaltedSec = sheet.getSecondaryAxis().isReversed();
		boolean seriesOttoman = true;
		ArrayList list = sheet.getSeriesContainer().getSeriesList();
		// With a secondary first series, the secondary list of each type is placed before the
		// non-secondary one.
		if (list.size() > 0 && ((ChartSeries)list.get(0)).isSecondary()) { seriesOttoman = false; }

		boolean hasEdgeLine = hasEdgeItem(ruleLinePrim);
		boolean hasEdgeBar = hasEdgeItem(ruleBarPrim);

		// check1 governs the non-secondary lists of both types. When it is set, they are reversed
		// unless the type 1 list has a reversed or inverted entry or the primary axis is reversed;
		// when it is clear, only if such an entry exists and useInv is set. check2 does the same
		// for the secondary lists, using the secondary axis. Type 1 lists are reversed run by run,
		// type 2 lists whole.
		if (check1)
		{
			if (!hasEdgeLine && !invertedPrim)
			{
				ruleLinePrim = reverseGroups(ruleLinePrim, false);
				Collections.reverse(ruleLineSec);
			}
		}
		else
		{
			if (hasEdgeLine && useInv)
			{
				ruleLinePrim = reverseGroups(ruleLinePrim, true);
				Collections.reverse(ruleLineSec);
			}
		}

		if (check2)
		{
			if (!hasEdgeBar && !invaltedSec)
			{
				ruleBarPrim = reverseGroups(ruleBarPrim, false);
				Collections.reverse(ruleBarSec);
			}
		}
		else
		{
			if (hasEdgeBar && useInv)
			{
				ruleBarPrim = reverseGroups(ruleBarPrim, true);
				Collections.reverse(ruleBarSec);
			}
		}

		ArrayList ruleAll = new ArrayList();

		if (seriesOttoman)
		{
			ListUtil.add(ruleAll, ruleLinePrim);
			ListUtil.add(ruleAll, ruleBarPrim);
			ListUtil.add(ruleAll, ruleLineSec);
			ListUtil.add(ruleAll, ruleBarSec);
		}
		else
		{
			/* bar1 line1 bar2 line2 */
			ListUtil.add(ruleAll, ruleBarPrim);
			ListUtil.add(ruleAll, ruleLinePrim);
			ListUtil.add(ruleAll, ruleBarSec);
			ListUtil.add(ruleAll, ruleLineSec);
		}

		return ruleAll;
	}

	/**
	 * Matches each entry's own index, not its list position, and returns the first hit or null.
	 */
	SeriesDataFormat findByIndex(int index)
	{
		for (Object r : InnerList)
		{
			if (((SeriesDataFormat)r).getIndex() == index)
			{
				return (SeriesDataFormat)r;
			}
		}
		return null;
	}

	private ArrayList collectByKind(int kind, boolean isSec)
	{
		ArrayList rule = new ArrayList();

		for (int i = 0; i < getCount(); i++)
		{
			SeriesDataFormat r = getItem(i);
			if (r.getType() == kind)
			{
				if (r.getChartFormatting().isSecondary() == isSec)
				{
					ListUtil.add(rule, r);
				}
			}
		}

		return rule;
	}

	public void insert(int index, SeriesDataFormat value)
	{
		// ArrayList.add throws IndexOutOfBoundsException for an index below zero or above the
		// size.
		InnerList.add(index, value);
	}

	/**
	 * True if any entry has type 2, or has type 1 with stacked formatting.
	 */
	boolean hasSpanRule()
	{
		if (InnerList == null)
		{
			return false;
		}
		for (Object r : InnerList)
		{
			if (((SeriesDataFormat)r).getType() == 2)
			{
				return true;
			}
			if (((SeriesDataFormat)r).getType() == 1 && ((SeriesDataFormat)r).getChartFormatting().isStacked())
			{
				return true;
			}
		}
		return false;
	}

	void applyAll() throws Exception
	{
		// Entries are refreshed in list order; an exception stops the loop and leaves later
		// entries untouched.
		for (Object r : InnerList)
		{
			((SeriesDataFormat)r).refresh();
		}
	}

	@Override
	public Object get(int index)
	{
		return getItem(index);
	}
}
