/*
 * Gathers up to ten media-related operands and turns some of them into a single PageStateCommand
 * for the page. processOperand stores each operand by its tag. getCommands then reads orientation,
 * media source, media size, custom size with its units, and media type into that command. execute
 * does nothing, so this operator takes effect only through the returned command. write emits all
 * ten stored operands in a fixed order, followed by the operator byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.elements.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.UnitOfMeasure;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PageStateCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.Pcl6Command;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Media operator: turns orientation, media size, media source and media type
 * into a page state command.
 * <p>
 * Orientation is applied only for values 0 to 3.
 * A string media size is passed as a page size name, otherwise as a page size index.
 * A custom media size is applied in the units given by the custom media size units.
 */
public class MediaCommand extends Pcl6Command {
    public static final int CODE = 0x43;

    /**
     * These fields are filled by processOperand or the setters. getCommands reads only
     * orientation, media source, media size, custom media size, its units and media type.
     */
    private PclAttribute orientation;
    private PclAttribute mediaSize;
    private PclAttribute customMediaSize;
    private PclAttribute customMediaSizeUnits;
    private PclAttribute mediaType;
    private PclAttribute mediaSource;
    private PclAttribute mediaDestination;
    private PclAttribute simplexPageMode;
    private PclAttribute duplexPageMode;
    private PclAttribute duplexPageSide;

    public MediaCommand() {
    }

    @Override
    public List<PclCommand> getCommands() {
        // The list always holds exactly one PageStateCommand. If no operands were set, that
        // command keeps whatever defaults PageStateCommand has.
        List<PclCommand> commandList = new ArrayList<PclCommand>();

        // Create page command
        PageStateCommand pageStateCmd = new PageStateCommand();

        // Set page orientation
        if (this.orientation != null) {
            int orientationInt = this.getInt(this.orientation);
            // Values outside 0 to 3, such as 4 or -1, are dropped silently, and the page state
            // keeps its own orientation.
            if (orientationInt >= 0 && orientationInt <= 3) {
                pageStateCmd.setOrientation(orientationInt);
            }
        }

        // Set media source
        if (this.mediaSource != null) {
            pageStateCmd.setMediaSource(getInt(this.mediaSource));
        }

        // Determine the name of the page size
        if (this.mediaSize != null) {
            // A StringAttribute is passed on as a name, and any other attribute type is read as an
            // integer page size index.
            if (mediaSize instanceof StringAttribute) {
                pageStateCmd.setPageSizeName(this.getString(this.mediaSize));
            } else {
                pageStateCmd.setPageSize(this.getInt(this.mediaSize));
            }
        }

        // This INCH default is never used for conversion. The custom size is read only inside the
        // block below, which runs only when a units operand is present, so without units the
        // custom size is ignored.
        UnitOfMeasure uom = UnitOfMeasure.INCH;

        // Look up requested unit of measure
        if (customMediaSizeUnits != null) {
            int uomIndex = this.getInt(this.customMediaSizeUnits);
            // An index inside UnitOfMeasure.getValues() selects that unit. An out-of-range index,
            // such as -1 or the array length, sets uom to null, so the custom size is skipped
            // entirely.
            if (uomIndex >= 0 && uomIndex < UnitOfMeasure.getValues().length) {
                uom = UnitOfMeasure.getValues()[uomIndex];
            } else {
                uom = null;
            }

            // Determine whether to use custom media size
            if (uom != null && this.customMediaSize != null) {
                // X becomes the width and Y the height, each converted by PCLCalculator.convert
                // from the chosen unit.
                float[] size = this.getFloatXY(customMediaSize);
                pageStateCmd.setWidth(PCLCalculator.convert(size[0], uom));
                pageStateCmd.setHeight(PCLCalculator.convert(size[1], uom));
            }
        }

        // Media type is also passed as the page size name
        if (mediaType != null) {
            // This runs after the media size step, so a media type overwrites any page size name
            // set from a string media size. An integer page size index is left as it was set.
            pageStateCmd.setPageSizeName(this.getString(mediaType));
        }

        commandList.add(pageStateCmd);
        return commandList;
    }


