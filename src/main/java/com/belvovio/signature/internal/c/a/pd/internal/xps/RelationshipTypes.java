package com.belvovio.signature.internal.c.a.pd.internal.xps;

/**
 * The static class that defines XML Digital Signature-specific relationship types.
 */
class RelationshipTypes {

    /// <summary>
    /// Represents a type of relationship between the package and digital signature part.
    /// </summary>
    public static final String signature =
        "http://schemas.openxmlformats.org/package/2006/relationships/digit" +
        "al-signature/signature";


    /// <summary>
    /// Represents a type of relationship between the package and digital certificate part.
    /// </summary>
    public static final String certificate =
        "http://schemas.openxmlformats.org/package/2006/relationships/digit" +
        "al-signature/certificate";

    /// <summary>
    /// Represents a type of relationship between the package and digital signature origin part.
    /// </summary>
    public static final String origin =
        "http://schemas.openxmlformats.org/package/2006/relationships/digit" +
        "al-signature/origin";

    /// <summary>
    /// Represents a type of relationship between the package and package thumbnail part.
    /// </summary>
    public static final String thumbnail =
        "http://schemas.openxmlformats.org/package/2006/relationships/meta" +
        "data/thumbnail";

    /// <summary>
    /// Represents a type of relationship between the package and core properties part.
    /// </summary>
	public static final String coreProperties =
		"http://schemas.openxmlformats.org/package/2006/relationships/meta" +
		"data/core-properties";
}
