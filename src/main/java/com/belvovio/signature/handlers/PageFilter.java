package com.belvovio.signature.handlers;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;

import java.util.ArrayList;
import java.util.List;

public class PageFilter {
    /// <summary>
    /// Gets the allowed pages numbers list.
    /// </summary>
    /// <value>
    /// List of pages to handle
    /// </value>
    private List<Integer> allowedPages;
    public final List<Integer> getAllowedPages() {
            return allowedPages;
    }
    protected final void setAllowedPages(List<Integer> value) {
            allowedPages = value;
    }

	/// <summary>
	/// list with excluded signatures.
	/// </summary>
	/// <value>
	/// List of excluded signatures for each page
	/// </value>
   private Dictionary<Integer, List<Integer>> excludedPages;
    public final Dictionary<Integer, List<Integer>> getExcludedPages() {
            return excludedPages;
    }
    private void setExcludedPages(Dictionary<Integer, List<Integer>> value) {
            excludedPages = value;
    }

    /// <summary>
    /// Initializes a new instance of the PageFilter class.
    /// </summary>
    /// <param name="pageNumbers">The page numbers.</param>
    public PageFilter(List<Integer> pageNumbers) {
        // The page numbers are copied, so later changes to the caller's list do not affect the
        // filter. A null list throws NullPointerException.
        setAllowedPages(new ArrayList<Integer>(pageNumbers));
        // No exclusions exist at first; entries are keyed by page number.
        setExcludedPages(new Dictionary<Integer, List<Integer>>());
    }
	
	/// <summary>
    /// Determines whether the signature is allowed: it must be in the allowed list and not excluded for the page.
    /// </summary>
    /// <param name="page">The page number.</param>
    /// <param name="signature">The signature number.</param>
    public final boolean isAllowed(int page, Integer signature) {
        boolean result = getAllowedPages().contains(signature);
        // An exclusion list can only reject a signature that the allowed list has already
        // admitted.
        if (result && getExcludedPages().containsKey(page)) {
            result = !getExcludedPages().get_Item(page).contains(signature);
        }
        return result;
    }
}
