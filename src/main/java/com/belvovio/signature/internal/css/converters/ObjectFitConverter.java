/*
 * Maps the four object-fit keywords fill, hidden, meet and slice to ObjectFit constants and
 * formats them back. tryParse normalizes the input, finds its position in a static StringIndexMap
 * with indexOf and switches on it; format switches on the constant's getValue() number.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ObjectFit;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class ObjectFitConverter extends KeywordConverter<ObjectFit>
{
    /**
     * List positions are tryParse's case numbers: fill 0, hidden 1, meet 2, slice 3.
     */
    private static final StringIndexMap objectFitKeywords = new StringIndexMap
                                                                (
                                                                    "fill",
                                                                    "hidden",
                                                                    "meet",
                                                                    "slice"
                                                                );

    @Override
    public boolean tryParse(String value, ObjectFit[] result)
    {
        // "meet", for example, resolves to 2 and stores MEET; unknown text returns false with
        // result[0] unchanged.
        switch (objectFitKeywords.indexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = ObjectFit.FILL;
                return true;
            case 1:
                result[0] = ObjectFit.HIDDEN;
                return true;
            case 2:
                result[0] = ObjectFit.MEET;
                return true;
            case 3:
                result[0] = ObjectFit.SLICE;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(ObjectFit value)
    {
        // Numbers 0 to 3 each give one keyword.
        switch (value.getValue())
        {
            case 0:
                return "fill";
            case 1:
                return "hidden";
            case 2:
                return "meet";
            case 3:
                return "slice";
            default:
                // Values outside 0 to 3 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
