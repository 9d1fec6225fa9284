/*
 * Turns page-selection options into a sorted list of 1-based page numbers with no duplicates.
 * collectPages takes pages from one of three sources: every page, a PagesSetup, or a single page
 * number. Whichever source is used, the result then passes through distinctPages and sort, so the
 * order in which pages were added never reaches the caller.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.PagesSetup;

import java.util.Iterator;

public class PageSelector {
    /**
     * Keeps the first occurrence of each page in input order, checking each item with
     * containsItem, so [3,1,3,2] becomes [3,1,2]; the finally disposes an IDisposable iterator
     * even when iteration throws.
     */
    static List<Integer> distinctPages(List<Integer> pages) {
        List<Integer> distinct = new List();
        Iterator<Integer> iterator = pages.iterator();

        try {
            while(iterator.hasNext()) {
                int page = iterator.next().intValue();
                if (!distinct.containsItem(Integer.valueOf(page))) {
                    distinct.addItem(Integer.valueOf(page));
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return distinct;
    }

    /**
     * allPages takes precedence, and a PagesSetup is used only when getSpecified is true;
     * otherwise pageNumber decides. First and last page are added without a range check, so with
     * totalPages 0 they add 1 and 0.
     */
    public static List<Integer> collectPages(boolean allPages, PagesSetup pagesSetup, Integer pageNumber, int totalPages) {
        boolean hasPageNumber = true;
        boolean validPageNumber = true;
        List<Integer> result = new List();
        int p;
        if (allPages) {
            for(p = 1; p <= totalPages; ++p) {
                result.addItem(Integer.valueOf(p));
            }
        } else if (pagesSetup != null && pagesSetup.getSpecified()) {
            if (pagesSetup.getFirstPage()) {
                result.addItem(1);
            }

            if (pagesSetup.getLastPage()) {
                result.addItem(totalPages);
            }

            // With totalPages 5, odd pages alone give 1,3,5 and both flags give 1 to 5; pages
            // already added as first or last page are skipped.
            if (pagesSetup.getOddPages() || pagesSetup.getEvenPages()) {
                for(p = 1; p <= totalPages; ++p) {
                    // parity is true for even page numbers.
                    boolean parity = p % 2 == 0;
                    boolean include = parity && pagesSetup.getEvenPages() || !parity && pagesSetup.getOddPages();
                    if (include && !result.containsItem(Integer.valueOf(p))) {
                        result.addItem(Integer.valueOf(p));
                    }
                }
            }

            if (pagesSetup.getCustomPages() != null) {
                Iterator<Integer> iterator = pagesSetup.getCustomPages().iterator();

                try {
                    while(iterator.hasNext()) {
                        int custom = iterator.next().intValue();
                        // Custom pages outside 1..totalPages are silently dropped: with totalPages
                        // 4, custom pages [0,2,7] add only 2.
                        if (custom > 0 && custom <= totalPages && !result.containsItem(Integer.valueOf(custom))) {
                            result.addItem(Integer.valueOf(custom));
                        }
                    }
                } finally {
                    if (Operators.is(iterator, IDisposable.class)) {
                        ((IDisposable)iterator).dispose();
                    }

                }
            }
        } else {
            hasPageNumber = pageNumber != null;
            validPageNumber = pageNumber != null && pageNumber.intValue() > 0;
            boolean withinRange = pageNumber != null && pageNumber.intValue() <= totalPages;
            // A null page number, a page number of zero or less, or one beyond totalPages leaves
            // the result empty.
            if (hasPageNumber && validPageNumber && withinRange) {
                result.addItem(pageNumber.intValue());
            }
        }

        // First and last page can coincide, for example totalPages 1 adds page 1 twice, so
        // deduplication is still needed; sort then turns [5,1,3] into [1,3,5].
        result = distinctPages(result);
        result.sort();
        return result;
    }
}
