/*
 * Compares one fixed text against other strings, first by a prefix test and then by a
 * culture-aware comparison. When ignoreCase is set the prefix test is String.startsWith, otherwise
 * ArrayUtil.startsWithInvariant; the comparison flag passed on is always the opposite of
 * ignoreCase. Shared strings that carry a sort key are compared through a collation key that is
 * built once for the text and cached.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.cells.platform.lang.StringUtil;
import com.belvovio.signature.internal.dateformat.util.ArrayUtil;

class CollatedStringMatcher implements ReferenceResolver {
    private final String text;
    private final boolean ignoreCase;
    private final GlobalizationSettings globalizationSettings;
    /**
     * Built lazily from text; since text and ignoreCase are final, the cached key stays valid.
     */
    private Comparable collationKey;

    public CollatedStringMatcher(String text, boolean ignoreCase, GlobalizationSettings globalizationSettings) {
        this.text = text;
        this.ignoreCase = ignoreCase;
        this.globalizationSettings = globalizationSettings;
    }

    @Override
    public boolean matches(String str) {
        if (this.ignoreCase) {
            if (str.startsWith(this.text)) {
                return true;
            }
        } else if (ArrayUtil.startsWithInvariant(str, this.text)) {
            return true;
        }
        // After a failed prefix test, equality needs GlobalizationSettings; without them the
        // answer is false.
        return this.globalizationSettings != null && this.globalizationSettings.compare(this.text, str, !this.ignoreCase) == 0;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    public String getReference() {
        return this.text;
    }

    @Override
    public boolean matchesValue(StringValue sharedString) {
        if (this.ignoreCase) {
            if (sharedString.getText().startsWith(this.text)) {
                return true;
            }
        } else if (ArrayUtil.startsWithInvariant(sharedString.getText(), this.text)) {
            return true;
        }
        if (this.globalizationSettings == null) {
            return false;
        }
        // A sort key lets the cached collation key be compared directly instead of comparing the
        // strings on each call.
        if (sharedString.getSortKey() != null) {
            if (this.collationKey == null) {
                this.collationKey = this.globalizationSettings.getCollationKey(this.text, !this.ignoreCase);
            }
            return this.collationKey.compareTo(sharedString.getSortKey()) == 0;
        }
        return this.globalizationSettings.compare(this.text, sharedString.getText(), !this.ignoreCase) == 0;
    }

    @Override
    public int indexOfName(String name) {
        // Returns 0 for a prefix match, otherwise the comparison result; without
        // GlobalizationSettings, StringUtil.compare is used.
        if (this.ignoreCase) {
            if (name.startsWith(this.text)) {
                return 0;
            }
        } else if (ArrayUtil.startsWithInvariant(name, this.text)) {
            return 0;
        }
        if (this.globalizationSettings == null) {
            return StringUtil.compare(this.text, name, !this.ignoreCase);
        }
        return this.globalizationSettings.compare(this.text, name, !this.ignoreCase);
    }

    @Override
    public int indexOf(StringValue sharedString) {
        if (this.ignoreCase) {
            if (sharedString.getText().startsWith(this.text)) {
                return 0;
            }
        } else if (ArrayUtil.startsWithInvariant(sharedString.getText(), this.text)) {
            return 0;
        }
        if (this.globalizationSettings == null) {
            return StringUtil.compare(this.text, sharedString.getText(), !this.ignoreCase);
        }
        if (sharedString.getSortKey() != null) {
            if (this.collationKey == null) {
                this.collationKey = this.globalizationSettings.getCollationKey(this.text, !this.ignoreCase);
            }
            return this.collationKey.compareTo(sharedString.getSortKey());
        }
        return this.globalizationSettings.compare(this.text, sharedString.getText(), !this.ignoreCase);
    }
}
