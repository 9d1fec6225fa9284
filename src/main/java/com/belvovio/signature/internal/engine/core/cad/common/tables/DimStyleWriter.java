/*
 * Writes the DIMSTYLE table. Each record starts with the shared header from writeRecordHeader,
 * where the two overrides below change the handle's group code to 105 and take the handle from the
 * DimStyle-specific getter. The dimension variables then follow in bands of group codes (3–7,
 * 40–50, 71–79 and 90, 140–148, 170–179, 270–290, 340–347, 371–372), each band in ascending order.
 * Every getter result is passed to the writer unchanged, with no defaulting or skipping in this
 * class.
 */
package com.belvovio.signature.internal.engine.core.cad.common.tables;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.engine.core.cad.output.format.text.stream.writer.DwgStreamWriter;

public class DimStyleWriter extends SymbolTableWriter {
    @Override
    protected String getTableName() {
        return "DIMSTYLE";
    }

    @Override
    protected int getGroupCode() {
        // Read by writeRecordHeader only for AC1012 and later; earlier versions write no handle,
        // so this override has no effect there.
        return 105;
    }

    @Override
    protected String getRecordName(OwnedObject record) {
            // Reached only through writeRecordHeader, after writeRecord's own cast, so the record
            // is already known to be a DimStyle; older versions never call it.
            return ((DimStyle)record).getHandleDimstyle();
    }

    @Override
    protected void writeRecord(OwnedObject record, DwgStreamWriter writer) {
        DimStyle dimStyle = (DimStyle)record;

        // The style name becomes group 2 and the standard flag group 70. On AC1012 and later, the
        // 105 handle, extension data, 330 owner and the two subclass markers come before them.
        writeRecordHeader(dimStyle, dimStyle.getStyleName(), "AcDbDimStyleTableRecord", dimStyle.getStandardFlag(), writer);

        // Codes 3 to 7 fall in the DXF string range.
        writer.write(3, dimStyle.getDimpost());
        writer.write(4, dimStyle.getDimapost());
        writer.write(5, dimStyle.getDimblk());
        writer.write(6, dimStyle.getDimblk1());
        writer.write(7, dimStyle.getDimblk2());

        writer.write(40, dimStyle.getDimscale());
        writer.write(41, dimStyle.getDimasz());
        writer.write(42, dimStyle.getDimexo());
        writer.write(43, dimStyle.getDimdli());
        writer.write(44, dimStyle.getDimexe());
        writer.write(45, dimStyle.getDimrnd());
        writer.write(46, dimStyle.getDimdle());
        writer.write(47, dimStyle.getDimtp());
        writer.write(48, dimStyle.getDimtm());
        writer.write(49, dimStyle.getDimfxl());
        writer.write(50, dimStyle.getDimjogang());

        // Group 90 follows the 71–79 band directly; in DXF, 90–99 is the 32-bit integer range,
        // while 70–79 are 16-bit codes.
        writer.write(71, dimStyle.getDimtol());
        writer.write(72, dimStyle.getDimlim());
        writer.write(73, dimStyle.getDimtih());
        writer.write(74, dimStyle.getDimtoh());
        writer.write(75, dimStyle.getDimse1());
        writer.write(76, dimStyle.getDimse2());
        writer.write(77, dimStyle.getDimtad());
        writer.write(78, dimStyle.getDimzin());
        writer.write(79, dimStyle.getDimazin());
        writer.write(90, dimStyle.getDimarcsym());

        writer.write(140, dimStyle.getDimtxt());
        writer.write(141, dimStyle.getDimcen());
        writer.write(142, dimStyle.getDimtsz());
        writer.write(143, dimStyle.getDimaltf());
        writer.write(144, dimStyle.getDimlfac());
        writer.write(145, dimStyle.getDimtvp());
        writer.write(146, dimStyle.getDimtfac());
        writer.write(147, dimStyle.getDimgap());
        writer.write(148, dimStyle.getDimaltrnd());

        writer.write(170, dimStyle.getDimalt());
        writer.write(171, dimStyle.getDimaltd());
        writer.write(172, dimStyle.getDimtofl());
        writer.write(173, dimStyle.getDimsah());
        writer.write(174, dimStyle.getDimtix());
        writer.write(175, dimStyle.getDimsoxd());
        writer.write(176, dimStyle.getDimclrd());
        writer.write(177, dimStyle.getDimclre());
        writer.write(178, dimStyle.getDimclrt());
        writer.write(179, dimStyle.getDimadec());

        writer.write(270, dimStyle.getDimunit());
        writer.write(271, dimStyle.getDimdec());
        writer.write(272, dimStyle.getDimtdec());
        writer.write(273, dimStyle.getDimaltu());
        writer.write(274, dimStyle.getDimalttd());
        writer.write(275, dimStyle.getDimaunit());
        writer.write(276, dimStyle.getDimfrac());
        writer.write(277, dimStyle.getDimlunit());
        writer.write(278, dimStyle.getDimdsep());
        writer.write(279, dimStyle.getDimtmove());
        writer.write(280, dimStyle.getDimjust());
        writer.write(281, dimStyle.getDimsd1());
        writer.write(282, dimStyle.getDimsd2());
        writer.write(283, dimStyle.getDimtolj());
        writer.write(284, dimStyle.getDimtzin());
        writer.write(285, dimStyle.getDimaltz());
        writer.write(286, dimStyle.getDimalttz());
        writer.write(287, dimStyle.getDimfit());
        writer.write(288, dimStyle.getDimupt());
        writer.write(289, dimStyle.getDimatfit());
        writer.write(290, dimStyle.getDimfxlon());

        // The text style reference is the only one here sent through writeEntry rather than write.
        writer.writeEntry(340, dimStyle.getDimtxsty());

        writer.write(341, dimStyle.getDimldrblk());
        writer.write(342, dimStyle.getDimblkHandle());
        writer.write(343, dimStyle.getDimblk1Handle());
        writer.write(344, dimStyle.getDimblk2Handle());
        writer.write(345, dimStyle.getAttribute345());
        writer.write(346, dimStyle.getAttribute346());
        writer.write(347, dimStyle.getAttribute347());
        // Codes 371 and 372 fall in the DXF lineweight range 370–379.
        writer.write(371, dimStyle.getDimlwd());
        writer.write(372, dimStyle.getDimlwe());
    }
}
