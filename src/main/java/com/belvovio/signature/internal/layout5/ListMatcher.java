/*
 * Maps lists from the source document of a comparison into the target document, recording every
 * decision in ComparisonSettings so each source list id is resolved once. resolveListId tries, in
 * order, the cached mapping, the caller's suggested target list, an equal list already in the
 * target, and finally a copy imported into the target. Lists are equal when their definitions
 * share an id or match level by level, and their level overrides match pairwise.
 * applyListNumbering separately writes explicit numbering onto a paragraph whose level differs
 * from the base definition.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ListMatcher
{
	/**
	 * Only these property keys take part in level comparison; formatting under any other key is
	 * ignored, so two levels that differ only elsewhere still match.
	 */
	private static int[] comparedPropertyIds = new int[]{30, 40, 480, 490, 1580, 2250, 10010};

	static int resolveListId(int targetId, int sourceId, ComparisonSettings context) throws Exception
	{
		// Zero means no list, both as input and as result.
		if ((sourceId) == (0))
			return 0;

		if ((context.isListMapped(sourceId)))
		{
			return context.getMappedListId(sourceId);
		}

		List revList = context.getSourceDocument().getLists().getListByListId(sourceId);
		// targetList is assigned inside the condition below only when targetId is nonzero, so it
		// is read only in the branch that follows.
		List targetList;
		// A source id with no list in the source document resolves to 0 and is not cached.
		if (revList == null)
		{
			return 0;
		}
		else if (targetId != 0 && listsMatch(
				targetList = context.getTargetDocument().getLists().getListByListId(targetId), revList))
		{
			DebugLog.enterScope();
			DebugLog.log(StringUtil.format("Equal list: {0}->{1}.",
					revList.getListId(), targetList.getListId()));
			DebugLog.exitScope();

			// Caching the pair makes later calls for the same source id return at the isListMapped
			// check.
			context.mapList(revList.getListId(), targetList.getListId());
			return targetList.getListId();
		}
		else
		{
			return importOrMatchList(revList, context);
		}
	}

	static void applyListNumbering(Paragraph paragraph, ComparisonSettings context)
	{
		List list = paragraph.resolveList(false);
		if (list == null)
			return;

		ListDefinition definition = context.findListDefinition(list.getDefinitionId());
		if (definition == null)
			return;

		ListDefinition baseDef = context.findBaseListDefinition(list.getDefinitionId());
		int listLevel = (Integer) paragraph.fetchParagraphAttr(1110, 0);
		// Numbering is written only when the levels differ; if both definitions agree on number
		// style and start at the paragraph's level, the paragraph is left untouched.
		if (!levelsCompatible(definition, baseDef, listLevel))
		{
			NumberFormatAttributes numbering = definition.createNumbering(listLevel, context.getTargetDocument().getNumberingContext());

			if (numbering != null)
			{
				paragraph.getParagraphProperties().addAttributes(numbering);
				// Set only when attributes were actually added, so the flag marks real changes.
				context.setListsChanged(true);
			}
		}
	}

	private static boolean levelsCompatible(ListDefinition a, ListDefinition b, int listLevel)
	{
		// A level missing from either definition counts as incompatible: with 9 levels in a and 2
		// in b, level 3 returns false and numbering is written.
		if (listLevel < a.getLevels().getCount() && listLevel < b.getLevels().getCount())
		{
			ListLevel cLevel1 = a.getLevels().get(listLevel);
			ListLevel cLevel2 = b.getLevels().get(listLevel);
			// Style 0x17 on either side makes the levels compatible regardless of start value.
			if (cLevel1.getNumberStyle() == 0x17 || cLevel2.getNumberStyle() == 0x17)
				return true;

			return cLevel1.getNumberStyle() == cLevel2.getNumberStyle()
					&& cLevel1.getStartAt() == cLevel2.getStartAt();
		}
		else
		{
			return false;
		}
	}

	private static int importOrMatchList(List revList, ComparisonSettings context) throws Exception
	{
		List match = findMatchingList(context.getTargetDocument(), revList, context);
		if (match != null)
		{
			DebugLog.enterScope();
			DebugLog.log(StringUtil.format("Match list: {0}->{1}.",
					revList.getListId(), match.getListId()));
			DebugLog.exitScope();

			context.mapList(revList.getListId(), match.getListId());
			return match.getListId();
		}
		else // Import list.
		{
			DebugLog.enterScope();
			DebugLog.log(StringUtil.format("Import list: {0}.",
					revList.getListId()));
			DebugLog.exitScope();

			List lst =
					context.getTargetDocument().getLists().addCopy(revList);

			// A list tied to a list style gets that style imported too, and the copy's definition
			// is pointed at the imported style's index.
			if (revList.isListStyleReference())
			{
				StyleImporter2 styleImporter = new StyleImporter2(context);
				lst.getListDefinition().setStyleIndex(styleImporter.importStyle(revList.getStyle()));
			}

			// Mapping the import stops repeated references to the same source list from importing
			// it again.
			context.mapList(revList.getListId(), lst.getListId());
			return lst.getListId();
		}
	}

	/**
	 Finds an existing list by ID falling back to the slow method.
	 */
	private static List findMatchingList(Document targetDoc, List revList, ComparisonSettings context)
	{
		// Fast path: a target list with the same id is accepted when it matches, without the
		// isTargetListUsed check that the scan below applies.
		List sameIndex = targetDoc.getLists().getListByListId(revList.getListId());
		if (sameIndex != null && listsMatch(sameIndex, revList))
			return sameIndex;

		// Else slow method.
		for (List targetList : targetDoc.getLists())
		{
			// The first matching list not yet used wins, so the iteration order of the target's
			// lists decides ties; a null result makes the caller import a copy.
			if (listsMatch(targetList, revList) && !context.isTargetListUsed(targetList.getListId()))
				return targetList;
		}

		return null;
	}

	private static boolean listsMatch(List list1, List list2)
	{
		if (ObjectUtil.hasNull(list1, list2))
			return false;

		// Different definition ids still match when both definitions agree structurally; equal ids
		// skip that comparison.
		if (list1.getDefinitionId() != list2.getDefinitionId() &&
				!abstractListsMatch(list1.getListDefinition(), list2.getListDefinition()))
			return false;

		if (list1.getLevelOverrides().getCount() != list2.getLevelOverrides().getCount())
			return false;

		// Overrides are compared by position, so the same overrides in a different order do not
		// match.
		for (int i = 0; i < list1.getLevelOverrides().getCount(); i++)
		{
			if (!levelsMatch(list1.getLevelOverrides().getOverride(i).getListLevel(),
					list2.getLevelOverrides().getOverride(i).getListLevel()))
				return false;
		}

		return true;
	}

	private static boolean abstractListsMatch(ListDefinition abstract1, ListDefinition abstract2)
	{
		if (abstract1.getTemplateType() != abstract2.getTemplateType())
			return false;

		if (abstract1.getLevels().getCount() != abstract2.getLevels().getCount())
			return false;

		for (int i = 0; i < abstract2.getLevels().getCount(); i++)
		{
			if (!levelsMatch(abstract1.getLevels().get(i),
					abstract2.getLevels().get(i)))
				return false;
		}

		return true;
	}

	private static boolean levelsMatch(ListLevel level1, ListLevel level2)
	{
		if (level1.getNumberStyle() != level2.getNumberStyle())
			return false;

		if (!StringUtil.areEqual(level1.getNumberFormat(), level2.getNumberFormat()))
			return false;

		if (level1.getAlignment() != level2.getAlignment())
			return false;

		if (level1.getStartAt() != level2.getStartAt())
			return false;

		// Run and paragraph properties are copied into fresh collections and compared only on
		// comparedPropertyIds.
		PropertyCollection3 charProps1 = new PropertyCollection3();
		level1.getRunProperties().copyTo(charProps1, true);

		PropertyCollection3 charProps2 = new PropertyCollection3();
		level2.getRunProperties().copyTo(charProps2, true);

		if (!charProps1.equalsOnKeys(charProps2, comparedPropertyIds))
			return false;

		ParagraphProperties paraProps1 = new ParagraphProperties();
		level1.getParagraphProperties().copyTo(paraProps1, true);

		ParagraphProperties paraProps2 = new ParagraphProperties();
		level2.getParagraphProperties().copyTo(paraProps2, true);

		if (!paraProps1.equalsOnKeys(paraProps2, comparedPropertyIds))
			return false;

		return true;
	}
}
