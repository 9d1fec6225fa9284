package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Represents MLeader style properties entity.
 */
public class MLeaderStyleProperties extends OwnedObjectEntity
{
    /**
     * Short fields use -32768 (Short.MIN_VALUE) as the "not set" marker. Every short getter turns
     * it into null and every short setter turns null into it, so a real value of -32768 cannot be
     * stored: it reads back as null.
     */
    private short topTextAttachmentDirection = -32768;
    private short bottomTextAttachmentDirection = -32768;
    private short textAttachmentDirection = -32768;
    /**
     * Double fields start as Double.NaN, which stands for "not set". Setters store null as NaN, so
     * an explicit NaN argument ends up in the same state as null.
     */
    private double attribute143 = Double.NaN;
    private double attribute142 = Double.NaN;
    private short blockAttributeIndex = -32768;
    private double attribute141 = Double.NaN;
    private double attribute140 = Double.NaN;
    private double attribute049 = Double.NaN;
    private double attribute047 = Double.NaN;
    /**
     * Int fields use Integer.MIN_VALUE as the "not set" marker, mapped to and from null by their
     * accessors; -2147483648 itself cannot be kept as a value.
     */
    private int arrowheadIndex = Integer.MIN_VALUE;
    private double attribute046 = Double.NaN;
    private double attribute045 = Double.NaN;
    private int blockContentColor = Integer.MIN_VALUE;
    private short blockContentConnectionType = -32768;
    private short textAlignmentType = -32768;
    private short textAlignInIPE = -32768;

    private short textAngleType = -32768;
    private double blockAttributeWidth = Double.NaN;
    private double blockContentRotation = Double.NaN;
    private double arrowheadSize = Double.NaN;
    private int textColor = Integer.MIN_VALUE;

    private int leaderLineColor = Integer.MIN_VALUE;
    private short textLeftAttachmentType = -32768;

    private double doglegLength = Double.NaN;
    private double attribute040 = Double.NaN;
    private int propertyOverrideFlag = Integer.MIN_VALUE;
    private short contentType = -32768;
    private short leaderLineWeight = -32768;
    private short leaderLineType = -32768;
    private short unusedShortValue = -32768;
    /**
     * String fields have no marker: null means unset and any other reference is stored and
     * returned as given.
     */
    private String leaderStyleId;
    /**
     * Boolean fields are boxed so they hold three states: null for unset, then true or false. No
     * value is reserved as a marker here, so both true and false round-trip.
     */
    private Boolean enableLanding = null;
    private Boolean enableDogleg = null;
    private String styleName;
    private String leaderLineTypeId;
    private Boolean enableFrameText = null;
    private Boolean attribute297 = null;
    private Boolean enableAnnotationScale = null;
    private Boolean textDirectionNegative = null;
    private Boolean attribute295 = null;
    private Boolean attribute296 = null;
    private Boolean unusedFlag = null;
    private String text;

    public MLeaderStyleProperties()
    {
        // Fixes the owner to the MLEADERSTYLE object type for every instance; none of the setters
        // in this class change it.
        setOwner(DwgObjectType.MLEADERSTYLE);
    }

    /**
     * Getter for the leader line type.
     *
     * @return the leader line type.
     */
    @EntityLabel(name = "getLeaderLineType")
    public final Short getLeaderLineType()
    {
        // Returns null instead of the marker so callers can tell an unset line type from a real
        // one. Example: after setLeaderLineType((short) 2) this returns 2; after
        // setLeaderLineType(null) or setLeaderLineType((short) -32768) it returns null.
        if (-32768 == leaderLineType)
        {
            return null;
        }
        else
        {
            return leaderLineType;
        }
    }

