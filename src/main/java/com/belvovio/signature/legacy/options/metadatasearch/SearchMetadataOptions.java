/*
 * Base options for searching metadata properties by name. The constructor fixes page number 1 and
 * type 6 and starts with an empty name and match type 0. getPages always selects page 1 alone.
 * matches() first rejects properties that are already in the collection and then tests the name by
 * the chosen match type.
 */
package com.belvovio.signature.legacy.options.metadatasearch;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * 
 * Search the only metadata in property value.
 * 
 */
public abstract class SearchMetadataOptions extends SearchOptions {
    /**
     * Get property name.
     * 
     * @return property name.
     */
    private String name;

    @Public
    public final String getName() {
        return name;
    }

    /**
     * Set property name.
     * 
     */
    @Public
    public final void setName(String value) {
        name = value;
    }

    /**
     * Get string match type of property name.
     * 
     * @return match type of property name.
     */
    private int nameMatchType;

    @Public
    public final int getNameMatchType() {
        return nameMatchType;
    }

    /**
     * Set match type of property name.
     * 
     */
    @Public
    public final void setNameMatchType(int value) {
        nameMatchType = value;
    }

    /**
     * Initializes new instance of this class.
     */
    @Public
    public SearchMetadataOptions() {
        super();
        this.initialize();
    }

    private void initialize() {
        setDocumentPageNumber(1);
        setType(6);
        // With an empty name, matches() accepts every property that is not already in the
        // collection.
        setName(StringExtensions.Empty);
        setNameMatchType(0);
    }

    @Override
    public List<Integer> getPages(int pagesCount) {
        // pagesCount is ignored: the result is always the single page 1, even for a count of 0.
        List<Integer> pageSelection = new List<Integer>();
        pageSelection.addItem(1);
        return pageSelection;
    }

    public final boolean matches(MetadataSignatureCollection metadataList,
            String propertyName) {
        // A property that is already present in the collection never matches; only new names go on
        // to the name test.
        boolean result = !metadataList.contains(propertyName);
        if (result) {
            // A null or empty name accepts the property without looking at the match type.
            result = StringExtensions.isNullOrEmpty(getName());
            if (!result) {
                // Types 0 to 3 pick the comparison; any other value never matches. Both names pass
                // through the same toLowerInvariant conversion before the comparison.
                switch (this.getNameMatchType()) {
                case 1:
                    // For example, name "Auth" and property "Author" compare as "author" starting
                    // with "auth", so the result is true.
                    result = StringExtensions.startsWith(
                            StringExtensions.toLowerInvariant(propertyName),
                            StringExtensions.toLowerInvariant(this.getName()));
                    break;
                case 2:
                    // For example, name "HOR" matches "Author" because "author" ends with "hor".
                    result = StringExtensions.endsWith(StringExtensions.toLowerInvariant(propertyName),
                            StringExtensions.toLowerInvariant(this.getName()));
                    break;
                case 3:
                    result = StringExtensions.contains(StringExtensions.toLowerInvariant(propertyName),
                            StringExtensions.toLowerInvariant(this.getName()));
                    break;
                case 0:
                    // Exact match apart from letter case: "AUTHOR" and "author" are equal after
                    // both are lowered.
                    result = StringExtensions.equals(StringExtensions.toLowerInvariant(propertyName),
                            StringExtensions.toLowerInvariant(this.getName()));
                    break;
                default:
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
