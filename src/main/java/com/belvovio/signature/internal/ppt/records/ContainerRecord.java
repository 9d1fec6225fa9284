/*
 * A container record whose children are added and queried by kind. The constructor fixes the
 * header to type 5000 and instance 0. addSubRecord appends a new child chosen by a number. The
 * getters and findByName walk the children list in order and filter children by class, or by the
 * type and content of each child's own children.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class ContainerRecord extends ContainerRecord4
{
    public ContainerRecord()
    {
        getHeader().setRecordType(5000);
        getHeader().setInstance((short) 0);
    }

    /**
     * Case 0 builds a NumberingRecord and marks this container modified. Cases 1 and 2 build an
     * EmptyRecord. For any other number, record stays null and that null is still added to the
     * children.
     */
    final void addSubRecord(int verNumber)
    {
        ExternalObjectContainer2 record = null;
        switch (verNumber)
        {
            case 0:
                this.setModified(true);
                record = new NumberingRecord();
                record.initEnvironment(verNumber);
                break;
            case 1:
            case 2:
                record = new EmptyRecord();
                record.initEnvironment(verNumber);
                break;
        }
        this.getChildren().addItem(record);
    }

    /**
     * Keeps only the children that are HeaderRecord instances, in child order. When none match, an
     * empty array is returned.
     */
    public final HeaderRecord[] getHeaders()
    {
        List<HeaderRecord> result = new List<>();
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            HeaderRecord header = this.getChildren().get_Item(i) instanceof HeaderRecord ? (HeaderRecord) this.getChildren().get_Item(i)
                : null;
            if (header != null)
                result.addItem(header);
        }
        HeaderRecord[] data = new HeaderRecord[result.size()];
        for (int i = 0; i < data.length; i++)
            data[i] = result.get_Item(i);
        return data;
    }

    /**
     * A child counts as a sheet only when it is an ExternalObjectContainer2 with at least two
     * children, the second of which is a RawDataRecord.
     */
    public final ExternalObjectContainer2[] getSheets()
    {
        List<ExternalObjectContainer2> sheets = new List<>();
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            ExternalObjectContainer2 sheet = TypeHelper.as(this.getChildren().get_Item(i), ExternalObjectContainer2.class);
            if (sheet != null && sheet.getChildren().size() > 1)
            {
                if (TypeHelper.is(sheet.getChildren().get_Item(1), RawDataRecord.class))
                    sheets.addItem(sheet);
            }
        }
        return sheets.toArray(new ExternalObjectContainer2[0]);
    }

    /**
     * Returns the first type-5002 child whose first child is a type-4026 NamedStringAtom with a
     * name equal to name, or null when none matches.
     */
    final ExternalObjectContainer2 findByName(String name)
    {
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            // Only the low 16 bits of the record type are compared, and each child is cast to
            // Record here.
            if ((((Record) this.getChildren().get_Item(i)).getRecordType() & 65535) == 5002)
            {
                ExternalObjectContainer2 container = (ExternalObjectContainer2) this.getChildren().get_Item(i);
                if (container.getChildren().size() > 0 && (((Record) container.getChildren().get_Item(0)).getRecordType() & 65535) == 4026)
                {
                    NamedStringAtom atom = (NamedStringAtom) container.getChildren().get_Item(0);

                    if (StringHelper.areEqual(atom.getName(), name))
                        return (ExternalObjectContainer2) this.getChildren().get_Item(i);
                }
            }
        }
        return null;
    }
}