    /**
     * Setter for the leader line type.
     *
     * @param value the leader line type.
     */
    @EntityLabel(name = "setLeaderLineType")
    public final void setLeaderLineType(Short value)
    {
        // The conditional has type short, and value is unboxed only in its own branch, so a null
        // argument never reaches unboxing; it becomes the -32768 marker instead.
        leaderLineType = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the leader line weight.
     *
     * @return the leader line weight.
     */
    @EntityLabel(name = "getLeaderLineWeight")
    public final Short getLeaderLineWeight()
    {
        if (-32768 == leaderLineWeight)
        {
            return null;
        }
        else
        {
            return leaderLineWeight;
        }
    }

    /**
     * Setter for the leader line weight.
     *
     * @param value the leader line weight.
     */
    @EntityLabel(name = "setLeaderLineWeight")
    public final void setLeaderLineWeight(Short value)
    {
        // A weight argument of (short) -32768 is stored as the marker and later reads back as
        // null, the same as passing null.
        leaderLineWeight = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the content type.
     *
     * @return the content type.
     */
    @EntityLabel(name = "getContentType")
    public final Short getContentType()
    {
        if (-32768 == contentType)
        {
            return null;
        }
        else
        {
            return contentType;
        }
    }

    /**
     * Setter for the content type.
     *
     * @param value the content type.
     */
    @EntityLabel(name = "setContentType")
    public final void setContentType(Short value)
    {
        // Example: setContentType((short) 1) followed by getContentType() gives 1;
        // setContentType(null) followed by getContentType() gives null.
        contentType = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the property override flag.
     *
     * @return the property override flag.
     */
    @EntityLabel(name = "getPropertyOverrideFlag")
    public final Integer getPropertyOverrideFlag()
    {
        // Integer.MIN_VALUE is the unset marker here, so the flag can hold any other int,
        // including 0 and negative values.
        if (Integer.MIN_VALUE == propertyOverrideFlag)
        {
            return null;
        }
        else
        {
            return propertyOverrideFlag;
        }
    }

    /**
     * Setter for the property override flag.
     *
     * @param value the property override flag.
     */
    @EntityLabel(name = "setPropertyOverrideFlag")
    public final void setPropertyOverrideFlag(Integer value)
    {
        // Unboxing happens only for a non-null value; null is stored as Integer.MIN_VALUE.
        propertyOverrideFlag = value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Getter for the attribute 040.
     *
     * @return the attribute 040.
     */
    @EntityLabel(name = "getAttribute040")
    public final Double getAttribute040()
    {
        // The NaN marker, which the field holds from construction or after the setter receives
        // null, is reported as null.
        if (DoubleChecks.isNaN(attribute040))
        {
            return null;
        }
        else
        {
            return attribute040;
        }
    }

    /**
     * Setter for the attribute 040.
     *
     * @param value the attribute 040.
     */
    @EntityLabel(name = "setAttribute040")
    public final void setAttribute040(Double value)
    {
        // Example: setAttribute040(1.5) stores 1.5; setAttribute040(null) stores NaN;
        // setAttribute040(Double.NaN) stores the same NaN, so those last two calls cannot be told
        // apart afterwards.
        attribute040 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the dogleg length.
     *
     * @return the dogleg length.
     */
    @EntityLabel(name = "getDoglegLength")
    public final Double getDoglegLength()
    {
        if (DoubleChecks.isNaN(doglegLength))
        {
            return null;
        }
        else
        {
            return doglegLength;
        }
    }

    /**
     * Setter for the dogleg length.
     *
     * @param value the dogleg length.
     */
    @EntityLabel(name = "setDoglegLength")
    public final void setDoglegLength(Double value)
    {
        // No range check: zero and negative lengths are stored as given.
        doglegLength = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the text left attachment type.
     *
     * @return the text left attachment type.
     */
    @EntityLabel(name = "getTextLeftAttachmentType")
    public final Short getTextLeftAttachmentType()
    {
        if (-32768 == textLeftAttachmentType)
        {
            return null;
        }
        else
        {
            return textLeftAttachmentType;
        }
    }

    /**
     * Setter for the text left attachment type.
     *
     * @param value the text left attachment type.
     */
    @EntityLabel(name = "setTextLeftAttachmentType")
    public final void setTextLeftAttachmentType(Short value)
    {
        textLeftAttachmentType = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the leader line color.
     *
     * @return the leader line color.
     */
    @EntityLabel(name = "getLeadeLineColor")
    public final Integer getLeaderLineColor()
    {
        // The EntityLabel names on this pair read getLeadeLineColor and setLeadeLineColor rather
        // than the method names. Anything looking these accessors up by label must use those
        // strings exactly as written.
        if (Integer.MIN_VALUE == leaderLineColor)
        {
            return null;
        }
        else
        {
            return leaderLineColor;
        }
    }

    /**
     * Setter for the leader line color.
     *
     * @param value the leader line color.
     */
    @EntityLabel(name = "setLeadeLineColor")
    public final void setLeaderLineColor(Integer value)
    {
        leaderLineColor = value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Getter for the leader style id.
     *
     * @return the leader style id.
     */
    @EntityLabel(name = "getLeaderStyleId")
    public final String getLeaderStyleId()
    {
        // Returned as stored; null means no style id was set.
        return leaderStyleId;
    }

    /**
     * Setter for the leader style id.
     *
     * @param value the leader style id.
     */
    @EntityLabel(name = "setLeaderStyleId")
    public final void setLeaderStyleId(String value)
    {
        leaderStyleId = value;
    }

    /**
     * Getter for the text color.
     *
     * @return the text color.
     */
    @EntityLabel(name = "getTextColor")
    public final Integer getTextColor()
    {
        // Any int other than Integer.MIN_VALUE is returned, so negative color values survive a
        // round trip.
        if (Integer.MIN_VALUE == textColor)
        {
            return null;
        }
        else
        {
            return textColor;
        }
    }

    /**
     * Setter for the text color.
     *
     * @param value the text color.
     */
    @EntityLabel(name = "setTextColor")
    public final void setTextColor(Integer value)
    {
        textColor = value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Getter for the enable landing flag.
     *
     * @return the enable landing flag.
     */
    @EntityLabel(name = "getEnableLanding")
    public final Boolean getEnableLanding()
    {
        // Returns null until setEnableLanding is called with a non-null value; a caller unboxing
        // the result to boolean must check for null first or get a NullPointerException.
        return enableLanding;
    }

    /**
     * Setter for the enable landing flag.
     *
     * @param value the enable landing flag.
     */
    @EntityLabel(name = "setEnableLanding")
    public final void setEnableLanding(Boolean value)
    {
        enableLanding = value;
    }

    /**
     * Gets the arrowhead size.
     *
     * @return the arrowhead size.
     */
    @EntityLabel(name = "getArrowheadSize")
    public final Double getArrowheadSize()
    {
        if (DoubleChecks.isNaN(arrowheadSize))
        {
            return null;
        }
        else
        {
            return arrowheadSize;
        }
    }

    /**
     * Setter for the arrowhead size.
     *
     * @param value the arrowhead size.
     */
    @EntityLabel(name = "setArrowheadSize")
    public final void setArrowheadSize(Double value)
    {
        // No range check: zero, negative and infinite sizes are stored as given, and only NaN is
        // folded into the unset state.
        arrowheadSize = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the enable dogleg flag.
     *
     * @return the enable dogleg flag.
     */
    @EntityLabel(name = "getEnableDogleg")
    public final Boolean getEnableDogleg()
    {
        return enableDogleg;
    }

    /**
     * Setter for the enable dogleg flag.
     *
     * @param value the enable dogleg flag.
     */
    @EntityLabel(name = "setEnableDogleg")
    public final void setEnableDogleg(Boolean value)
    {
        enableDogleg = value;
    }

    /**
     * Getter for the block content rotation.
     *
     * @return the block content rotation.
     */
    @EntityLabel(name = "getBlockContentRotation")
    public final Double getBlockContentRotation()
    {
        // The rotation is returned exactly as stored; no wrapping or unit conversion happens here.
        if (DoubleChecks.isNaN(blockContentRotation))
        {
            return null;
        }
        else
        {
            return blockContentRotation;
        }
    }

    /**
     * Setter for the block content rotation.
     *
     * @param value the block content rotation.
     */
    @EntityLabel(name = "setBlockContentRotation")
    public final void setBlockContentRotation(Double value)
    {
        blockContentRotation = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the style name.
     *
     * @return the style name.
     */
    @EntityLabel(name = "getStyleName")
    public final String getStyleName()
    {
        return styleName;
    }

    /**
     * Setter for the style name.
     *
     * @param value the style name.
     */
    @EntityLabel(name = "setStyleName")
    public final void setStyleName(String value)
    {
        // No trimming or validation; the reference is stored as given and null clears it.
        styleName = value;
    }

    /**
     * Getter for the leader line type id.
     *
     * @return the leader line type id.
     */
    @EntityLabel(name = "getLeaderLineTypeId")
    public final String getLeaderLineTypeId()
    {
        // Kept as a plain string; nothing here checks that it agrees with the leaderLineType
        // value.
        return leaderLineTypeId;
    }

    /**
     * Setter for the leader line type id.
     *
     * @param value the leader line type id.
     */
    @EntityLabel(name = "setLeaderLineTypeId")
    public final void setLeaderLineTypeId(String value)
    {
        leaderLineTypeId = value;
    }

    /**
     * Getter for the block attribute width.
     *
     * @return the block attribute width.
     */
    @EntityLabel(name = "getBlockAttributeWidth")
    public final Double getBlockAttributeWidth()
    {
        if (DoubleChecks.isNaN(blockAttributeWidth))
        {
            return null;
        }
        else
        {
            return blockAttributeWidth;
        }
    }

    /**
     * Setter for the block attribute width.
     *
     * @param value the block attribute width.
     */
    @EntityLabel(name = "setBlockAttributeWidth")
    public final void setBlockAttributeWidth(Double value)
    {
        // Width is kept as given; negative values are not rejected.
        blockAttributeWidth = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the text angle type.
     *
     * @return the text angle type.
     */
    @EntityLabel(name = "getTextAngleType")
    public final Short getTextAngleType()
    {
        if (-32768 == textAngleType)
        {
            return null;
        }
        else
        {
            return textAngleType;
        }
    }

    /**
     * Setter for the text angle type.
     *
     * @param value the text angle type.
     */
    @EntityLabel(name = "setTextAngleType")
    public final void setTextAngleType(Short value)
    {
        textAngleType = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the text align in IPE.
     *
     * @return the text align in IPE.
     */
    @EntityLabel(name = "getTextAlignInIPE")
    public final Short getTextAlignInIPE()
    {
        if (-32768 == textAlignInIPE)
        {
            return null;
        }
        else
        {
            return textAlignInIPE;
        }
    }

    /**
     * Setter for the text align in IPE.
     *
     * @param value the text align in IPE.
     */
    @EntityLabel(name = "setTextAlignInIPE")
    public final void setTextAlignInIPE(Short value)
    {
        textAlignInIPE = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the text alignment type.
     *
     * @return the text alignment type.
     */
    @EntityLabel(name = "getTextAlignmentType")
    public final Short getTextAlignmentType()
    {
        if (-32768 == textAlignmentType)
        {
            return null;
        }
        else
        {
            return textAlignmentType;
        }
    }

    /**
     * Setter for the text alignment type.
     *
     * @param value the text alignment type.
     */
    @EntityLabel(name = "setTextAlignmentType")
    public final void setTextAlignmentType(Short value)
    {
        textAlignmentType = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the block content connection type.
     *
     * @return the block content connection type.
     */
    @EntityLabel(name = "getBlockContentConnectionType")
    public final Short getBlockContentConnectionType()
    {
        if (-32768 == blockContentConnectionType)
        {
            return null;
        }
        else
        {
            return blockContentConnectionType;
        }
    }

    /**
     * Setter for the block content connection type.
     *
     * @param value the block content connection type.
     */
    @EntityLabel(name = "setBlockContentConnectionType")
    public final void setBlockContentConnectionType(Short value)
    {
        blockContentConnectionType = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the block content color.
     *
     * @return the block content color.
     */
    @EntityLabel(name = "getBlockContentColor")
    public final Integer getBlockContentColor()
    {
        if (Integer.MIN_VALUE == blockContentColor)
        {
            return null;
        }
        else
        {
            return blockContentColor;
        }
    }

    /**
     * Setter for the block content color.
     *
     * @param value the block content color.
     */
    @EntityLabel(name = "setBlockContentColor")
    public final void setBlockContentColor(Integer value)
    {
        // Example: setBlockContentColor(-1) stores -1 and reads back -1, while
        // setBlockContentColor(Integer.MIN_VALUE) reads back null.
        blockContentColor = value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Getter for the attribute 045.
     *
     * @return the attribute 045.
     */
    @EntityLabel(name = "getAttribute045")
    public final Double getAttribute045()
    {
        if (DoubleChecks.isNaN(attribute045))
        {
            return null;
        }
        else
        {
            return attribute045;
        }
    }

    /**
     * Setter for the attribute 045.
     *
     * @param value the attribute 045.
     */
    @EntityLabel(name = "setAttribute045")
    public final void setAttribute045(Double value)
    {
        attribute045 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the enable frame text flag.
     *
     * @return the enable frame text flag.
     */
    @EntityLabel(name = "getEnableFrameText")
    public final Boolean getEnableFrameText()
    {
        return enableFrameText;
    }

    /**
     * Setter for the enable frame text flag.
     *
     * @param value the enable frame text flag.
     */
    @EntityLabel(name = "setEnableFrameText")
    public final void setEnableFrameText(Boolean value)
    {
        enableFrameText = value;
    }

    /**
     * Getter for the attribute 297.
     *
     * @return the attribute 297.
     */
    @EntityLabel(name = "getAttribute297")
    public final Boolean getAttribute297()
    {
        return attribute297;
    }

    /**
     * Setter for the attribute 297.
     *
     * @param value the attribute 297.
     */
    @EntityLabel(name = "setAttribute297")
    public final void setAttribute297(Boolean value)
    {
        attribute297 = value;
    }

    /**
     * Getter for the attribute 046.
     *
     * @return the attribute 046.
     */
    @EntityLabel(name = "getAttribute046")
    public final Double getAttribute046()
    {
        if (DoubleChecks.isNaN(attribute046))
        {
            return null;
        }
        else
        {
            return attribute046;
        }
    }

    /**
     * Setter for the attribute 046.
     *
     * @param value the attribute 046.
     */
    @EntityLabel(name = "setAttribute046")
    public final void setAttribute046(Double value)
    {
        attribute046 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the arrowhead index.
     *
     * @return the arrowhead index.
     */
    @EntityLabel(name = "getArrowheadIndex")
    public final Integer getArrowheadIndex()
    {
        // An index of Integer.MIN_VALUE would read back as null; 0 and positive indexes are
        // returned as stored.
        if (Integer.MIN_VALUE == arrowheadIndex)
        {
            return null;
        }
        else
        {
            return arrowheadIndex;
        }
    }

    /**
     * Setter for the arrowhead index.
     *
     * @param value the arrowhead index.
     */
    @EntityLabel(name = "setArrowheadIndex")
    public final void setArrowheadIndex(Integer value)
    {
        arrowheadIndex = value == null ? Integer.MIN_VALUE : value;
    }

    /**
     * Getter for the attribute 047.
     *
     * @return the attribute 047.
     */
    @EntityLabel(name = "getAttribute047")
    public final Double getAttribute047()
    {
        if (DoubleChecks.isNaN(attribute047))
        {
            return null;
        }
        else
        {
            return attribute047;
        }
    }

    /**
     * Setter for the attribute 047.
     *
     * @param value the attribute 047.
     */
    @EntityLabel(name = "setAttribute047")
    public final void setAttribute047(Double value)
    {
        attribute047 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the attribute 049.
     *
     * @return the attribute 049.
     */
    @EntityLabel(name = "getAttribute049")
    public final Double getAttribute049()
    {
        if (DoubleChecks.isNaN(attribute049))
        {
            return null;
        }
        else
        {
            return attribute049;
        }
    }

    /**
     * Setter for the attribute 049.
     *
     * @param value the attribute 049.
     */
    @EntityLabel(name = "setAttribute049")
    public final void setAttribute049(Double value)
    {
        attribute049 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the attribute 140.
     *
     * @return the attribute 140.
     */
    @EntityLabel(name = "getAttribute140")
    public final Double getAttribute140()
    {
        if (DoubleChecks.isNaN(attribute140))
        {
            return null;
        }
        else
        {
            return attribute140;
        }
    }

    /**
     * Setter for the attribute 140.
     *
     * @param value the attribute 140.
     */
    @EntityLabel(name = "setAttribute140")
    public final void setAttribute140(Double value)
    {
        attribute140 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the enable annotation scale flag.
     *
     * @return the enable annotation scale flag.
     */
    @EntityLabel(name = "getEnableAnnotationScale")
    public final Boolean getEnableAnnotationScale()
    {
        return enableAnnotationScale;
    }

    /**
     * Setter for the enable annotation scale flag.
     *
     * @param value the enable annotation scale flag.
     */
    @EntityLabel(name = "setEnableAnnotationScale")
    public final void setEnableAnnotationScale(Boolean value)
    {
        // Storing null resets the flag to its initial unset state; there is no separate default of
        // true or false.
        enableAnnotationScale = value;
    }

    /**
     * Getter for the attribute 141.
     *
     * @return the attribute 141.
     */
    @EntityLabel(name = "getAttribute141")
    public final Double getAttribute141()
    {
        if (DoubleChecks.isNaN(attribute141))
        {
            return null;
        }
        else
        {
            return attribute141;
        }
    }

    /**
     * Setter for the attribute 141.
     *
     * @param value the attribute 141.
     */
    @EntityLabel(name = "setAttribute141")
    public final void setAttribute141(Double value)
    {
        attribute141 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the text direction negative.
     *
     * @return the text direction negative.
     */
    @EntityLabel(name = "getTextDirectionNegative")
    public final Boolean getTextDirectionNegative()
    {
        return textDirectionNegative;
    }

    /**
     * Setter for the text direction negative.
     *
     * @param value the text direction negative.
     */
    @EntityLabel(name = "setTextDirectionNegative")
    public final void setTextDirectionNegative(Boolean value)
    {
        textDirectionNegative = value;
    }

    /**
     * Getter for the block attribute index.
     *
     * @return the block attribute index.
     */
    @EntityLabel(name = "getBlockAttributeIndex")
    public final Short getBlockAttributeIndex()
    {
        // Because this is a short with -32768 taken by the unset marker, the usable range is
        // -32767 to 32767.
        if (-32768 == blockAttributeIndex)
        {
            return null;
        }
        else
        {
            return blockAttributeIndex;
        }
    }

    /**
     * Setter for the block attribute index.
     *
     * @param value the block attribute index.
     */
    @EntityLabel(name = "setBlockAttributeIndex")
    public final void setBlockAttributeIndex(Short value)
    {
        blockAttributeIndex = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the attribute 142.
     *
     * @return the attribute 142.
     */
    @EntityLabel(name = "getAttribute142")
    public final Double getAttribute142()
    {
        if (DoubleChecks.isNaN(attribute142))
        {
            return null;
        }
        else
        {
            return attribute142;
        }
    }

    /**
     * Setter for the attribute 142.
     *
     * @param value the attribute 142.
     */
    @EntityLabel(name = "setAttribute142")
    public final void setAttribute142(Double value)
    {
        attribute142 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the attribute 295.
     *
     * @return the attribute 295.
     */
    @EntityLabel(name = "getAttribute295")
    public final Boolean getAttribute295()
    {
        return attribute295;
    }

    /**
     * Setter for the attribute 295.
     *
     * @param value the attribute 295.
     */
    @EntityLabel(name = "setAttribute295")
    public final void setAttribute295(Boolean value)
    {
        attribute295 = value;
    }

    /**
     * Getter for the attribute 296.
     *
     * @return the attribute 296.
     */
    @EntityLabel(name = "getAttribute296")
    public final Boolean getAttribute296()
    {
        return attribute296;
    }

    /**
     * Setter for the attribute 296.
     *
     * @param value the attribute 296.
     */
    @EntityLabel(name = "setAttribute296")
    public final void setAttribute296(Boolean value)
    {
        attribute296 = value;
    }

    /**
     * Getter for the attribute 143.
     *
     * @return the attribute 143.
     */
    @EntityLabel(name = "getAttribute143")
    public final Double getAttribute143()
    {
        if (DoubleChecks.isNaN(attribute143))
        {
            return null;
        }
        else
        {
            return attribute143;
        }
    }

    /**
     * Setter for the attribute 143.
     *
     * @param value the attribute 143.
     */
    @EntityLabel(name = "setAttribute143")
    public final void setAttribute143(Double value)
    {
        attribute143 = value == null ? Double.NaN : value;
    }

    /**
     * Getter for the text attachment direction.
     *
     * @return the text attachment direction.
     */
    @EntityLabel(name = "getTextAttachmentDirection")
    public final Short getTextAttachmentDirection()
    {
        if (-32768 == textAttachmentDirection)
        {
            return null;
        }
        else
        {
            return textAttachmentDirection;
        }
    }

    /**
     * Setter for the text attachment direction.
     *
     * @param value the text attachment direction.
     */
    @EntityLabel(name = "setTextAttachmentDirection")
    public final void setTextAttachmentDirection(Short value)
    {
        // The three attachment-direction fields are independent; setting this one leaves the top
        // and bottom values unchanged.
        textAttachmentDirection = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the bottom text attachment direction.
     *
     * @return the bottom text attachment direction.
     */
    @EntityLabel(name = "getBottomTextAttachmentDirection")
    public final Short getBottomTextAttachmentDirection()
    {
        if (-32768 == bottomTextAttachmentDirection)
        {
            return null;
        }
        else
        {
            return bottomTextAttachmentDirection;
        }
    }

    /**
     * Setter for the bottom text attachment direction.
     *
     * @param value the bottom text attachment direction.
     */
    @EntityLabel(name = "setBottomTextAttachmentDirection")
    public final void setBottomTextAttachmentDirection(Short value)
    {
        bottomTextAttachmentDirection = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the top text attachment direction.
     *
     * @return the top text attachment direction.
     */
    @EntityLabel(name = "getTopTextAttachmentDirection")
    public final Short getTopTextAttachmentDirection()
    {
        if (-32768 == topTextAttachmentDirection)
        {
            return null;
        }
        else
        {
            return topTextAttachmentDirection;
        }
    }

    /**
     * Setter for the top text attachment direction.
     *
     * @param value the top text attachment direction.
     */
    @EntityLabel(name = "setTopTextAttachmentDirection")
    public final void setTopTextAttachmentDirection(Short value)
    {
        topTextAttachmentDirection = value == null ? (short) -32768 : value;
    }

    /**
     * Getter for the text.
     *
     * @return the text.
     */
    public final String getText()
    {
        // Read-only in this class and carries no EntityLabel, unlike the other accessors.
        return text;
    }

    /**
     * Gets the object type code.
     *
     * @return the object type code.
     */
    @Override
    public int getTypeCode()
    {
        // The code is fixed for the class and does not depend on any field value.
        return 100;
    }
}
