/*
 * Caches header and footer stories per section in six slots keyed by story type 6 to 11. resolve
 * computes the key for a page, searches the page's section and then earlier sections for a cached
 * story, and copies the first one found into a new story owned by that page.
 */
package com.belvovio.signature.internal.layout5;

final class StoryCache {
    /**
     * Slot index is story type minus 6.
     */
    private HeaderFooterStory[] slots = new HeaderFooterStory[6];

    /**
     * Creates and stores a story only when the slot is empty, layout is non-null and isHeader is
     * true; otherwise returns whatever the slot holds, possibly null.
     */
    final HeaderFooterStory getOrCreate(DocumentLayout layout, int txId, boolean isHeader) {
        int slotIndex = this.toSlotIndex(txId);
        HeaderFooterStory story = this.slots[slotIndex];
        if (story == null && layout != null && isHeader) {
            story = new HeaderFooterStory(layout, txId);
            this.slots[slotIndex] = story;
        }

        return story;
    }

    /**
     * Returns null when no section from this one backwards has a cached story for the key.
     */
    static HeaderFooterStory resolve(LayoutPage page, boolean isHeader) throws Exception {
        int txId = computeKey(page, isHeader);
        LayoutPage ownerPage = page;

        HeaderFooterStory source;
        if ((source = findInAncestors((LayoutSection) page.getSection(), txId, true)) == null) {
            return null;
        } else {
            HeaderFooterStory story = new HeaderFooterStory(page.getLayout(), txId);
            StoryCopier.copy(source, story);
            story.setOwner(page);
            return story;
        }
    }

    static HeaderFooterStory findInAncestors(LayoutSection section, int txId, boolean isHeader) throws Exception {
        HeaderFooterStory story;
        // Stops at the first story found or after the earliest section; sections without a cache
        // are skipped.
        for (story = null; section != null && story == null; section = (LayoutSection) section.getPrevious()) {
            LayoutSection visited = section;
            if (section.getStoryData().getStoryCache() != null) {
                LayoutSection checked = section;
                // A null layout makes this a lookup only, so the search never creates stories.
                story = section.getStoryData().getStoryCache().getOrCreate((DocumentLayout) null, txId, isHeader);
            }

            visited = section;
        }

        return story;
    }

    // Story types 6..11 map to slots 0..5.
    private int toSlotIndex(int txId) {
        // Example: type 12 gives slot 6, beyond the array, so the call throws.
        int slot = txId - 6;
        if (slot >= 0 && slot < this.slots.length) {
            return slot;
        } else {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: storyType");
        }
    }

    /**
     * Example: a header on a section's first page with a different first page gives 10; otherwise,
     * with odd and even pages on, an even page gives 6, and all other pages give 7 (footers 11, 8,
     * 9).
     */
    static int computeKey(LayoutPage page, boolean isHeader) {
        int key = isHeader ? 7 : 9;
        LayoutPage pageAlias = page;
        LayoutSection section = (LayoutSection) page.getSection();
        LayoutSection effectiveSection = section;
        LayoutSection floating = section;
        BorderOptions border = (BorderOptions) section.getBorderOptions();
        if (border.isDifferentFirstPage()) {
            LayoutPage direct = page;
            Container3 owner = ((LayoutSection) page.getSection()).getPages();
            if (direct == (LayoutPage) owner.getFirst()) {
                key = isHeader ? 10 : 11;
                return key;
            }
        }

        if (effectiveSection.getHeaderFooterSetup().isOddAndEvenPages() && !page.isOddPage()) {
            key = isHeader ? 6 : 8;
        }

        return key;
    }
}
