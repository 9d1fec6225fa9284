/*
 * Base for a typed value that starts with a class id: write emits the id and then the subclass's
 * writeData, while writeValue emits only the data. getHeaderLength counts four bytes plus the id's
 * own length. The constructor refuses a null id.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;

public abstract class OSTypeStructure
{
    private ClassID classId;

    public OSTypeStructure(ClassID keyName)
    {
        if (keyName == null)
        {
            throw new ArgumentNullException("keyName");
        }
        else
        {
            this.classId = keyName;
        }
    }

    public ClassID getClassId()
    {
        return this.classId;
    }

    public abstract int getLength();

    public void write(StreamContainer streamContainer)
    {
        this.classId.write(streamContainer);
        this.writeData(streamContainer);
    }

    public final void writeValue(StreamContainer streamContainer)
    {
        this.writeData(streamContainer);
    }

    protected abstract void writeData(StreamContainer streamContainer);

    public int getHeaderLength()
    {
        int num = 4;
        if (this.classId != null)
        {
            num += this.classId.getLength();
        }

        return num;
    }
}
