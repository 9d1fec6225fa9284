package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

/**
 * Holds the values given to the constructor. Nothing is validated, so null strings and any
 * supplement value are accepted. The setters are protected, open only to subclasses and this
 * package.
 */
public class CIDSystemInfo {

    private String registry;
    private String ordering;
    private int supplement;

    /// <summary>
    /// Initializes a new instance of the <see cref="CIDSystemInfo"/> class.
    /// </summary>
    /// <param name="registry">The registry.</param>
    /// <param name="ordering">The ordering.</param>
    /// <param name="supplement">The supplement.</param>
    public CIDSystemInfo(String registry, String ordering, int supplement) {
        this.registry = registry;
        this.ordering = ordering;
        this.supplement = supplement;
    }

    /// <summary>
    /// Gets or sets a string identifying the issuer of the character collection.
    /// </summary>
    /// <value>
    /// A <see cref="T:String"/> value.
    /// </value>
    public String getRegistry() {
        return registry;
    }

    protected void setRegistry(String value) {
        registry = value;
    }

    /// <summary>
    /// Gets or sets a string that uniquely names the character collection within the specified registry.
    /// </summary>
    /// <value>
    /// A <see cref="T:String"/> value.
    /// </value>
    public String getOrdering() {
        return ordering;
    }

    protected void setOrdering(String value) {
        ordering = value;
    }

    /// <summary>
    /// Gets or sets the supplement number of the character collection.
    /// </summary>
    /// <value>
    /// The <see cref="T:Integer"/> value.
    /// </value>
    public int getSupplement() {
        return supplement;
    }

    protected void setSupplement(int value) {
        supplement = value;
    }
}
