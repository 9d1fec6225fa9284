package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Represents the abstract class from which all pseudo class selectors should
/// derive.
/// </summary>
public abstract class PseudoClassSelector extends AbstractSelectorCondition
        implements SelectorCondition {
    /**
     * Names are stored without the leading colon; getSelectorText adds it.
     */
    public static final String LINK = "link";
    public static final String FIRST_CHILD = "first-child";
    public static final String LAST_CHILD = "last-child";
    public static final String ONLY_CHILD = "only-child";
    public static final String NO_SUBSTANTIAL_BEFORE = "no-substantial-before";
    public static final String NO_SUBSTANTIAL_AFTER = "no-substantial-after";
    public static final String FIRST_OF_TYPE = "first-of-type";
    public static final String LAST_OF_TYPE = "last-of-type";
    public static final String ONLY_OF_TYPE = "only-of-type";
    public static final String ROOT = "root";
    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";
    public static final String CHECKED = "checked";
    public static final String EMPTY = "empty";
    public static final String BLANK = "blank";
    public static final String VALID = "valid";
    public static final String INVALID = "invalid";
    public static final String REQUIRED = "required";
    public static final String OPTIONAL = "optional";
    public static final String IN_RANGE = "in-range";
    public static final String OUT_OF_RANGE = "out-of-range";
    public static final String READ_ONLY = "read-only";
    public static final String READ_WRITE = "read-write";
    public static final String INDETERMINATE = "indeterminate";
    public static final String DIR = "dir";
    public static final String NOT = "not";
    public static final String NTH_CHILD = "nth-child";
    public static final String NTH_LAST_CHILD = "nth-last-child";
    public static final String NTH_OF_TYPE = "nth-of-type";
    public static final String NTH_LAST_OF_TYPE = "nth-last-of-type";
    public static final String LANG = "lang";
    /// <summary>
    /// The name of the pseudo class.
    /// </summary>
    private String pseudoName;


    /// <summary>
    /// Initializes a new instance of the PseudoClassSelector class.
    /// </summary>
    /// <param name="pseudoName">The name to use.</param>
    protected PseudoClassSelector(String pseudoName) {
        // The name is stored as given and not checked against the constants above.
        this.pseudoName = pseudoName;
    }


    /// <summary>
    /// Gets the specificity of the pseudo class.
    /// </summary>
    @Override
    public int getSpecificity() {
        // Every pseudo-class weighs 10 whatever its name; a subclass needing another weight must
        // override this.
        return 10;
    }

    /// <summary>
    /// Gets the type of the selector condition.
    /// </summary>
    @Override
    public short getType() {
        // Condition type 10 is shared by all pseudo-class conditions; the name, not the type,
        // tells them apart.
        return 10;
    }

    /// <summary>
    /// Gets a text representation of the pseudo class selector, e.g. :root.
    /// </summary>
    @Override
    public String getSelectorText() {
        // e.g. pseudoName "first-child" gives ":first-child".
        return StringHelper.concat(new Object[]{':', pseudoName});
    }

    /// <summary>
    /// Gets the name of the pseudo class.
    /// </summary>
    @Override
    public String getPseudoName() {
        return pseudoName;
    }
}
