/*
 * Fixed set of message templates for tagged-structure errors, each a constant built through the
 * private constructor. Templates hold numbered placeholders such as {0} and {1}. getMessage fills
 * them from its arguments by position, while toString returns the raw template.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

/**
 * Exception messages.
 *
 */
public class TaggedPdfExceptionCode {
    public static final TaggedPdfExceptionCode Element_AppendingImpossible =
            new TaggedPdfExceptionCode("Appending structure element {0} into structure element {1} is impossible");
    public static final TaggedPdfExceptionCode RoleMap_StandardStructureTypeCanNotBeRemapped =
            new TaggedPdfExceptionCode("Standard structure type {0} can't be remapped");
    public static final TaggedPdfExceptionCode RoleMap_NonStandardStructureTypeAlreadyMapped =
            new TaggedPdfExceptionCode("Non-standard structure type {0} has already mapped on standard type {1}");
    public static final TaggedPdfExceptionCode StructureAttribute_AttributeCollectionIsAbsent =
            new TaggedPdfExceptionCode("Attribute collection of structure element is absent");
    public static final TaggedPdfExceptionCode StructureAttribute_AttributeOwnerMustBe =
            new TaggedPdfExceptionCode("Attribute owner is '{0}'. But must be '{1}'");
    public static final TaggedPdfExceptionCode StructureAttribute_DoesntAllowValue =
            new TaggedPdfExceptionCode("For attribute {0} doesn't allow to set {1} value");
    public static final TaggedPdfExceptionCode StructureAttribute_ArrayMustContainXElements =
            new TaggedPdfExceptionCode("Array must contain {0} elements");
    public static final TaggedPdfExceptionCode StructureAttribute_ValueWasNotInitialized =
            new TaggedPdfExceptionCode("Attribute value was not initialized");

    public static final TaggedPdfExceptionCode StructureElement_StructureElementIdCanNotBeNullOrEmpty =
            new TaggedPdfExceptionCode("Structure element ID can not be null or empty");
    public static final TaggedPdfExceptionCode StructureElement_StructureElementWithIdAlreadyExists =
            new TaggedPdfExceptionCode("Structure element with ID='{0}' already exists");
    private String message;

    /**
     * Private, so the constants below are the only instances.
     */
    private TaggedPdfExceptionCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The template with its placeholders left unfilled.
        return message;
    }

    /**
     * Fills placeholders by position, for example Element_AppendingImpossible.getMessage("P",
     * "Span") yields "Appending structure element P into structure element Span is impossible".
     */
    public String getMessage(String... args) {
        // messages use {n} placeholders
        String result = message;
        // A null array leaves the template unchanged.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Replaces every occurrence of {i}; a null argument becomes "null", surplus
                // arguments are ignored, and placeholders without an argument stay literal.
                result = result.replace("{" + i + "}", String.valueOf(args[i]));
            }
        }
        return result;
    }
}
