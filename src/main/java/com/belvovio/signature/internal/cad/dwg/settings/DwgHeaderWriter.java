/*
 * Serializes a drawing's header settings as one fixed sequence of typed binary values: start
 * sentinel bytes, version-dependent placeholders, fixed defaults, the header variables read from
 * the drawing's settings, and end sentinel bytes. The write method drives the whole run. Each
 * variable is looked up by key, and either its first element or, for points and extents, the whole
 * list is handed to a typed helper. The helper checks the property class and emits a bit, short,
 * double, float, date pair, string or long. Many steps are protected hooks that do nothing here,
 * so a subclass can add fields at fixed points without changing the order. All output goes through
 * the RecordBase primitives, and the owner passed to the constructor supplies the version string
 * and maintenance release that the placeholder step tests.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.Writable;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.BooleanProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.LongProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.ShortProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.codec3.SignatureKeys;
import com.belvovio.signature.internal.c.a.a.g.encoding.IntOperand;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

import java.util.Iterator;
import java.util.List;

public class DwgHeaderWriter extends RecordBase implements Writable {
    /**
     * Source of every header variable that write reads, through getDocSettings().getVariables().
     */
    protected Drawing document;

    protected long startPosition;
    protected long lastPosition;

    protected ColorSpace2 stream3;

    /**
     * The owner goes to RecordBase and is later read back through getOwner() for the version
     * checks in writeVersionDependent.
     */
    public DwgHeaderWriter(ColorSpace2 stream, Drawing document, Document2 owner)
    {
        super(owner);
        this.stream3 = stream;
        this.document = document;
    }

    /**
     * Emits the header in a strict order, and a reader depends on each value's position, so
     * adding, removing or reordering any call shifts every later field. Most variables are fetched
     * with get(0), so an empty list throws IndexOutOfBoundsException and stops the write partway,
     * after earlier bytes are already on the stream. Hooks fill version-specific slots between the
     * fixed calls, and in this class most of them write nothing.
     */
    @Override
    public void write()
    {
        // The sentinel must come first. writeVersionDependent then records startPosition just
        // after it.
        writeStartSentinel();
        writeVersionDependent();
        writeHeaderStart();
        writeBlockTable();
        writeDefaults();
        writeBaseVars();
        writeHeaderVars();
        // Single-bit flags such as DIMASO go through writeVariable, which writes a bit only for
        // ShortProperty or BooleanProperty values.
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMASO).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSHO).get(0));
        writeLineTypeVars();
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PLINEGEN).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ORTHOMODE).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.REGENMODE).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.FILLMODE).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.QTEXTMODE).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PSLTSCALE).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LIMCHECK).get(0));
        writeModeVars();
        writeSolidVars();
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USRTIMER).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SKPOLY).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ANGDIR).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SPLFRAME).get(0));
        writeRenderVars();
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.MIRRTEXT).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.WORLDVIEW).get(0));
        writeTileVars();
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TILEMODE).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PLIMCHECK).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.VISRETAIN).get(0));
        writeDisplayVars();
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DISPSILH).get(0));
        writeVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PELLIPSE).get(0));
        // From here on, counts and modes go out as shorts. A property that is not a ShortProperty
        // writes nothing, and every following field moves up.
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PROXYGRAPHICS).get(0));
        writeTreeVars();
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TREEDEPTH).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LUNITS).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LUPREC).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.AUNITS).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.AUPREC).get(0));
        writeUnitVars();
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ATTMODE).get(0));
        writeAttributeVars();
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PDMODE).get(0));
        writeDrawingVars();
        writeTableFlags();
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERI1).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERI2).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERI3).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERI4).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERI5).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SPLINESEGS).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SURFU).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SURFV).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SURFTYPE).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SURFTAB1).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SURFTAB2).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SPLINETYPE).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SHADEDGE).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SHADEDIF).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.UNITMODE).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.MAXACTVP).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ISOLINES).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CMLJUST).get(0));
        writeIntVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TEXTQLTY).get(0));
        // Real-valued settings are written as doubles only when the property is a DoubleProperty.
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LTSCALE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TEXTSIZE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TRACEWID).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.SKETCHINC).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.FILLETRAD).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.THICKNESS).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ANGBASE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PDSIZE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PLINEWID).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERR1).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERR2).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERR3).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERR4).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.USERR5).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CHAMFERA).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CHAMFERB).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CHAMFERC).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CHAMFERD).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.FACETRES).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CMLSCALE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CELTSCALE).get(0));
        writeNameVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.MENUNAME).get(0));
        // Unlike the other typed helpers, writeDateVariable casts without checking, so a
        // non-double property throws ClassCastException here.
        writeDateVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TDCREATE).get(0));
        writeDateVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TDUPDATE).get(0));
        writeTextVars();
        writeDateVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TDINDWG).get(0));
        writeDateVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TDUSRTIMER).get(0));
        writeUnsignedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CECOLOR).get(0));
        // HANDSEED bypasses the typed helpers and goes straight to RecordBase.writeValue, with no
        // class check in this file.
        super.writeValue(document.getDocSettings().getVariables().get(DwgHeaderVariable.HANDSEED).get(0));
        // writeNamedVariable does nothing in this class, so CLAYER, TEXTSTYLE, CELTYPE and the
        // other named references emit bytes only when a subclass overrides it.
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CLAYER).get(0), DwgHeaderVariable.CLAYER);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.TEXTSTYLE).get(0), DwgHeaderVariable.TEXTSTYLE);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CELTYPE).get(0), DwgHeaderVariable.CELTYPE);
        writeLayerVars();
        writeDimStyleTable();
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.CMLSTYLE).get(0), DwgHeaderVariable.CMLSTYLE);
        writeLayerTable();
        // Points and extents pass the whole list, so every component is written in list order; a
        // three-element list gives three doubles.
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PINSBASE));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PEXTMIN));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PEXTMAX));
        // Limits use writeFloatVector rather than writeDoubleVector, so they go through writeFloat
        // instead of writeDouble.
        writeFloatVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PLIMMIN));
        writeFloatVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PLIMMAX));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PELEVATION).get(0));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORG));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSXDIR));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSYDIR));
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSNAME).get(0), DwgHeaderVariable.PUCSNAME);
        writeUcsBlock();
        // The model-space group below mirrors the paper-space group above, with the same helpers
        // in the same order.
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.INSBASE));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.EXTMIN));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.EXTMAX));
        writeFloatVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.LIMMIN));
        writeFloatVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.LIMMAX));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ELEVATION).get(0));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORG));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSXDIR));
        writeDoubleVector(document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSYDIR));
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSNAME).get(0), DwgHeaderVariable.UCSNAME);
        writeUcsVariables();
        writeDimVars();
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSCALE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMASZ).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMEXO).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMDLI).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMEXE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMRND).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMDLE).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTP).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTM).get(0));
        writeDimUnitVars();
        writeStyleVars();
        writeDimFitVars();
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTXT).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMCEN).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTSZ).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTF).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMLFAC).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTVP).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTFAC).get(0));
        writeDoubleVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMGAP).get(0));
        writeDimTextVars();
        writeDimColorVars();
        writeUnsignedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMCLRD).get(0));
        writeUnsignedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMCLRE).get(0));
        writeUnsignedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMCLRT).get(0));
        writeSpaceVars();
        writeDimTableVars();
        writeDimOffsetVars();
        writeObjectSection();
        writeDimScaleVars();
        writeEndSection();
        // Control-object references, like the other named variables, depend on a
        // writeNamedVariable override to produce output.
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.BLOCK_CONTROL_OBJECT).get(0), DwgHeaderVariable.BLOCK_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LAYER_CONTROL_OBJECT).get(0), DwgHeaderVariable.LAYER_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.STYLE_CONTROL_OBJECT).get(0), DwgHeaderVariable.STYLE_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LINETYPE_CONTROL_OBJECT).get(0), DwgHeaderVariable.LINETYPE_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.VIEW_CONTROL_OBJECT).get(0), DwgHeaderVariable.VIEW_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.UCS_CONTROL_OBJECT).get(0), DwgHeaderVariable.UCS_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.VPORT_CONTROL_OBJECT).get(0), DwgHeaderVariable.VPORT_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.APPID_CONTROL_OBJECT).get(0), DwgHeaderVariable.APPID_CONTROL_OBJECT);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSTYLE_CONTROL_OBJECT).get(0), DwgHeaderVariable.DIMSTYLE_CONTROL_OBJECT);
        writeControlObjects();
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ACAD_GROUP).get(0), DwgHeaderVariable.ACAD_GROUP);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.ACAD_MLINESTYLE).get(0), DwgHeaderVariable.ACAD_MLINESTYLE);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.NAMED_OBJECTS).get(0), DwgHeaderVariable.NAMED_OBJECTS);
        writeNamedObjects();
        writeBaseRecord();
        writeBlockRecords();
        writeBlockRecordVars();
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LTYPE_BLOCK_RECORD_PAPER_SPACE).get(0), DwgHeaderVariable.LTYPE_BLOCK_RECORD_PAPER_SPACE);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LTYPE_BLOCK_RECORD_MODEL_SPACE).get(0), DwgHeaderVariable.LTYPE_BLOCK_RECORD_MODEL_SPACE);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LTYPE_BYLAYER).get(0), DwgHeaderVariable.LTYPE_BYLAYER);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LTYPE_BYBLOCK).get(0), DwgHeaderVariable.LTYPE_BYBLOCK);
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.LTYPE_CONTINUOUS).get(0), DwgHeaderVariable.LTYPE_CONTINUOUS);
        writePaperVars();
        writeLtypeTrailer();
        writeTrailer();
        // The closing sentinel must come last, after the trailer hooks.
        writeEndSentinel();
    }

    /**
     * Writes a constant block that never varies with the drawing: one fixed double, three doubles
     * of 1.0, the text "m", three empty strings and two zero ints.
     */
    protected final void writeDefaults()
    {
        writeDouble(4.1214856408E11);
        for (int i = 0; i < 3; i++)
        {
            writeDouble(1.0);
        }

        // Strings here go through writeText, so they use CodePage.Default like other text written
        // by this class.
        writeText("m");
        for (int i1 = 0; i1 < 3; i1++)
        {
            writeText(StringUtils.EMPTY);
        }

        writeInt(0);
        writeInt(0);
    }

    /**
     * Writes one bit. For a ShortProperty the bit is true only when the value is exactly 1, so a
     * value of 2 or -1 is written as false. Any other property class writes nothing at all.
     */
    protected final void writeVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, ShortProperty.class))
        {
            writeBit(((ShortProperty) obj).getValue() == 1);
        }
        else if (TypeUtils.is(obj, BooleanProperty.class))
        {
            writeBit(((BooleanProperty) obj).getValue());
        }

    }

    /**
     * Writes a ShortProperty value with writeShort. Other property classes are skipped without
     * output.
     */
    protected final void writeIntVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, ShortProperty.class))
        {
            writeShort(((ShortProperty) obj).getValue());
        }

    }

    /**
     * Writes a DoubleProperty value as a double. Other classes produce no bytes.
     */
    protected final void writeDoubleVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, DoubleProperty.class))
        {
            writeDouble(((DoubleProperty) obj).getValue());
        }

    }

    protected final void writeDateVariable(PropertyBase obj)
    {
        // Written as whole days followed by the milliseconds of the remaining day fraction.
        DoubleProperty prop = (DoubleProperty) obj;
        // For a value of 10.25, and assuming toInt drops the fraction, days is 10 and the
        // remainder 0.25 times 86,400,000 ms per day gives 21,600,000 ms.
        int days = TypeUtils.toInt(prop.getValue());
        // Flooring the milliseconds leaves a whole number, so the later toInt conversion is not
        // handed a fractional part.
        double millis = MathHelper.floor((prop.getValue() - days) * 8.64E07);
        // Both ints are written by an IntOperand built on getStream(), not by this record's own
        // writeInt.
        IntOperand od = new IntOperand( getStream());
        od.writeInt(days);
        od.writeInt(TypeUtils.toInt(millis));
    }

    /**
     * Writes a ShortProperty value widened to int through writeRecordShort rather than writeShort.
     * DIMCLRD, DIMCLRE, DIMCLRT and CECOLOR take this path.
     */
    protected final void writeUnsignedVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, ShortProperty.class))
        {
            writeRecordShort((int)((ShortProperty) obj).getValue());
        }

    }

    /**
     * Writes every element of the list as a double. Each element is cast to DoubleProperty, so any
     * other element type throws ClassCastException after the earlier components have been written.
     */
    protected final void writeDoubleVector(List<PropertyBase> propertyBase)
    {
        Iterator<PropertyBase> iterator = propertyBase.iterator();
        try
        {
            while (iterator.hasNext())
            {
                writeDouble(((DoubleProperty)iterator.next()).getValue());
            }
        }
        finally
        {
            // The finally block disposes the iterator only if it is a Disposable. This runs even
            // when a cast fails partway through.
            if (TypeUtils.isAssignable(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }

        }
    }

    /**
     * Same walk as writeDoubleVector, but each value goes through writeFloat. The header uses this
     * for the limit corners.
     */
    protected final void writeFloatVector(List<PropertyBase> propertyBase)
    {
        Iterator<PropertyBase> iterator = propertyBase.iterator();
        try
        {
            while (iterator.hasNext())
            {
                writeFloat(((DoubleProperty)iterator.next()).getValue());
            }
        }
        finally
        {
            if (TypeUtils.isAssignable(iterator, Disposable.class))
            {
               ((Disposable)iterator).dispose();
            }
        }
    }

    /**
     * Writes the low eight bits of a ShortProperty value. For example, 300 becomes 44 and 255
     * becomes -1 as a Java byte.
     */
    protected final void writeByteVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, ShortProperty.class))
        {
            writeByte((byte)((ShortProperty) obj).getValue());
        }

    }

    /**
     * Routes all text written through writeText to CodePage.Default. Subclasses that override this
     * change writeStringVariable and the strings in writeDefaults.
     */
    @Override
    public void writeText(String value)
    {
        super.writeString(CodePage.Default, value);
    }

    /**
     * Calls super.writeString directly instead of writeText, so an override of writeText in a
     * subclass does not affect the MENUNAME value written here.
     */
    void writeNameVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, StringProperty.class))
        {
            super.writeString(CodePage.Default,((StringProperty) obj).getValue());
        }

    }

    /**
     * Unlike writeNameVariable, this goes through writeText, so it follows any override.
     */
    protected void writeStringVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, StringProperty.class))
        {
            writeText(((StringProperty) obj).getValue());
        }

    }

    /**
     * Writes a LongProperty value as a long, and writes nothing for any other class.
     */
    protected void writeHandleVariable(PropertyBase obj)
    {
        if (TypeUtils.is(obj, LongProperty.class))
        {
            writeLong(TypeUtils.as(obj, LongProperty.class).getValue());
        }

    }

    /**
     * Hook that writes nothing here. write calls it right after CMLSTYLE and before the
     * paper-space base point.
     */
    protected void writeLayerTable()
    {
    }

    /**
     * Hook called after writeHeaderStart and before the fixed block from writeDefaults.
     */
    protected void writeBlockTable()
    {
    }

    protected void writeSolidVars()
    {
    }

    protected void writeTableFlags()
    {
    }

    protected void writeUcsBlock()
    {
    }

    protected void writeUcsVariables()
    {
    }

    protected void writeStyleVars()
    {
    }

    /**
     * Hook that runs between writeDefaults and writeHeaderVars, before the first single-bit flag.
     */
    protected void writeBaseVars()
    {
    }

    protected void writeLineTypeVars()
    {
    }

    protected void writeModeVars()
    {
    }

    protected void writeRenderVars()
    {
    }

    protected void writeTileVars()
    {
    }

    protected void writeDisplayVars()
    {
    }

    protected void writeTreeVars()
    {
    }

    protected void writeUnitVars()
    {
    }

    protected void writeAttributeVars()
    {
    }

    protected void writeDrawingVars()
    {
    }

    protected void writeDimVars()
    {
    }

    protected void writeDimTextVars()
    {
    }

    protected void writeControlObjects()
    {
    }

    protected void writeDimColorVars()
    {
    }

    protected void writeSpaceVars()
    {
    }

    protected void writeObjectSection()
    {
    }

    protected void writeEndSection()
    {
    }

    protected void writeNamedObjects()
    {
    }

    protected void writeBlockRecords()
    {
    }

    /**
     * Hook called just before DIMASO, the first flag written by writeVariable.
     */
    protected void writeHeaderVars()
    {
    }

    protected void writeTextVars()
    {
    }

    protected void writeLayerVars()
    {
    }

    /**
     * The only hook with a body here. It passes DIMSTYLE to writeNamedVariable, which is empty in
     * this class, so no bytes result unless a subclass overrides one of the two.
     */
    protected void writeDimStyleTable()
    {
        writeNamedVariable(document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSTYLE).get(0), DwgHeaderVariable.DIMSTYLE);
    }

    protected void writeDimFitVars()
    {
    }

    protected void writeDimTableVars()
    {
    }

    protected void writeDimUnitVars()
    {
    }

    protected void writeDimOffsetVars()
    {
    }

    protected void writeDimScaleVars()
    {
    }

    protected void writePaperVars()
    {
    }

    protected void writeBlockRecordVars()
    {
    }

    /**
     * Stores the current stream position in startPosition, then writes one zero ULong. A second
     * zero ULong follows only for the versions checked below.
     */
    private void writeVersionDependent()
    {
        startPosition = getStream().getPosition();
        writeULong(0L);

        // Grouping reads as AC1032, or else AC1024 or AC1027 with maintenance release above 3. So
        // AC1027 with release 4 gets the second zero and release 3 does not, while AC1032 always
        // does. Versions are compared as strings against the enum's toString.
        if (StringUtils.equals(getOwner().getVersion(), DwgVersion.AC1032.toString()) ||
                (StringUtils.equals(getOwner().getVersion(),  DwgVersion.AC1024.toString()) ||
                        StringUtils.equals(getOwner().getVersion(), DwgVersion.AC1027.toString())) && getOwner().getMaintenanceRelease() > 3)
        {
            writeULong(0L);
        }

    }

    /**
     * Hook called after the version placeholders and before writeBlockTable.
     */
    protected void writeHeaderStart()
    {
    }

    /**
     * Copies the primaryKey bytes to the stream one at a time, in array order.
     */
    private void writeStartSentinel()
    {
        byte[] sentinel = SignatureKeys.primaryKey;
        for (byte b : sentinel)
        {
            writeByte(b);
        }

    }

    /**
     * Writes nothing in this class. Every named reference passed by write, including the control
     * objects and the ltype records, depends on an override to appear in the output.
     */
    protected void writeNamedVariable(PropertyBase obj, DwgHeaderVariable name)
    {
    }

    /**
     * Hook for the slot after LTYPE_CONTINUOUS and writePaperVars.
     */
    protected void writeLtypeTrailer()
    {
    }

    /**
     * Last hook before the end sentinel.
     */
    protected void writeTrailer()
    {
    }

    /**
     * Mirrors writeStartSentinel, using secondaryKey, so the header is enclosed between the two
     * key arrays.
     */
    private void writeEndSentinel()
    {
        byte[] sentinel = SignatureKeys.secondaryKey;
        for (byte b : sentinel)
        {
            writeByte(b);
        }

    }
}
