/*
 * Layer holds one layer's stored properties, including a colour id, flags, a linetype name,
 * material and plot style handles, a name and a nullable plot flag, behind getters and setters
 * that store values as given. The only logic is in getLineWeight, which turns an unset weight into
 * 0. getTypeCode returns a fixed code for every instance.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class Layer extends OwnedObject {

    /**
     * Boxed Integer with no setter, so it reads as null until assigned inside the class.
     */
    @EntityLabel(name = "getAttribute420")
    public final Integer getAttribute420() {
        return this.attribute420;
    }

    private Integer attribute420 = null;

    @EntityLabel(name = "getColorId")
    public final short getColorId() {
        return this.colorId;
    }

    @EntityLabel(name = "setColorId")
    public final void setColorId(short value) {
        this.colorId = value;
    }

    private short colorId;

    @EntityLabel(name = "getFlags")
    public final short getFlags() {
        return this.flags;
    }

    @EntityLabel(name = "setFlags")
    public final void setFlags(short value) {
        this.flags = value;
    }

    private short flags;

    @EntityLabel(name = "getLineTypeName")
    public final String getLineTypeName() {
        return this.lineTypeName;
    }

    @EntityLabel(name = "setLineTypeName")
    public final void setLineTypeName(String value) {
        this.lineTypeName = value;
    }

    private String lineTypeName;

    /**
     * A null field reads as 0, so a layer that was never given a weight and one set to 0 return
     * the same value; for example, both a fresh Layer and one after setLineWeight((short) 0) yield
     * 0.
     */
    @EntityLabel(name = "getLineWeight")
    public final short getLineWeight() {
        if (lineWeight == null) {
            return 0;
        }
        return lineWeight.shortValue();
    }

    @EntityLabel(name = "setLineWeight")
    public final void setLineWeight(short value) {
        this.lineWeight = value;
    }

    /**
     * This field is public, so outside code can set it to null directly, which the getter above
     * then reports as 0.
     */
    public Short lineWeight = null;

    @EntityLabel(name = "getAttribute348")
    public final String getAttribute348() {
        return this.attribute348;
    }

    private String attribute348;

    @EntityLabel(name = "getMaterialHanlde")
    public final String getMaterialHandle() {
        return this.materialHandle;
    }

    @EntityLabel(name = "setMaterialHanlde")
    public final void setMaterialHandle(String value) {
        this.materialHandle = value;
    }

    private String materialHandle;

    @EntityLabel(name = "getName")
    public final String getName() {
        return this.name;
    }

    @EntityLabel(name = "setName")
    public final void setName(String value) {
        this.name = value;
    }

    private String name;

    /**
     * Three states: null when never set, or TRUE or FALSE once set; callers unboxing it must
     * handle null.
     */
    @EntityLabel(name = "getPlotFlag")
    public final Boolean getPlotFlag() {
        return this.plotFlag;
    }

    @EntityLabel(name = "setPlotFlag")
    public final void setPlotFlag(Boolean value) {
        this.plotFlag = value;
    }

    private Boolean plotFlag = null;

    @EntityLabel(name = "getPlotStyleHandle")
    public final String getPlotStyleHandle() {
        return this.plotStyleHandle;
    }

    @EntityLabel(name = "setPlotStyleHandle")
    public final void setPlotStyleHandle(String value) {
        this.plotStyleHandle = value;
    }

    private String plotStyleHandle;

    /**
     * Constant override, so every Layer reports 51 whatever its field values.
     */
    @Override
    public int getTypeCode() {
        return 51;
    }
}
