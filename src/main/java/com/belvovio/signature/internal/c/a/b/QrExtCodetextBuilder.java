/*
 * Builds a QR extended codetext from an ordered list of segments held by the inherited builder:
 * plain text, ECI-tagged text and the two FNC1 markers. getExtendedCodetext walks the segments in
 * insertion order and renders each as an escaped string, so the order of the add calls is the
 * order of the output. When the inherited isPlainAfterEci check is true for a segment's index, a
 * six-zero backslash escape is put in front of plain and FNC1 segments.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.barcode.core.internal.lang.TypeOperators;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.ConvertHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.IntHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.StringHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.text.TextBuilder;

/**
 * Builder of Extended Codetexts for QR Barcodes.
 */

public class QrExtCodetextBuilder extends ExtCodetextBuilder
{
    String firstPositionFnc1Text(Segment segment, boolean withBom)
    {
        String result = "";
        if (withBom)
        {
            // In Java source this literal is a backslash followed by six zeros, the same shape as
            // the six-digit escape that escapedText writes for an ECI number.
            result = StringHelper.concat(result, "\\000000");
        }
        return StringHelper.concat(result, "<FNC1>");
    }

    String secondPositionFnc1Text(Segment segment, boolean withBom)
    {
        // The segment is expected to be a Fnc1SecondPosition; its stored identifier is wrapped in
        // parentheses after the marker, for example <FNC1>(01).
        Fnc1SecondPosition value = TypeOperators.as(segment, Fnc1SecondPosition.class);
        String result = "";
        if (withBom)
        {
            result = StringHelper.concat(result, "\\000000");
        }
        return StringHelper.concat(result, StringHelper.concat(new String[]{"<FNC1>(", value.text, ")"}));
    }

    String escapedText(Segment segment)
    {
        EciSegment eciSegment = TypeOperators.as(segment, EciSegment.class);
        // The ECI number is zero-padded to six digits after a backslash, and slashes in the text
        // are doubled; for example, ECI 26 with text a/b gives \000026a//b.
        String result = StringHelper.concat(new String[]{"\\", IntHelper.format(eciSegment.eci, "D6")});
        return StringHelper.concat(result, StringHelper.replace(eciSegment.text, "/", "//"));
    }

    String structuredText(Segment segment, boolean withBom)
    {
        PlainSegment plainSegment = TypeOperators.as(segment, PlainSegment.class);
        String result = "";
        if (withBom)
        {
            result = StringHelper.concat(result, "\\000000");
        }
        // Slashes are doubled first, and then a literal <FNC1> in user text becomes </FNC1> so it
        // is not read as a real marker. Done the other way round, the slash inside the inserted
        // </FNC1> would also be doubled.
        return StringHelper.concat(result,
            StringHelper.replace(StringHelper.replace(plainSegment.text, "/", "//"), "<FNC1>", "</FNC1>"));
    }

    public void addFNC1FirstPosition()
    {
        this.segments.addItem(new Fnc1FirstPosition());
    }

    public void addFNC1SecondPosition(String applicationIdentifier)
    {
        boolean isNumeric = true;
        boolean isAllowedLetters = false;
        try
        {
            // A parsed number of 99 or less is accepted; a value such as 100 leaves both flags
            // false and throws below.
            isNumeric = 99 >= ConvertHelper.parseNumber(applicationIdentifier);
        }
        catch (RuntimeException ex)
        {
            // not a number: a single Latin letter is accepted instead
            isNumeric = false;
            // The single-letter rule is tried only when parsing throws. For example, "A" is
            // accepted, while "AB" fails the length check.
            isAllowedLetters = 1 == applicationIdentifier.length();
            if (isAllowedLetters == true)
            {
                char letter = applicationIdentifier.charAt(0);
                isAllowedLetters = letter >= 'a' && letter <= 'z' || letter >= 'A' && letter <= 'Z';
            }
        }

        if (!isNumeric && !isAllowedLetters)
        {
            throw new BarCodeException(StringHelper.concat(new String[]{"Incorrect value of FNC1 in second position:", applicationIdentifier}));
        }

        this.segments.addItem(new Fnc1SecondPosition(applicationIdentifier));
    }

    public void addFNC1GroupSeparator()
    {
        // The group separator is the ASCII GS control character, added as a plain segment, so it
        // is rendered through structuredText like any other plain text.
        addPlainCodetext("\u001d");
    }

    @Override
    public String getExtendedCodetext()
    {
        TextBuilder result = new TextBuilder();
        for (int i = 0; i < this.segments.size(); i++)
        {
            // needBom is worked out for every segment, but only the plain and FNC1 renderers use
            // it; ECI segments always begin with their own six-digit escape.
            boolean needBom = isPlainAfterEci(i);
            // The four type checks are separate ifs, so a segment of any other type adds nothing
            // to the output.
            if (TypeOperators.is(this.segments.getItem(i), PlainSegment.class))
            {
                result.append(structuredText(this.segments.getItem(i), needBom));
            }
            if (TypeOperators.is(this.segments.getItem(i), EciSegment.class))
            {
                result.append(escapedText(this.segments.getItem(i)));
            }
            if (TypeOperators.is(this.segments.getItem(i), Fnc1FirstPosition.class))
            {
                result.append(firstPositionFnc1Text(this.segments.getItem(i), needBom));
            }
            if (TypeOperators.is(this.segments.getItem(i), Fnc1SecondPosition.class))
            {
                result.append(secondPositionFnc1Text(this.segments.getItem(i), needBom));
            }
        }
        return result.toString();
    
    }

    static class Fnc1FirstPosition extends Segment
    {
    }

    static class Fnc1SecondPosition extends Segment
    {
        public String text;

        public Fnc1SecondPosition(String text)
        {
            super();
            this.text = text;
        }
    }
}