    @Override
    public void execute(PclComposer composer) {
        // Nothing to do here; see getCommands()
    }



    @Override
    public String getName() {
        return toHex(CODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // All ten operands are written in this fixed order and then the operator byte, so
        // reordering changes the emitted stream.
        this.writeAttribute(orientation, output);
        this.writeAttribute(mediaSize, output);
        this.writeAttribute(customMediaSize, output);
        this.writeAttribute(customMediaSizeUnits, output);
        this.writeAttribute(mediaType, output);
        this.writeAttribute(mediaSource, output);
        this.writeAttribute(mediaDestination, output);
        this.writeAttribute(simplexPageMode, output);
        this.writeAttribute(duplexPageMode, output);
        this.writeAttribute(duplexPageSide, output);

        output.writeByte(CODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Matching is by tag alone: a repeated tag replaces the earlier operand, and unmatched
        // tags are ignored.
        if (operand.getTag().equals(AttributeTag.Orientation)) {
            orientation = operand;
        } else if (operand.getTag().equals(AttributeTag.MediaSize)) {
            mediaSize = operand;
        } else if (operand.getTag().equals(AttributeTag.CustomMediaSize)) {
            customMediaSize = operand;
        } else if (operand.getTag().equals(AttributeTag.CustomMediaSizeUnits)) {
            customMediaSizeUnits = operand;
        } else if (operand.getTag().equals(AttributeTag.MediaType)) {
            mediaType = operand;
        } else if (operand.getTag().equals(AttributeTag.MediaSource)) {
            mediaSource = operand;
        } else if (operand.getTag().equals(AttributeTag.MediaDestination)) {
            mediaDestination = operand;
        } else if (operand.getTag().equals(AttributeTag.SimplexPageMode)) {
            simplexPageMode = operand;
        } else if (operand.getTag().equals(AttributeTag.DuplexPageMode)) {
            duplexPageMode = operand;
        } else if (operand.getTag().equals(AttributeTag.DuplexPageSide)) {
            duplexPageSide = operand;
        }
    }

    public PclAttribute getOrientation() {
        return orientation;
    }

    public void setOrientation(PclAttribute orientation) {
        this.orientation = orientation;
    }

    public PclAttribute getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(PclAttribute mediaSize) {
        this.mediaSize = mediaSize;
    }

    public PclAttribute getCustomMediaSize() {
        return customMediaSize;
    }

    public void setCustomMediaSize(PclAttribute customMediaSize) {
        this.customMediaSize = customMediaSize;
    }

    public PclAttribute getCustomMediaSizeUnits() {
        return customMediaSizeUnits;
    }

    public void setCustomMediaSizeUnits(PclAttribute customMediaSizeUnits) {
        this.customMediaSizeUnits = customMediaSizeUnits;
    }

    public PclAttribute getMediaType() {
        return mediaType;
    }

    public void setMediaType(PclAttribute mediaType) {
        this.mediaType = mediaType;
    }

    public PclAttribute getMediaSource() {
        return mediaSource;
    }

    public void setMediaSource(PclAttribute mediaSource) {
        this.mediaSource = mediaSource;
    }

    public PclAttribute getMediaDestination() {
        return mediaDestination;
    }

    public void setMediaDestination(PclAttribute mediaDestination) {
        this.mediaDestination = mediaDestination;
    }

    public PclAttribute getSimplexPageMode() {
        return simplexPageMode;
    }

    public void setSimplexPageMode(PclAttribute simplexPageMode) {
        this.simplexPageMode = simplexPageMode;
    }

    public PclAttribute getDuplexPageMode() {
        return duplexPageMode;
    }

    public void setDuplexPageMode(PclAttribute duplexPageMode) {
        this.duplexPageMode = duplexPageMode;
    }

    public PclAttribute getDuplexPageSide() {
        return duplexPageSide;
    }

    public void setDuplexPageSide(PclAttribute duplexPageSide) {
        this.duplexPageSide = duplexPageSide;
    }
}
