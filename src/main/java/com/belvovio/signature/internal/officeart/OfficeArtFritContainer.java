/*
 * Configures a ContainerRecord for OfficeArtFritRecord children: it supplies the template used to
 * check the next header, the header to write and a factory that creates each child.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

/**
 * Container record of OfficeArtFritRecord entries.
 * 
 */
public class OfficeArtFritContainer extends ContainerRecord
{
    public static OfficeArtRecordHeaderMatcher newHeaderTemplate()
    {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short)0);
        template.setType(0xF118);
        return template;
    }
    
    @Override
    protected void checkHeader(BinaryReader reader)
    {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(newHeaderTemplate(), reader))
        {
            throw new FormatException2("'OfficeArtFritContainer' structure is not valid");
        }
    }

    @Override
    protected OfficeArtRecordHeader buildHeader() 
    {
        OfficeArtRecordHeader header = newHeaderTemplate().toRecordHeader();
        // The instance carries the child count, so 3 children give instance 3; the template sets
        // no length, so it is 0 here.
        header.setInstance((short)this.getChildren().size());
        return header;
    }

    @Override
    protected AbstractMlVisitor createChild() 
    {
        return new OfficeArtFritRecord();
    }
}
