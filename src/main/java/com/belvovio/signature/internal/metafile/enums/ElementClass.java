package com.belvovio.signature.internal.metafile.enums;

/**
 * The kinds of elements recognized by the Metafile format.
 */
public enum ElementClass
{
    /** Delimiter element. */
    DelimiterElement,

    /** Metafile descriptor elements. */
    MetafileDescriptorElements,

    /** Picture descriptor elements. */
    PictureDescriptorElements,

    /** Control elements. */
    ControlElements,

    /** Graphical primitive elements. */
    GraphicalPrimitiveElements,

    /** Attribute elements. */
    AttributeElements,

    /** Escape element. */
    EscapeElement,

    /** External elements. */
    ExternalElements,

    /** Segment control and segment attribute elements. */
    SegmentControlandSegmentAttributeElements,

    /** Application structure descriptor elements. */
    ApplicationStructureDescriptorElements,

    /** Reserved for future use. */
    ReservedForFutureUse1,

    /** Reserved for future use. */
    ReservedForFutureUse2,

    /** Reserved for future use. */
    ReservedForFutureUse3,

    /** Reserved for future use. */
    ReservedForFutureUse4,

    /** Reserved for future use. */
    ReservedForFutureUse5,

    /** Reserved for future use. */
    ReservedForFutureUse6
}
