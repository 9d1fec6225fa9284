/*
 * Writes the RTF row-definition keywords for one table row from a TableAttributes map, sending
 * output through the FontTableWriter's writer. writeRowProperties keeps a fixed order: row
 * direction first, then one keyword group per stored attribute in the map's own order, then row
 * height, then horizontal and vertical position. When ignoreHeight is set, direction and height
 * are written only if their own keys are present, and the row gap keyword is dropped while left
 * padding is kept. Attribute ids with no case produce no output.
 */
package com.belvovio.signature.internal.layout5;

final class RowPropertyWriter {
    /**
     * Supplies both the RTF output writer and the save options checked for compact export.
     */
    private FontTableWriter writer;
    private static boolean sizeWarned = false;

    RowPropertyWriter(FontTableWriter writer) {
        this.writer = writer;
    }

    /**
     * Each value must have the type its case casts to (Integer, Boolean, Border or
     * PreferredWidth). A mismatched value throws ClassCastException, and a null Integer or Boolean
     * throws NullPointerException on unboxing; only the border cases test for null.
     */
    final void writeRowProperties(TableAttributes formatting, boolean ignoreHeight) throws Exception {
        writeRowDirection(formatting, ignoreHeight);
        for (int i = 0; i < formatting.getCount(); i++) {
            int id = formatting.getKeyAt(i);
            Object value = formatting.getValueAt(i);
            switch (id) {
                case 4005:
                    writer.getWriter().writeIntKeyword("\\ts", ((Integer) value).intValue());
                    break;
                case 4010:
                    // In a bidi row the stored alignment goes through
                    // TableAttributes.swapAlignment before the keyword lookup, so the written
                    // alignment is mirrored; otherwise it is used as stored.
                    int alignmentValue;
                    int alignment = ((Integer) value).intValue();
                    if (formatting.getBidi()) {
                        alignmentValue = TableAttributes.swapAlignment(alignment);
                    } else {
                        alignmentValue = alignment;
                    }
                    writer.getWriter().writeKeyword(RtfKeywords.getRowAlignmentKeyword(alignmentValue));
                    break;
                case 4020:
                    // One value feeds two keywords: \trgaph only when height is not ignored, and
                    // \trpaddl always, with \trpaddfl3 marking the padding unit as twips.
                    if (!ignoreHeight) {
                        writer.getWriter().writeIntKeyword("\\trgaph", ((Integer) value).intValue());
                    }
                    writer.getWriter().writeIntKeyword("\\trpaddl", ((Integer) value).intValue());
                    writer.getWriter().writeKeyword("\\trpaddfl3");
                    break;
                case 4040:
                    writer.getWriter().writeKeywordIfTrue("\\trhdr", ((Boolean) value).booleanValue());
                    break;
                case 4050:
                    // A null border writes nothing, so \trbrdrt never appears without the border
                    // definition that TableUtil.writeBorder appends after it. The five cases below
                    // follow the same pattern for the other edges.
                    if (value != null) {
                        writer.getWriter().writeKeyword("\\trbrdrt");
                        TableUtil.writeBorder(writer, (Border) value);
                        break;
                    } else {
                        break;
                    }
                case 4060:
                    if (value != null) {
                        writer.getWriter().writeKeyword("\\trbrdrl");
                        TableUtil.writeBorder(writer, (Border) value);
                        break;
                    } else {
                        break;
                    }
                case 4070:
                    if (value != null) {
                        writer.getWriter().writeKeyword("\\trbrdrb");
                        TableUtil.writeBorder(writer, (Border) value);
                        break;
                    } else {
                        break;
                    }
                case 4080:
                    if (value != null) {
                        writer.getWriter().writeKeyword("\\trbrdrr");
                        TableUtil.writeBorder(writer, (Border) value);
                        break;
                    } else {
                        break;
                    }
                case 4090:
                    if (value != null) {
                        writer.getWriter().writeKeyword("\\trbrdrh");
                        TableUtil.writeBorder(writer, (Border) value);
                        break;
                    } else {
                        break;
                    }
                case 4100:
                    if (value != null) {
                        writer.getWriter().writeKeyword("\\trbrdrv");
                        TableUtil.writeBorder(writer, (Border) value);
                        break;
                    } else {
                        break;
                    }
                case 4150:
                    // The anchor keyword is written only when the attributes report a matching
                    // anchor, so a stored value alone is not enough.
                    if (formatting.hasHorizontalAnchor()) {
                        writer.getWriter().writeKeyword(RtfKeywords.getHorizontalAnchorKeyword(((Integer) value).intValue()));
                        break;
                    } else {
                        break;
                    }
                case 4160:
                    if (formatting.hasVerticalAnchor()) {
                        writer.getWriter().writeKeyword(RtfKeywords.getVerticalAnchorKeyword(((Integer) value).intValue()));
                        break;
                    } else {
                        break;
                    }
                case 4210:
                    // The four distance-from-text keywords (left, top, right, bottom) are written
                    // only for a floating table; for any other table the stored values are
                    // skipped.
                    if (formatting.isFloating()) {
                        writer.getWriter().writeIntKeyword("\\tdfrmtxtLeft", ((Integer) value).intValue());
                        break;
                    } else {
                        break;
                    }
                case 4220:
                    if (formatting.isFloating()) {
                        writer.getWriter().writeIntKeyword("\\tdfrmtxtTop", ((Integer) value).intValue());
                        break;
                    } else {
                        break;
                    }
                case 4230:
                    writer.getWriter().writePreferredWidth("\\trwWidth", "\\trftsWidth", (PreferredWidth) value);
                    break;
                case 4240:
                    writer.getWriter().writeBoolKeyword("\\trautofit", ((Boolean) value).booleanValue());
                    break;
                case 4250:
                    // Like the padding cases, the width-before and width-after values are always
                    // tagged with unit type 3.
                    writer.getWriter().writeIntKeyword("\\trwWidthB", ((Integer) value).intValue());
                    writer.getWriter().writeKeyword("\\trftsWidthB3");
                    break;
                case 4260:
                    writer.getWriter().writeIntKeyword("\\trwWidthA", ((Integer) value).intValue());
                    writer.getWriter().writeKeyword("\\trftsWidthA3");
                    break;
                case 4270:
                    if (formatting.isFloating()) {
                        writer.getWriter().writeIntKeyword("\\tdfrmtxtRight", ((Integer) value).intValue());
                        break;
                    } else {
                        break;
                    }
                case 4280:
                    if (formatting.isFloating()) {
                        writer.getWriter().writeIntKeyword("\\tdfrmtxtBottom", ((Integer) value).intValue());
                        break;
                    } else {
                        break;
                    }
                case 4290:
                    // The same cell spacing is written for all four sides.
                    PreferredWidth widths = (PreferredWidth) value;
                    // Example: a PreferredWidth with int value 20 and type 3 writes \trspdl with
                    // 20 and \trspdfl with 3, then the same pair for right, top and bottom.
                    writer.getWriter().writeIntKeyword("\\trspdl", widths.getIntValue());
                    writer.getWriter().writeIntKeyword("\\trspdfl", widths.getType());
                    writer.getWriter().writeIntKeyword("\\trspdr", widths.getIntValue());
                    writer.getWriter().writeIntKeyword("\\trspdfr", widths.getType());
                    writer.getWriter().writeIntKeyword("\\trspdt", widths.getIntValue());
                    writer.getWriter().writeIntKeyword("\\trspdft", widths.getType());
                    writer.getWriter().writeIntKeyword("\\trspdb", widths.getIntValue());
                    writer.getWriter().writeIntKeyword("\\trspdfb", widths.getType());
                    break;
                case 4300:
                    writer.getWriter().writeIntKeyword("\\trpaddt", ((Integer) value).intValue());
                    writer.getWriter().writeKeyword("\\trpaddft3");
                    break;
                case 4310:
                    writer.getWriter().writeIntKeyword("\\trpaddb", ((Integer) value).intValue());
                    writer.getWriter().writeKeyword("\\trpaddfb3");
                    break;
                case 4320:
                    writer.getWriter().writeIntKeyword("\\trpaddr", ((Integer) value).intValue());
                    writer.getWriter().writeKeyword("\\trpaddfr3");
                    break;
                case 4350:
                    if (formatting.isFloating()) {
                        // Written only for floating tables, and the keyword receives the negation
                        // of the stored flag, so a stored true is written as false.
                        writer.getWriter().writeBoolKeyword("\\tabsnoovrlp", !((Boolean) value).booleanValue());
                        break;
                    } else {
                        break;
                    }
                case 4360:
                    // The negation of the stored flag is passed, so a stored false is what
                    // requests \trkeep.
                    writer.getWriter().writeKeywordIfTrue("\\trkeep", !((Boolean) value).booleanValue());
                    break;
                case 4500:
                    writer.getWriter().writeIntKeyword("\\tscbandsh", ((Integer) value).intValue());
                    break;
                case 4510:
                    writer.getWriter().writeIntKeyword("\\tscbandsv", ((Integer) value).intValue());
                    break;
            }
        }
        // Height and position come after the attribute loop, so in the output they always follow
        // the per-attribute keywords.
        writeRowHeight(formatting, ignoreHeight);
        writeRowPosition(formatting);
    }

