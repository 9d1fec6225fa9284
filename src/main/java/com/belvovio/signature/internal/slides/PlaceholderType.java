/*
 * Enumerates placeholder kinds as byte constants 0 through 15 and registers the same names and
 * values with the Enum registry, declaring Byte as the underlying type to match the fields.
 */
package com.belvovio.signature.internal.slides;

public final class PlaceholderType
        extends com.belvovio.signature.internal.compat.office.slides.ms.System.Enum 
{
    /**
     * Unlike PatternStyle and PersistenceType, this class has no negative NotDefined value: every
     * constant is non-negative, and Title takes 0, the default of an unset byte.
     */
    public final static byte Title = 0;

    public final static byte Body = 1;

    public final static byte CenteredTitle = 2;

    public final static byte Subtitle = 3;

    public final static byte DateAndTime = 4;

    public final static byte SlideNumber = 5;

    public final static byte Footer = 6;

    public final static byte Header = 7;

    public final static byte Object = 8;

    public final static byte Chart = 9;

    public final static byte Table = 10;

    public final static byte ClipArt = 11;

    public final static byte Diagram = 12;

    public final static byte Media = 13;

    public final static byte SlideImage = 14;

    public final static byte Picture = 15;
    
    /**
     * The static registration must list each field with its identical name and value. The string
     * "Object" passed here is only the name of the byte constant 8 and does not refer to
     * java.lang.Object.
     */
    static
    {
        com.belvovio.signature.internal.compat.office.slides.ms.System.Enum.register(new PlainEnumInfo(PlaceholderType.class, Byte.class)
        {
            {
                this.addConstant("Title", 0L);
                this.addConstant("Body", 1L);
                this.addConstant("CenteredTitle", 2L);
                this.addConstant("Subtitle", 3L);
                this.addConstant("DateAndTime", 4L);
                this.addConstant("SlideNumber", 5L);
                this.addConstant("Footer", 6L);
                this.addConstant("Header", 7L);
                this.addConstant("Object", 8L);
                this.addConstant("Chart", 9L);
                this.addConstant("Table", 10L);
                this.addConstant("ClipArt", 11L);
                this.addConstant("Diagram", 12L);
                this.addConstant("Media", 13L);
                this.addConstant("SlideImage", 14L);
                this.addConstant("Picture", 15L);

            }
        });
    }

    private PlaceholderType()
    {
    }
}
