/*
 * Writes drawing header variables through three outputs: inherited number and flag writers, a text
 * record context for strings, and a ChunkProcessor that writes handle values into a separate
 * BitBuffer. writeStart must run first, because it creates both the text context and the
 * ChunkProcessor and reserves a size slot. writeSizeTrailer later fills that slot after flushing
 * the text context. writeEndMarker replaces the stream's state with the buffer's snapshot and
 * writes the final size at startPosition. Each group method reads the first stored value of each
 * variable, in a fixed order.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.ChunkProcessor;
import com.belvovio.signature.internal.c.a.a.g.codec3.TextRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DrawingSettingsWriter extends SettingsWriter {

    /**
     * Receives everything the ChunkProcessor writes; writeEndMarker later loads its snapshot back
     * into the stream.
     */
    private BitBuffer buffer = new BitBuffer();
    /**
     * Stays null until writeStart calls initChunkProcessor, so any writeHexValue call made before
     * writeStart fails.
     */
    private ChunkProcessor writer;

    public DrawingSettingsWriter(ColorSpace2 stream, Drawing drawing, Document2 context) {
        super(stream, drawing, context);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeMaterialVars() {
        // Goes through the typed overload, so CMATERIAL is written with reference code 5.
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.CMATERIAL).get(0), DwgHeaderVariable.CMATERIAL);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeDimArcSymbol() {
        writeShortVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMARCSYM).get(0));
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeDimFxLon() {
        writeByteVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMFXLON).get(0));
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeDimFxVars() {
        // The order of these four writes is the order of the fields in the output; the fill colour
        // goes through the unsigned writer.
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMFXL).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMJOGANG).get(0));
        writeShortVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMTFILL).get(0));
        writeUnsignedVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMTFILLCLR).get(0));
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeDimAltVars() {
        // Both text fields pass through writeTextIfPresent, so nothing is written for either one
        // unless its value is a StringProperty.
        writeByteVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMTXTDIRECTION).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMALTMZF).get(0));
        writeTextIfPresent(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMALTMZS).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMMZF).get(0));
        writeTextIfPresent(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMMZS).get(0));
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeDimLinetypeVars() {
        // Each of these three variables maps to reference code 5 in getTypeCode.
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMLTYPE).get(0), DwgHeaderVariable.DIMLTYPE);
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMLTEX1).get(0), DwgHeaderVariable.DIMLTEX1);
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DIMLTEX2).get(0), DwgHeaderVariable.DIMLTEX2);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeViewVars() {
        writeByteVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.CAMERADISPLAY).get(0));
        // The fixed values 0, 10 and 1.0 are written at this point whatever the drawing holds,
        // between CAMERADISPLAY and STEPSPERSEC.
        writeIntValue(0);
        writeIntValue(10);
        writeDoubleValue(1.0);
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.STEPSPERSEC).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.STEPSIZE).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable._3DDWFPREC).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LENSLENGTH).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.CAMERAHEIGHT).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.SOLIDHIST).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.SHOWHIST).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.PSOLWIDTH).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.PSOLHEIGHT).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LOFTANG1).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LOFTANG2).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LOFTMAG1).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LOFTMAG2).get(0));
        writeShortVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LOFTPARAM).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LOFTNORMALS).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LATITUDE).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LONGITUDE).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.NORTHDIRECTION).get(0));
        writeShortVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.TIMEZONE).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.LIGHTGLYPHDISPLAY).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.TILEMODELIGHTSYNCH).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DWFFRAME).get(0));
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DGNFRAME).get(0));
        // A fixed false is written here, before the interference colour.
        writeBoolValue(false);
        writeUnsignedVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.INTERFERECOLOR).get(0));
        // These three visual style references all get code 5.
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.INTERFEREOBJVS).get(0), DwgHeaderVariable.INTERFEREOBJVS);
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.INTERFEREVPVS).get(0), DwgHeaderVariable.INTERFEREVPVS);
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DRAGVS).get(0), DwgHeaderVariable.DRAGVS);
        writeBoolVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.CSHADOW).get(0));
        writeDoubleVar(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.SHADOWPLANELOCATION).get(0));
    }

    // Reference code written together with the hex value of the given variable.
    private int getTypeCode(DwgHeaderVariable var) {
        // Style, table entry, dictionary and visual style references return 5, for example
        // DIMLTYPE gives 5. The nine table control objects and NAMED_OBJECTS return 3, for example
        // LAYER_CONTROL_OBJECT gives 3.
        switch (var) {
            case CLAYER:
            case TEXTSTYLE:
            case CELTYPE:
            case CMATERIAL:
            case DIMSTYLE:
            case CMLSTYLE:
            case PUCSNAME:
            case PUCSORTHOREF:
            case PUCSBASE:
            case UCSNAME:
            case UCSORTHOREF:
            case UCSBASE:
            case DIMTXSTY:
            case DIMLDRBLK:
            case DIMBLK:
            case DIMBLK1:
            case DIMBLK2:
            case DIMLTYPE:
            case DIMLTEX1:
            case DIMLTEX2:
            case ACAD_GROUP:
            case ACAD_MLINESTYLE:
            case DICTIONARY_LAYOUTS:
            case DICTIONARY_PLOTSETTINGS:
            case DICTIONARY_PLOTSTYLES:
            case DICTIONARY_MATERIALS:
            case DICTIONARY_COLORS:
            case DICTIONARY_VISUALSTYLE:
            case DICTIONARY_LIGHTLIST:
            case LTYPE_BLOCK_RECORD_PAPER_SPACE:
            case LTYPE_BLOCK_RECORD_MODEL_SPACE:
            case LTYPE_BYLAYER:
            case LTYPE_BYBLOCK:
            case LTYPE_CONTINUOUS:
            case INTERFEREOBJVS:
            case INTERFEREVPVS:
            case DRAGVS:
                return 5;
            case BLOCK_CONTROL_OBJECT:
            case LAYER_CONTROL_OBJECT:
            case STYLE_CONTROL_OBJECT:
            case LINETYPE_CONTROL_OBJECT:
            case VIEW_CONTROL_OBJECT:
            case UCS_CONTROL_OBJECT:
            case VPORT_CONTROL_OBJECT:
            case APPID_CONTROL_OBJECT:
            case DIMSTYLE_CONTROL_OBJECT:
            case NAMED_OBJECTS:
                return 3;
        }
        // Any variable not listed above falls through to 0, the same code the untyped
        // writeHexValue overload uses.
        return 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeHexValue(PropertyBase property, DwgHeaderVariable var) {
        // The property must be a StringProperty, or the cast throws ClassCastException. Its text
        // is converted with radix 16.
        int value = ValueConverter.parseInt32(((StringProperty) property).getValue(), 16);
        int typeCode = getTypeCode(var);
        // Goes to the ChunkProcessor, so the value lands in the BitBuffer and not directly in the
        // stream.
        writer.doRange(typeCode, value);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void writeHexValue(PropertyBase property) {
        int value = ValueConverter.parseInt32(((StringProperty) property).getValue(), 16);
        // With no variable given, the reference code is always 0.
        writer.doRange(0, value);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeStart() {
        // The text context has to exist before any writeText call, and the ChunkProcessor before
        // any writeHexValue call.
        setContext(new TextRecordWriter());
        initChunkProcessor();
        // Remembers where the 0 placeholder starts so writeSizeTrailer can come back and overwrite
        // it.
        savedPosition = getStream().getPosition();
        writeULong(0L);
    }

    @Override
    protected void loadDictionaries() {
        super.loadDictionaries();
        // Runs after the inherited dictionaries, so the visual style dictionary reference follows
        // them.
        writeHexValue(hostContext.getDocSettings().getHeaderValues().get(DwgHeaderVariable.DICTIONARY_VISUALSTYLE).get(0), DwgHeaderVariable.DICTIONARY_VISUALSTYLE);
    }

    @Override
    public void writeText(String value) {
        // Strings bypass the ChunkProcessor and go to the text record context set in writeStart.
        getContext().writeString(value);
    }

    @Override
    void writeTextIfPresent(PropertyBase subject) {
        // Other property types write nothing, not even an empty string.
        if (TypeUtils.isInstanceOf(subject, StringProperty.class)) {
            StringProperty target = TypeUtils.castTo(subject, StringProperty.class);
            getContext().writeString(target.getValue());
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeSizeTrailer() {
        // Flushing first makes sure buffered text is in the stream before the position is read.
        flushContext();
        long position = getStream().getPosition();
        // The stored value is the current position plus 1 minus 192. For a position of 1000, the
        // value is 809.
        long value = getStream().getPosition() + 1 - 192;
        // Overwrites the placeholder from writeStart, then returns to the end so later writes
        // continue after the data.
        getStream().setPosition(savedPosition);
        writeULong(value);
        getStream().setPosition(position);
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void writeEndMarker() {
        // From here the stream holds the BitBuffer's snapshot, so the bytes taken next come from
        // that state.
        getStream().restoreState(buffer.snapshot());
        byte[] data = ByteUtils.toByteArray(getStream().snapshot(), 0L);
        // Leaves 24 bytes out of the count. For 100 bytes of data, sizeOfVars is 76.
        int sizeOfVars = data.length - 20 - 4;
        getStream().setPosition(startPosition);
        writeULong(sizeOfVars);
        // Moves to one less than eight times the byte count. For 100 bytes that is 799.
        getStream().setPosition(data.length * 8 - 1);
    }

    private void initChunkProcessor() {
        // Ties the processor to this writer's buffer. writeStart calls this on each start, which
        // replaces any earlier processor.
        writer = new ChunkProcessor(buffer);
    }
}
