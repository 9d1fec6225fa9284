/*
 * Serializes a dimension entity as an entity record whose type code the caller passes in, and
 * resolves its references to font, style, block and owner records. needsTail writes fixed fields
 * in order and calls three hooks that delegate to a step object obtained from DwgReaderFactory for
 * the document's title; the nested step classes differ only in which hooks write data.
 * readPosition fills the stored X, Y and depth, writePosition copies them back into a point, and
 * needsTail writes depth after the text location and X and Y as the final two floats. finishRead
 * clears the names of the style's entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.DimensionEntity2;
import com.belvovio.signature.internal.cad.entities.NamedEntry;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.factory.DwgReaderFactory;
import com.belvovio.signature.internal.engine.document.core.graphics.math.Angles;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.RealValue;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class TextElement extends DwgEntityWriter {
    protected DimensionEntity2 shape;
    /**
     * Z value shared by readPosition and writePosition and written right after the middle text
     * location; it changes only when readPosition sees a nonzero Z.
     */
    private double depth;
    /**
     * X and Y pair filled by readPosition and written by needsTail as its last two floats.
     */
    private RealValue position3;
    protected int index;
    /**
     * Set once in the constructor; its resetState, applyValues and setupStep calls produce the
     * parts of needsTail that vary by document.
     */
    private final StepBase stepHandler;

    public TextElement(BitBuffer context, DimensionEntity2 dim, Document2 doc, int idx) {
        super(context, dim, idx, doc);
        this.position3 = new RealValue();
        this.shape = dim;
        // The step is chosen by the document's title, so documents with different titles can get a
        // different set of step writes.
        this.stepHandler = DwgReaderFactory.forVersion(doc.getTitle()).createTableWriter(this);
    }

    @Override
    protected boolean needsTail() {
        // prepareLayout is empty here; applyStyle then calls resetState, which writes one zero
        // byte for DefaultStep and nothing for NoOpStep, ValueStep or StepBase.
        this.prepareLayout();
        this.applyStyle();
        this.writePoint3D(this.shape.getExtrusionDirection());
        // Only X and Y of the middle text location are written, each as a float.
        this.writeFloat(this.shape.getMiddleTextLocation().getX());
        this.writeFloat(this.shape.getMiddleTextLocation().getY());
        this.writeDouble(this.depth);
        this.writeByte(this.shape.getTextStyleFlags());
        this.writeText(this.shape.getText());
        this.writeDouble(Angles.toRadians(this.shape.getTextRotationAngle()));
        // A missing horizontal direction is written as 0.0.
        this.writeDouble(NullCoalescer.coalesce(this.shape.getHorizontalDirection(), Double.valueOf(0.0)).doubleValue());
        // Three constant 1.0 doubles and a 0.0 follow, whatever the entity holds.
        this.writeDouble(1.0);
        this.writeDouble(1.0);
        this.writeDouble(1.0);
        this.writeDouble(0.0);
        // applyDefaults writes the attachment type, line spacing, spacing factor and measurement
        // for every nested step except StepBase, whose applyValues is empty.
        this.applyDefaults();
        // applyText calls setupStep, which writes three false bits for DefaultStep and NoOpStep
        // and nothing for ValueStep or StepBase.
        this.applyText();
        // readPosition must have run before needsTail for the stored X and Y to appear here.
        this.writeFloat(this.position3.getX());
        this.writeFloat(this.position3.getY());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection collection) {
        DimensionStyleRecord ref;
        HandleRef shapeHeader;
        EntityBlockWriter header2;
        long[] codePointer;
        HandleRef reference;
        long[] headerCodePointer;
        super.processReferences(collection);
        // The font name holds a hexadecimal handle; for example a name of 2A refers to handle 42.
        if (!StringUtils.isNullOrEmpty(this.shape.getFontName())) {
            codePointer = new long[1];
            codePointer[0] = ValueConverter.parseInt64(this.shape.getFontName(), 16);
            ref = collection.getByHandle(codePointer[0]);
            shapeHeader = this.entities.findFirst(entry -> (entry.getTypeCode() == ByteWidths.fourByte) && (entry.getHandle() == codePointer[0]));
            // The four-byte font reference is added only when the handle exists in the collection
            // and no four-byte reference to it is already present, so repeated passes add no
            // duplicate.
            if ((ref != null) && (shapeHeader == null)) {
                reference = new HandleRef();
                reference.setTypeCode(ByteWidths.fourByte);
                reference.setOwnerIndex(this.countSignificantBytes(codePointer[0]));
                reference.setHandle(codePointer[0]);
                // Inserting at index 0 places the font reference ahead of any references already
                // in the list.
                this.entities.insertItem(0, reference);
            }
        }
        // Only the first ShapeRecord whose source style name equals the entity's style name,
        // compared case-sensitively, gets a five-byte reference; the break ends the search.
        if (!StringUtils.isNullOrEmpty(this.shape.getStyleName())) {
            Iterator iterator = collection.ofType(ShapeRecord.class).getEnumerator();
            try {
                while (iterator.hasNext()) {
                    ShapeRecord record = (ShapeRecord) iterator.next();
                    if (StringUtils.isEqual(record.getSource().getStyleName(), this.shape.getStyleName())) {
                        reference = new HandleRef();
                        reference.setTypeCode(ByteWidths.fiveByte);
                        reference.setOwnerIndex(this.countSignificantBytes(record.getHandle()));
                        reference.setHandle(record.getHandle());
                        this.entities.addItem(reference);
                        break;
                    }
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // The block name is resolved the same way against EntityBlockWriter records by their block
        // record name, again stopping at the first match.
        if (!StringUtils.isNullOrEmpty(this.shape.getBlockName())) {
            Iterator iterator = collection.ofType(EntityBlockWriter.class).getEnumerator();
            try {
                while (iterator.hasNext()) {
                    EntityBlockWriter writer = (EntityBlockWriter) iterator.next();
                    if (StringUtils.isEqual(writer.getBlockRecord().getBlockName(), this.shape.getBlockName())) {
                        reference = new HandleRef();
                        reference.setTypeCode(ByteWidths.fiveByte);
                        reference.setOwnerIndex(this.countSignificantBytes(writer.getHandle()));
                        reference.setHandle(writer.getHandle());
                        this.entities.addItem(reference);
                        break;
                    }
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // For a soft-owned entity the owner handle text is read as hexadecimal, and a four-byte
        // reference to it is removed when the collection's record for that handle is an
        // EntityBlockWriter.
        if (this.shape.hasSoftOwner()) {
            headerCodePointer = new long[1];
            headerCodePointer[0] = ValueConverter.parseInt64(this.shape.getOwnerHandleText(), 16);
            // findFirst returns only the first matching reference, so at most one is removed per
            // call.
            shapeHeader = this.entities.findFirst(header -> (header.getTypeCode() == ByteWidths.fourByte) && (header.getHandle() == headerCodePointer[0]));
            header2 = TypeUtils.asType(collection.getByHandle(headerCodePointer[0]), EntityBlockWriter.class);
            if ((shapeHeader != null) && (header2 != null)) {
                this.entities.removeItem(shapeHeader);
            }
        }
    }

    @Override
    public void finishRead() {
        // Clears the name of every entry in the entity's style; a null style or an empty entry
        // list is left untouched.
        if ((this.shape.getStyle() != null) && (this.shape.getStyle().getEntries().size() > 0)) {
            Iterator iterator = this.shape.getStyle().getEntries().getEnumerator();
            try {
                while (iterator.hasNext()) {
                    ((NamedEntry) iterator.next()).setName(null);
                }
            } finally {
                if (TypeUtils.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Empty hook called first in needsTail, before the step's resetState.
     */
    protected void prepareLayout() {
    }

    protected void applyStyle() {
        this.stepHandler.resetState();
    }

    protected void applyText() {
        this.stepHandler.setupStep();
    }

    protected void applyDefaults() {
        this.stepHandler.applyValues();
    }

    /**
     * Copies the stored position into pt, always setting Z to depth even when depth is 0.0.
     */
    protected final void writePosition(Point3D pt) {
        pt.setX(this.position3.getX());
        pt.setY(this.position3.getY());
        pt.setZ(this.depth);
    }

    /**
     * Zero coordinates are skipped, so a point (5, 0, 2) sets X to 5 and depth to 2 but keeps the
     * earlier Y; a stored value can never be reset to 0 through this method.
     */
    protected final void readPosition(Point3D pt) {
        if (pt.getX() != 0.0) {
            this.position3.setX(pt.getX());
        }
        if (pt.getY() != 0.0) {
            this.position3.setY(pt.getY());
        }
        if (pt.getZ() != 0.0) {
            this.depth = pt.getZ();
        }
    }

    @Override
    public void writeText(String str) {
        this.writeStringValue(str);
    }

    /**
     * Behaves like DefaultStep except that resetState writes nothing, leaving the ValueStep values
     * and the three false bits.
     */
    public static class NoOpStep extends DefaultStep {
        public NoOpStep(TextElement owner) {
            super(owner);
        }

        @Override
        public void resetState() {
        }
    }

    /**
     * Adds a zero byte before the extrusion and three false bits after the ValueStep values.
     */
    public static class DefaultStep extends ValueStep {
        public DefaultStep(TextElement owner) {
            super(owner);
        }

        @Override
        public void setupStep() {
            for (int i = 0; i < 3; i++) {
                this.getOwner().writeBit(false);
            }
        }

        @Override
        public void resetState() {
            this.getOwner().writeByte((byte) 0);
        }
    }

    /**
     * Writes the four dimension values through the owner; its setupStep and resetState stay empty.
     */
    public static class ValueStep extends StepBase {
        public ValueStep(TextElement owner) {
            super(owner);
        }

        @Override
        public void applyValues() {
            this.getOwner().writeInt(this.getOwner().shape.getAttachmentType());
            // A null line spacing or spacing factor is written as 0.
            this.getOwner().writeShort(NullCoalescer.coalesce(this.getOwner().shape.getTextLineSpacing(), Short.valueOf((short) 0)).shortValue());
            this.getOwner().writeDouble(NullCoalescer.coalesce(this.getOwner().shape.getDimensionTextLineSpacingFactor(), Double.valueOf(0.0)).doubleValue());
            this.getOwner().writeDouble(this.getOwner().shape.getActualMeasurement());
        }
    }

    /**
     * Base step with three empty hooks; the owner reference gives subclasses the TextElement's
     * write methods and its shape.
     */
    public static class StepBase {
        private TextElement owner;

        protected final TextElement getOwner() {
            return this.owner;
        }

        protected final void setOwner(TextElement value) {
            this.owner = value;
        }

        public StepBase(TextElement owner) {
            this.setOwner(owner);
        }

        public void setupStep() {
        }

        public void applyValues() {
        }

        public void resetState() {
        }
    }
}