    private void writeRowDirection(TableAttributes formatting, boolean setOnlyNoOx) throws Exception {
        // Compact-size export omits the direction keyword entirely. Otherwise it is written unless
        // ignoreHeight is set and key 4380 is absent.
        if (!writer.getSaveOptions().getExportCompactSize() && (!setOnlyNoOx || formatting.hasKey(4380))) {
            writer.getWriter().writeKeyword(formatting.getBidi() ? "\\rtlrow" : "\\ltrrow");
        }
    }

    private void writeRowHeight(TableAttributes formatting, boolean setOnlyNoOx) throws Exception {
        // With ignoreHeight set, height is written only when key 4120 is present. Example: for a
        // height value of 300, rule 0 writes \trrh with 300, rule 1 with -300, and any other rule
        // with 0 whatever the stored value.
        if (!setOnlyNoOx || formatting.hasKey(4120)) {
            // A negative value marks an exact row height.
            switch (formatting.getHeightRule()) {
                case 0:
                    writer.getWriter().writeIntKeyword("\\trrh", formatting.getHeightValue());
                    return;
                case 1:
                    writer.getWriter().writeIntKeyword("\\trrh", -formatting.getHeightValue());
                    return;
                default:
                    writer.getWriter().writeIntKeyword("\\trrh", 0);
                    return;
            }
        }
    }

