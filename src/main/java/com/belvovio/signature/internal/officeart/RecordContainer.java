/*
 * Base for records holding a counted list of children that the subclass creates through
 * createChild. write emits the child count twice and the subclass size, each as 16 bits, then each
 * child. read takes a count, skips one 16-bit value and reads a type word that selects how
 * children are decoded. Children read are appended to the current list, which is not cleared
 * first.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a record with children
 */
public abstract class RecordContainer extends AbstractMlVisitor
{
    private List<AbstractMlVisitor> children = new ArrayList();

    public List<AbstractMlVisitor> getChildren ()
    {
        return children;
    }

    /**
     * The list reference is replaced, not copied, so later reads append into the caller's list.
     */
    public void setChildren (List<AbstractMlVisitor> value)
    {
        children = value;
    }

    protected abstract int getSize ();

    protected abstract AbstractMlVisitor createChild ();

    /**
     * Write the contents of object
     */
    @Override
    protected void write (BinaryWriter2 writer)
    {
        // Each value is cast to short, keeping only the low 16 bits; 70000 children would be
        // stored as 4464.
        writer.write((short) children.size());

        writer.write((short) children.size());
        writer.write((short) getSize());
        for (AbstractMlVisitor child : children)
        {
            child.writeTo(writer);
        }
    }

    /**
     * Read the content of object from stream
     */
    @Override
    protected void read (BinaryReader reader)
    {


        int recinstance = reader.readUInt16();
        reader.readUInt16();
        int rectype = reader.readUInt16();

        // For type 0xFFF0 each child entry in the source is a pair of 16-bit values. Both are
        // first copied into a buffer as longs, and the children then read from that buffer. With a
        // count of 2, eight source bytes are consumed and four longs are written before any child
        // reads.
        if ((rectype & 0xFFFF) == 0xFFF0)
        {
            MemoryStream2 memoryStream = new MemoryStream2();
            try
            {
                BinaryWriter2 writer = new BinaryWriter2(memoryStream);
                try
                {
                    for (int i = 0; i < (recinstance & 0xFFFF); i++)
                    {
                        writer.write((long) (reader.readUInt16() & 0xFFFF));
                        writer.write((long) (reader.readUInt16() & 0xFFFF));
                    }
                    // rewind to the beginning
                    memoryStream.seek(0L, 0);
                    BinaryReader newreader = new BinaryReader(memoryStream);
                    try
                    {
                        for (int i = 0; i < (recinstance & 0xFFFF); i++)
                        {
                            AbstractMlVisitor child = createChild();
                            child.readFrom(newreader);
                            children.add(child);
                        }
                    }
                    finally
                    {
                        // The nested finally blocks dispose the reader, writer and buffer in
                        // reverse order of creation, even when a child read throws.
                        newreader.dispose();
                    }
                }
                finally
                {
                    writer.dispose();
                }
            }
            finally
            {
                memoryStream.dispose();
            }
        }
        else
        {
            // For any other type, children read straight from the source reader, one per counted
            // instance.
            for (int i = 0; i < (recinstance & 0xFFFF); i++)
            {
                // read child
                AbstractMlVisitor child = createChild();
                child.readFrom(reader);
                children.add(child);
            }
        }

    }

}
