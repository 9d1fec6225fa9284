/*
 * Caches one BreakElement for each of story types 2, 3 and 4. A slot holding the shared emptySlot
 * sentinel is filled on the first get by load, which scans layout blocks backwards for the nearest
 * run of that type. put overwrites a slot directly. With a null parent all slots start null, so
 * get returns null and never loads.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StoryTypeCache
{
    private RunPart               parent;
    private BreakElement[]        slots;
    /**
     * The sentinel is compared by identity and marks an unloaded slot. This keeps it distinct from
     * null, which is cached as "nothing found".
     */
    private static BreakElement   emptySlot = new BreakElement(21514, null);

    StoryTypeCache(RunPart parent)
    {
        slots = new BreakElement[] { emptySlot, emptySlot, emptySlot };
        
        if (parent != null)
        	parent.getStory();
        
        this.parent = parent;

        // Null slots make get return before load, which needs parent.
        if (this.parent == null)
        	for (int i = 0; i < slots.length; i++)
            	slots[i] = null;
    }

    final BreakElement get(int storyType, FieldTypeBase ignoreField) throws Exception
    {
        if (parent != null && parent.getStory() != null)
        	parent.getStory();

        int index = storyIndex(storyType);

        BreakElement result = slots[index];

        // Only the sentinel triggers loading. A null result is stored too, so later calls do not
        // repeat the search.
        if (result == emptySlot)
        {
            result = load(storyType, ignoreField);
            slots[index] = result;
        }

        return result;
    }

    final void put(int storyType, BreakElement element)
    {
        slots[storyIndex(storyType)] = element;
    }

    // Walks backwards from the start node to the nearest run of the requested story type.
    private BreakElement load(int storyType, FieldTypeBase ignoreField) throws Exception
    {
    	ignoreField.getStoryType();
    	RunPart ignore = ignoreField;

        // When the ignored field has no story, the scan starts from parent. It returns null if no
        // block of that type has children, and returns parent's reader if parent itself is of that
        // type.
        if (ignoreField.getStory() == null)
        {
            Block block = parent.getLayoutRoot().findBlock(storyType, false);
            if (block == null || block.getChildren().isEmpty()) return null;
            if (parent.getStoryType() == storyType) return (BreakElement) parent.getReader();

            ignore = parent;
        }

        // The cursor is placed on the starting node and moved backwards, so the first match is the
        // nearest preceding run.
        TalLayoutElement elements = parent.getLayoutRoot().getBlocks().getChildren().createCursor();
        elements.seekTo(ignore);
        while (elements.movePrevious())
        {
            RunPart el = (RunPart)elements.getCurrent();
            if (el.getStoryType() != storyType) continue;

            FontDescriptor npi = ObjectUtil.as(el, FontDescriptor.class);
            if (npi == null)
                el.getReader();

            RunPart read;
            if (npi == null)
                read = el.getReader();
            else
            {
                // A FontDescriptor is resolved through its target and skipped when that target is
                // the ignored field.
                if (npi.getTarget() == ignoreField)
                    continue;
                read = npi.getTarget().getReader();
            }

            SpecialSymbols.isTextSymbol(read.getKind());
            // The reader of the matching run must be a BreakElement, or the cast throws.
            return (BreakElement) read;
        }

        return null;
    }

    private static int storyIndex(int storyType)
    {
        // Story type 2 maps to slot 0, 3 to 1 and 4 to 2; any other type throws
        // IllegalArgumentException.
        switch (storyType)
        {
            case 2:
            case 3:
            case 4:
                return storyType - 2;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: storyType");
        }
    }
}
