/*
 * Reads and writes the chain of sector indices that locate the file allocation table in a compound
 * file with 512-byte sectors. readSectorChain gathers up to 109 indices from the header at offset
 * 76, then the indices in each linked overflow sector, into one SectorList. writeSectorChain lays
 * out the same structure for consecutive sector numbers. It also records the first overflow sector
 * and the number of overflow sectors in the CompoundFileHeader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structuredstorage;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class SectorChainWriter
{
    private SectorChainWriter()
    {
    }

    public static SectorList readSectorChain(Stream input, int fatSectorCount, long firstFatSector, int fatSectorsChainLength)
    {
        MemoryStream2 fatStream = new MemoryStream2();

        byte[] fatSector = new byte[512];

        // sector addresses kept in the header
        input.setPosition(76L);

        // fatSectorCount is clamped to 0..109 and turned into bytes. A count of 3 gives 12 bytes
        // and 200 gives 436, which, starting at offset 76, fills the header up to offset 512.
        int lengthOfFAT = MathHelper.min(Math.max(fatSectorCount, 0), 109) * 4;

        input.read(fatSector, 0, lengthOfFAT);
        fatStream.write(fatSector, 0, lengthOfFAT);

        long nextFatSector;

        nextFatSector = firstFatSector;

        // the last four bytes of a sector point to the next sector of the chain
        int nextFatSectorOffset = 508;

        // a chain cannot hold more sectors than the file itself
        int chainLength = (int)Math.min((long)fatSectorsChainLength, input.getLength() / 512L);

        for (int i = 0; i < chainLength; i++)
        {
            input.setPosition(SectorUtils.getSectorOffset(nextFatSector, true));

            input.read(fatSector, 0, 512);
            // Each pass keeps the first 508 bytes of the sector, which are 127 indices. It then
            // builds the link to the next sector from the last four bytes, lowest byte first.
            fatStream.write(fatSector, 0, nextFatSectorOffset);

            nextFatSector = fatSector[nextFatSectorOffset] & 0xff
                    | (fatSector[nextFatSectorOffset + 1] & 0xff) << 8
                    | (fatSector[nextFatSectorOffset + 2] & 0xff) << 16
                    | (fatSector[nextFatSectorOffset + 3] & 0xff) << 24;
        }

        return new SectorList(fatStream);
    }

    public static void writeSectorChain(Stream output, long firstSector, int numberOfSectors, CompoundFileHeader compoundFileHeader)
    {
        long firstFatSector = firstSector;
        BinaryWriter2 binaryWriter = new BinaryWriter2(output, EncodingHelper.getUnicode());

        long currentPosition = output.getPosition();
        output.setPosition(76L);
        // At most 109 indices fit in the header, and any that remain go to overflow sectors.
        int fatSectorsCount = MathHelper.min(numberOfSectors, 109);

        for (int z = 0; z < fatSectorsCount; z++)
        {
            binaryWriter.writeUInt32(firstFatSector & 0xFFFFFFFFL);
            firstFatSector++;
        }

        SectorUtils.padToSectorBoundary(binaryWriter);

        // Restoring the saved position makes the overflow sectors start where the caller left the
        // stream, not right after the header.
        output.setPosition(currentPosition);
        numberOfSectors -= fatSectorsCount;

        if (numberOfSectors > 0)
        {
            compoundFileHeader.firstDifatSector = SectorUtils.getSectorIndex(output.getPosition(), true);
            compoundFileHeader.difatSectorCount = 0;

            do
            {
                // An overflow sector holds at most 127 indices, which keeps its last four bytes
                // free for the link. With 300 sectors, 109 go to the header and the remaining 191
                // fill one sector of 127 and one of 64, so difatSectorCount ends at 2.
                int currentSectorFatCount = MathHelper.min(numberOfSectors, 127);
                for (int i = 0; i < currentSectorFatCount; i++)
                {
                    binaryWriter.writeUInt32(firstFatSector & 0xFFFFFFFFL);
                    firstFatSector++;
                }

                SectorUtils.padToSectorBoundary(binaryWriter);

                numberOfSectors -= currentSectorFatCount;

                compoundFileHeader.difatSectorCount++;

                // This steps back from the sector boundary onto the last slot. The next overflow
                // sector is written straight after this one, so the link is this sector's index
                // plus one.
                output.setPosition(output.getPosition() - 4);

                if (numberOfSectors > 0)
                    binaryWriter.writeUInt32((SectorUtils.getSectorIndex(output.getPosition(), true) & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL);
                else
                    binaryWriter.writeUInt32(4294967294L); // end of chain

            } while (numberOfSectors > 0);
        }
        else
        {
            compoundFileHeader.firstDifatSector = 4294967294L; // end of chain
            compoundFileHeader.difatSectorCount = 0;
        }
    }
}
