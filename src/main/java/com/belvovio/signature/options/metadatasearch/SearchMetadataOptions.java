/*
 * Base for metadata search options: it sets a default page, signature type and empty name filter,
 * limits searching to page 1, and decides through matchesName whether a metadata entry name passes
 * the filter given by getName and getNameMatchType.
 */
package com.belvovio.signature.options.metadatasearch;

import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents a base abstract class for metadata search options.
 *
 */
public abstract class SearchMetadataOptions extends SearchOptions {
    private String name;
    /**
     * Selects the comparison used in matchesName; only 0 to 3 are handled, and any other value
     * makes a non-empty filter reject the name.
     */
    private int nameMatchType;

    @Public
    public final String getName() {
        return name;
    }

    @Public
    public final void setName(String value) {
        name = value;
    }

    @Public
    public final int getNameMatchType() {
        return nameMatchType;
    }

    @Public
    public final void setNameMatchType(int value) {
        nameMatchType = value;
    }

    @Public
    public SearchMetadataOptions() {
        // Runs before any subclass constructor body, so subclasses start from these defaults.
        initDefaults();
    }

    private void initDefaults() {
        setDocumentPageNumber(1);
        setSignatureType(6);
        setName(StringExtensions.Empty);
        setNameMatchType(0);
    }

    @Override
    public List<Integer> getPagesToSearch(int pageCount) {
        // Always returns the single page 1, whatever page count is passed in.
        List<Integer> result = new List<Integer>();
        result.addItem(1);
        return result;
    }

    public final boolean matchesName(MetadataSignatureCollection signatures, String name) {
        // When the collection contains the name the result is false; only other names go on to the
        // filter checks.
        boolean foundByName = !signatures.contains(name);

        if (foundByName) {
            // An empty or null filter accepts every name that reaches this point.
            foundByName = StringExtensions.isNullOrEmpty(getName());

            if (!foundByName) {
                // 0 - exact, 1 - starts with, 2 - ends with, 3 - contains; case-insensitive
                switch (getNameMatchType()) {
                    case 0:
                        // Both sides are lowercased first, so with filter "auth" the name "Author"
                        // fails here but passes case 1, since "author" starts with "auth".
                        foundByName = StringExtensions.equals(StringExtensions.toLower(name), StringExtensions.toLower(getName()));
                        break;
                    case 1:
                        foundByName = StringExtensions.startsWith(StringExtensions.toLower(name), StringExtensions.toLower(getName()));
                        break;
                    case 2:
                        foundByName = StringExtensions.endsWith(StringExtensions.toLower(name), StringExtensions.toLower(getName()));
                        break;
                    case 3:
                        foundByName = StringExtensions.contains(StringExtensions.toLower(name), StringExtensions.toLower(getName()));
                        break;
                    default:
                        foundByName = false;
                        break;
                }
            }
        }

        return foundByName;
    }
}
