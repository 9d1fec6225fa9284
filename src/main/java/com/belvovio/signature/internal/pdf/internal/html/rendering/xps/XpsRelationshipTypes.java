package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

/**
 * Contains a number of constants for known XPS relationship types.
 */
public class XpsRelationshipTypes {
    /**
     * Gets the relationship type for Core Properties Part.
     */
    public static final String coreProperties = XpsNamespaces.relationships
            + "/metadata/core-properties";

    /**
     * Gets the relationship type for Signature Definitions.
     */
    public static final String signatureDefinitions = XpsNamespaces.xpsRoot
            + "/signature-definitions";

    /**
     * Gets the relationship type for the Discard Control relationship.
     */
    public static final String discardControl = XpsNamespaces.xps2005
            + "/discard-control";

    /**
     * Gets the relationship type for the DocumentStructure part.
     */
    public static final String documentStructure = XpsNamespaces.xps2005
            + "/documentstructure";

    /**
     * Gets the relationship type for the PrintTicket part.
     */
    public static final String printTicket = XpsNamespaces.xps2005
            + "/printticket";

    /**
     * Gets the relationship type to link from a FixedPage element to a resource
     * used by it.
     */
    public static final String requiredResource = XpsNamespaces.xps2005
            + "/required-resource";

    /**
     * Gets the relationship type for the Restricted Font relationship.
     */
    public static final String restrictedFont = XpsNamespaces.xps2005
            + "/restricted-font";

    /**
     * Gets the relationship type for the fixed representation.
     */
    public static final String fixedRepresentation = XpsNamespaces.xps2005
            + "/fixedrepresentation";

    /**
     * Gets the relationship type used in FixedPage parts to link to other parts,
     * such as Story Fragment Parts.
     */
    public static final String storyFragments = XpsNamespaces.xps2005
            + "/storyfragments";
}
