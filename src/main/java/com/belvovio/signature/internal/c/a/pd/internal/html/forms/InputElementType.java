/*
 * Defines the input types as int constants from 1 to 22, in the same order as the names in
 * InputElement's table. Each constant is registered with EnumBase under its name when the class
 * loads. That registration is what lets EnumHelper.getName turn a type into text for
 * InputElement's exception messages. No constant is 0, the value InputElement uses for an
 * unrecognized type attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class InputElementType extends EnumBase {
    public static final int Hidden = 1;
    public static final int Text = 2;
    public static final int Search = 3;
    public static final int Telephone = 4;
    public static final int Url = 5;
    public static final int Email = 6;
    public static final int Password = 7;
    public static final int Date = 8;
    public static final int Month = 9;
    public static final int Week = 10;
    public static final int Time = 11;
    public static final int LocalDateTime = 12;
    public static final int Number = 13;
    public static final int Range = 14;
    public static final int Color = 15;
    public static final int Checkbox = 16;
    public static final int Radio = 17;
    public static final int File = 18;
    public static final int Submit = 19;
    public static final int Image = 20;
    public static final int Reset = 21;
    public static final int Button = 22;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private InputElementType() {
    }

    static {
        // Each constant is added boxed as a Long under a name spelled like its field, which keeps
        // names given by EnumHelper in step with the field names.
        register(new EnumDefinition(InputElementType.class, Integer.class) {
            {
                add("Hidden", Long.valueOf(Hidden));
                add("Text", Long.valueOf(Text));
                add("Search", Long.valueOf(Search));
                add("Telephone", Long.valueOf(Telephone));
                add("Url", Long.valueOf(Url));
                add("Email", Long.valueOf(Email));
                add("Password", Long.valueOf(Password));
                add("Date", Long.valueOf(Date));
                add("Month", Long.valueOf(Month));
                add("Week", Long.valueOf(Week));
                add("Time", Long.valueOf(Time));
                add("LocalDateTime", Long.valueOf(LocalDateTime));
                add("Number", Long.valueOf(Number));
                add("Range", Long.valueOf(Range));
                add("Color", Long.valueOf(Color));
                add("Checkbox", Long.valueOf(Checkbox));
                add("Radio", Long.valueOf(Radio));
                add("File", Long.valueOf(File));
                add("Submit", Long.valueOf(Submit));
                add("Image", Long.valueOf(Image));
                add("Reset", Long.valueOf(Reset));
                add("Button", Long.valueOf(Button));
            }
        });
    }
}
