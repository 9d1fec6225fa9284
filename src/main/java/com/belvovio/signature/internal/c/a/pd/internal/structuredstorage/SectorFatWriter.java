package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SectorFatWriter extends SectorList
{
    /// <summary>
    /// The underlying stream.
    /// </summary>
    private final Stream stream;

    /// <summary>
    /// The information of the compound file.
    /// </summary>
    private final CompoundFileHeader info;

    /// <summary>
    /// Initializes a new instance of the <see cref="SectorFatWriter"/> class.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <param name="info">The information of the compound file.</param>
    public SectorFatWriter(Stream stream, CompoundFileHeader info)
    {
        this.stream = stream;
        this.info = info;
    }

    /// <summary>
    /// Loads the sectors of the file allocation table.
    /// </summary>
    public void loadSectors()
    {
        SectorList list = SectorChainWriter.readSectorChain(stream, info.fatSectorCount, info.firstDifatSector, info.difatSectorCount);
        byte[] sectorBuffer = new byte[512];
        BinaryReader reader = new BinaryReader(new MemoryStream2(sectorBuffer), EncodingHelper.getUnicode());

        // Load sector list
        for (long i = 0; (i & 0xffffffffL) < info.fatSectorCount; i++)
        {
            stream.setPosition(SectorUtils.getSectorOffset(list.getSector(i), true));
            stream.read(sectorBuffer, 0, 512);
            reader.getBaseStream().setPosition(0);

            for (int j = 0; j < 128; j++)
                addSector(reader.readUInt32());
        }
    }

    /// <summary>
    /// Saves the sectors of the file allocation table.
    /// </summary>
    public void saveFat()
    {
        MemoryStream2 fat = super.toStream();
        BinaryWriter2 writer = new BinaryWriter2(stream, EncodingHelper.getUnicode());

        long previousSector = SectorUtils.getSectorIndex(stream.getPosition(), true);
        int normalFatSectorCount = super.getSectorCount();
        int normalFatSectorSectorCount = BitTest.divideRoundingUp(normalFatSectorCount + BitTest.divideRoundingUp(normalFatSectorCount, 128), 128);
        stream.write(fat.toArray(), 0, (int)fat.getLength());

        // entries of the sectors that hold the table itself
        for (int i = 0; i < normalFatSectorSectorCount; i++)
            writer.writeUInt32(4294967293L);

        int difatSectorCount = BitTest.divideRoundingUp(normalFatSectorCount + normalFatSectorSectorCount, 128);

        if (difatSectorCount > 109)
        {
            difatSectorCount = BitTest.divideRoundingUp(difatSectorCount - 109, 127);

            for (int i = 0; i < difatSectorCount; i++)
                writer.writeUInt32(4294967293L);
            for (int i = 0; i < difatSectorCount; i++)
                writer.writeUInt32(4294967292L);

            difatSectorCount = BitTest.divideRoundingUp(normalFatSectorCount + normalFatSectorSectorCount + difatSectorCount, 128);
        }
        info.fatSectorCount = difatSectorCount;
        SectorUtils.padToSectorBoundary(writer);
        SectorChainWriter.writeSectorChain(stream, previousSector, difatSectorCount, info);
    }
}