    private void writeRowPosition(TableAttributes formatting) throws Exception {
        // Horizontal keywords are written before vertical ones.
        writeHorizontalPosition(formatting);
        writeVerticalPosition(formatting);
    }

    private void writeVerticalPosition(TableAttributes formatting) throws Exception {
        // The sign of getHorizontalDistance picks the keyword, and the same value is written
        // either way: -120 selects \tposnegy with -120, and 240 selects \tposy with 240.
        if (formatting.hasKey(4190)) {
            writer.getWriter().writeIntKeyword(formatting.getHorizontalDistance() < 0 ? "\\tposnegy" : "\\tposy", formatting.getHorizontalDistance());
        }
        if (formatting.hasVerticalAlignment()) {
            int alignment = formatting.getVerticalAlignment();
            // Alignment values 0 and -1 write no alignment keyword. A value of -1 instead writes
            // \tblind0\tblindtype3, unless key 4340 is present.
            if (!(alignment == 0 || alignment == -1)) {
                writer.getWriter().writeKeyword(RtfKeywords.getVerticalAlignmentKeyword(alignment));
            }
            if (alignment == -1 && !formatting.hasKey(4340)) {
                writer.getWriter().writeKeyword("\\tblind0\\tblindtype3");
            }
        }
    }

    private void writeHorizontalPosition(TableAttributes formatting) throws Exception {
        // As in the vertical case, the sign of getVerticalDistance picks \tposnegx or \tposx, and
        // an alignment of 0 writes nothing.
        if (formatting.hasKey(4170)) {
            writer.getWriter().writeIntKeyword(formatting.getVerticalDistance() < 0 ? "\\tposnegx" : "\\tposx", formatting.getVerticalDistance());
        }
        if (formatting.hasHorizontalAlignment()) {
            int alignment = formatting.getHorizontalAlignment();
            if (alignment != 0) {
                writer.getWriter().writeKeyword(RtfKeywords.getHorizontalAlignmentKeyword(alignment));
            }
        }
    }
}
