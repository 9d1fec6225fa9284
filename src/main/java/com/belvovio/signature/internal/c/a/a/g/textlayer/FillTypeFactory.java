/*
 * Builds the record array for a fill: a descriptor chosen by fill type, then a label with the
 * default text, then the eight shared records from BrushFactory with encoding value 0, ten records
 * in all.
 */
package com.belvovio.signature.internal.c.a.a.g.textlayer;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.gradient.FillType;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorBase;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StampSettings;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.imaging.drawing.core.system.ClassNames;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.drawing.core.Color2;

public final class FillTypeFactory
{
    /**
     * A fill type other than 0, 1 or 2 makes createFill throw before any further record is built.
     */
    public static SignatureRecord[] createFills(int fillType)
    {
        ItemList2<SignatureRecord> fillRecords = new ItemList2<SignatureRecord>();
        fillRecords.addItem(createFill(fillType));
        fillRecords.addItem(BrushFactory.createLabel(StringUtils.DEFAULT_TEXT));
        fillRecords.addAll(BrushFactory.createItemList(0));
        return fillRecords.toArray(new SignatureRecord[0]);
    }

    /**
     * Type 0 gives a colour descriptor built from a copy of a known colour, type 1 gives gradient
     * settings with defaults, and type 2 gives stamp settings with the default text in both
     * fields.
     */
    private static DescriptorBase createFill(int fillType)
    {
        DescriptorBase fillDescriptor;
        if (fillType == 0)
        {
            fillDescriptor = new DescriptorResource(Color2.fromKnownColorIndex35().copy());
        }
        else if (fillType == 1)
        {
            fillDescriptor = new GradientSettingsResource();
        }
        else if (fillType == 2)
        {
            fillDescriptor = new StampSettings(StringUtils.DEFAULT_TEXT, StringUtils.DEFAULT_TEXT);
        }
        else
        {
            // The error message shows the value as FillType names it, through ClassNames.
            throw new CodecException(StringUtils.concat(new String[] { "FillType '", ClassNames.toString(FillType.class, fillType),
                    "' is not supported." }));
        }
        
        return fillDescriptor;
    }
}
