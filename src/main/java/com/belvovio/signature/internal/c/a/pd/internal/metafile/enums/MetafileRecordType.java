package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

/**
 Metafile Record Types.

 **/
public final class MetafileRecordType extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{

    /**
     * The fields are short codes written in hex, and the table repeats them in decimal. For
     * example, AddClippingRegion is 0x0058 in both places, which is 88.
     */
    static
    {
        register(new com.belvovio.signature.internal.c.a.pd.internal.metafile.enums.MetafileRecordType.MetafileRecordTypeTable());
    }


    /** 
     Add clip region.

  **/
    public static final short AddClippingRegion = (short)0x0058;
    /** 
     Add global transformation matrix.

  **/
    public static final short AddGlobalTransform = (short)0x005e;
    /** 
     Beginning of an embedded data object.

  **/
    public static final short BeginEmbedded = (short)0x0016;
    /** 
     Beginning of a group.

  **/
    public static final short BeginGroup = (short)0x000d;
    /** 
     Beginning of a layer record.

  **/
    public static final short BeginLayer = (short)0x000b;
    /** 
     Beginning of the page record.

  **/
    public static final short BeginPage = (short)0x0009;
    /** 
     Beginning of a paragraph.

  **/
    public static final short BeginParagraph = (short)0x0063;
    /** 
     Beginning of a new procedure.

  **/
    public static final short BeginProcedure = (short)0x0011;
    /** 
     Beginning of a group of text objects.

  **/
    public static final short BeginTextGroup = (short)0x0048;
    /** 
     Beginning of a new text string.

  **/
    public static final short BeginTextObject = (short)0x0046;
    /** 
     Beginning of a text stream.

  **/
    public static final short BeginTextStream = (short)0x0014;
    /** 
     Character information.

  **/
    public static final short CharInfo = (short)0x0065;
    /** 
     A stream of characters.

  **/
    public static final short Characters = (short)0x0066;
    /** 
     Clear clip region.

  **/
    public static final short ClearClipping = (short)0x005a;
    /** 
     Comment for the current layer.

  **/
    public static final short Comment = (short)0x0002;
    /** 
     Draw image.

  **/
    public static final short DrawImage = (short)0x0045;
    /** 
     Draw characters.

  **/
    public static final short DrawChars = (short)0x0041;
    /** 
     Draw ellipse.

  **/
    public static final short Ellipse = (short)0x0042;
    /** 
     End of an embedded data object.

  **/
    public static final short EndEmbedded = (short)0x0017;
    /** 
     End of a group.

  **/
    public static final short EndGroup = (short)0x000e;
    /** 
     End of a layer record.

  **/
    public static final short EndLayer = (short)0x000c;
    /** 
     End of the page record.

  **/
    public static final short EndPage = (short)0x000a;
    /** 
     The end of a paragraph.

  **/
    public static final short EndParagraph = (short)0x0064;
    /** 
     The end of a section.

  **/
    public static final short EndSection = (short)0x0012;
    /** 
     End of a group of text objects.

  **/
    public static final short EndTextGroup = (short)0x0049;
    /** 
     The end of a text string.

  **/
    public static final short EndTextObject = (short)0x0047;
    /** 
     The end of a text stream.

  **/
    public static final short EndTextStream = (short)0x0015;
    /** 
     Jump - absolute.

  **/
    public static final short JumpAbsolute = (short)0x006f;
    /** 
     Draw polycurve.

  **/
    public static final short PolyCurve = (short)0x0043;
    /** 
     Pop mapping mode.

  **/
    public static final short PopMappingMode = (short)0x005c;
    /** 
     Pop a tint from the tints "stack".

  **/
    public static final short PopTint = (short)0x0068;
    /** 
     Push mapping mode.

  **/
    public static final short PushMappingMode = (short)0x005b;
    /** 
     Pushes a tint into the tints "stack".

  **/
    public static final short PushTint = (short)0x0067;
    /** 
     Draw rectangle.

  **/
    public static final short Rectangle = (short)0x0044;
    /** 
     Remove last clip region.

  **/
    public static final short RemoveLastClippingRegion = (short)0x0059;
    /** 
     Restore last global transformation matrix.

  **/
    public static final short RestoreLastGlobalTransfo = (short)0x005f;
    /** 
     Sets character styles.

  **/
    public static final short SetCharStyle = (short)0x0055;
    /** 
     Set global transformation matrix.

  **/
    public static final short SetGlobalTransfo = (short)0x005d;
    /** 
     Simple text.

  **/
    public static final short SimpleWideText = (short)0x0056;
    /** 
     Creates the text frame for following text streams.

  **/
    public static final short TextFrame = (short)0x0062;
	
	
    private MetafileRecordType()
    {
    }
    
    /**
     * Every field must appear here under the same name and the same number. A mismatch makes a
     * name lookup and the numeric value disagree.
     */
    private static final class MetafileRecordTypeTable extends ConstantBinding
    {
        public MetafileRecordTypeTable()
        {
            // Short.class matches the declared type of the fields, so any new code must fit in a
            // signed 16-bit value.
            super(MetafileRecordType.class, Short.class);
            // Each value is the decimal form of the hex field: 0x005e is 94, 0x0016 is 22, 0x000d
            // is 13.
            addConstant("AddClippingRegion", 88L);
            addConstant("AddGlobalTransform", 94L);
            addConstant("BeginEmbedded", 22L);
            addConstant("BeginGroup", 13L);
            addConstant("BeginLayer", 11L);
            addConstant("BeginPage", 9L);
            addConstant("BeginParagraph", 99L);
            addConstant("BeginProcedure", 17L);
            addConstant("BeginTextGroup", 72L);
            addConstant("BeginTextObject", 70L);
            addConstant("BeginTextStream", 20L);
            addConstant("CharInfo", 101L);
            addConstant("Characters", 102L);
            addConstant("ClearClipping", 90L);
            addConstant("Comment", 2L);
            addConstant("DrawImage", 69L);
            addConstant("DrawChars", 65L);
            addConstant("Ellipse", 66L);
            addConstant("EndEmbedded", 23L);
            addConstant("EndGroup", 14L);
            addConstant("EndLayer", 12L);
            addConstant("EndPage", 10L);
            addConstant("EndParagraph", 100L);
            addConstant("EndSection", 18L);
            addConstant("EndTextGroup", 73L);
            addConstant("EndTextObject", 71L);
            addConstant("EndTextStream", 21L);
            addConstant("JumpAbsolute", 111L);
            addConstant("PolyCurve", 67L);
            addConstant("PopMappingMode", 92L);
            addConstant("PopTint", 104L);
            addConstant("PushMappingMode", 91L);
            addConstant("PushTint", 103L);
            addConstant("Rectangle", 68L);
            addConstant("RemoveLastClippingRegion", 89L);
            // The name is spelled RestoreLastGlobalTransfo, the same as the field. The table entry
            // and the field must keep identical spelling.
            addConstant("RestoreLastGlobalTransfo", 95L);
            addConstant("SetCharStyle", 85L);
            addConstant("SetGlobalTransfo", 93L);
            addConstant("SimpleWideText", 86L);
            addConstant("TextFrame", 98L);
        }
    }
}
