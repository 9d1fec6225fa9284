/*
 * Parses a device table from a FontDataReader, starting at the stored offset, and answers delta
 * lookups for each pixel size. load must run before any lookup. It reads the start and end sizes
 * and rejects them if reversed, then checks that the delta format is 1 to 3. It then unpacks
 * packed delta fields from successive 16-bit words into deltas, one entry per size from startSize
 * to endSize inclusive.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.List;

class DeviceTable extends OtTable
{

    private int startSize;
    private int endSize;
    private List<Byte> deltas = new List<Byte>();
    private int deltaFormat;

    DeviceTable(long offset)
    {
        super(offset);
    }

    /**
     Smallest size to which the delta values apply (in pixels)
    */
    public int getStartSize()
    {
        return this.startSize;
    }

    /**
     Largest size to which the delta values apply (in pixels)
    */
    public int getEndSize()
    {
        return this.endSize;
    }

    /**
     Gets delta value for the device height

     @param deviceHeight The device height in pixels.

     @return The delta value
    */
    public byte getDeltaValue(int deviceHeight)
    {
        // Sizes outside the loaded range get a zero delta, and so does a table with no loaded
        // deltas.
        if (deviceHeight < startSize || deviceHeight > endSize)
            return 0;

        if (this.deltas.size() == 0)
            return 0;

        // The list is indexed from startSize; for example, with startSize 9, a height of 11 reads
        // deltas[2].
        return this.deltas.get_Item(deviceHeight - this.getStartSize());
    }


    @Override
    void load(FontDataReader reader)
    {
        reader.seek(TypeHelper.castLong(Long.valueOf(this.offset), 10));
        this.startSize = TypeHelper.castInt((int)reader.readUShort(), 8);
        this.endSize = TypeHelper.castInt((int)reader.readUShort(), 8);

        if (this.endSize < this.startSize)
        {
            throw new FontFormatException3(StringFormatter.format("incorrect size values for device table StartSize = {0} EndSize={1}", new Object[]{TypeHelper.toText(this.startSize), TypeHelper.toText(this.endSize)}));
        }

        int deltaFormat = TypeHelper.castInt((int)reader.readUShort(), 8);

        if (deltaFormat < 1 || deltaFormat > 3)
        {
            throw new FontFormatException3(StringFormatter.format("incorrect DeltaFormat = {0} for device table", new Object[]{TypeHelper.toText(deltaFormat)}));
        }

        this.deltaFormat = deltaFormat;

        // Despite its name, this is a bit width of 2 to the power of the format: format 1 gives 2
        // bits, format 2 gives 4 and format 3 gives 8.
        int valueByteLength = TypeHelper.castInt(MathUtils.power(2.0, deltaFormat), 14);
        int size = this.endSize - this.startSize + 1;

        // The number of fields packed in one 16-bit word; format 2 gives 16 / 4 = 4.
        int deltaCount = 16 / valueByteLength;

        while (this.deltas.size() < size)
        {
            int deltaData = (int)reader.readUShort();

            // A full word is unpacked only while more entries remain than it holds; a word that
            // exactly completes the list goes to the else branch, which adds the same count.
            if (size > this.deltas.size() + deltaCount)
            {
                for (int i = 0; i < deltaCount; i++)
                    this.deltas.addItem(LookupHelper.extractBits(deltaData, i * valueByteLength, valueByteLength));
            }
            else
            {
                // Only the remaining entries are taken from the final word; for example, with size
                // 5 and 4 fields per word, the first word adds 4 and the second adds 1.
                int lastBlock = size - this.deltas.size();

                for (int i = 0; i < lastBlock; i++)
                {
                    this.deltas.addItem(LookupHelper.extractBits(deltaData, i * valueByteLength, valueByteLength));
                }
            }
        }

    }
}
