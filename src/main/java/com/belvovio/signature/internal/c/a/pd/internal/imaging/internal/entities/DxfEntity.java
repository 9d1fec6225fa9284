/*
 * Stores the properties common to every DXF entity, such as layer, line type and scale, colors,
 * weight, visibility, proxy graphics and several flags, and writes them as a header before the
 * entity's own data. writeTo is the entry point: it calls the subclass's writeBody, then writes
 * each entry of the children list through that child's own writeTo. Arc2's writeBody, for example,
 * opens with writeHeaderDefault, which writes this header. The constructor's defaults shape the
 * output: layer "0", scale 1 and the default line type, which writeHeader leaves out. Subclasses
 * supply getTypeCode, which names the entity when no override name is given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.constants.DxfClassMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.constants.Defaults;

import java.util.Iterator;

/**
 * A base class for the DXF entity.
 *
 */
public abstract class DxfEntity extends DxfObject implements DxfWritable
{

        /**
         * Gets the children.
         *
         */
        private ObjectList<DxfWritable> children;

        @Override
        public final ObjectList<DxfWritable> getChildren()
        {
            return children;
        }

        @Override
        public final void setChildren(ObjectList<DxfWritable> value)
        {
            children = value;
        }

	/**
	 * Gets of sets the color index.
	 */
        private Nullable<Integer> colorIndex = new Nullable<Integer>();
        @Override
        public final int getColorIndex()
        {
            // An unset index reads as 256, so this getter always returns a number. writeHeader
            // passes the Nullable field itself to writeOptionalInt rather than this fallback
            // value.
            return colorIndex.hasValue() ? colorIndex.getValue() : 256;
        }

        @Override
        public final void setColorIndex(int value)
        {
            // Any int, 256 included, marks the index as set; nothing here returns it to the unset
            // state.
            colorIndex = new Nullable<Integer>(value);
        }

	/**
	 * Gets or sets the true color of the entity.
	 */
        private Nullable<Integer> trueColor = new Nullable<Integer>();
        @Override
        public final Nullable<Integer> getTrueColor()
        {
            return trueColor.copy();
        }

        @Override
        public final void setTrueColor(Nullable<Integer> value)
        {
            // A null argument throws NullPointerException from the copy call. The unset default is
            // the empty new Nullable<Integer>() given at the declaration.
            trueColor = value.copy();
        }

	/**
	 * Gets or sets the name of the layer associated the entity.
	 */
        private String layerName;

        @Override
        public final String getLayerName()
        {
            return layerName;
        }

        @Override
        public final void setLayerName(String value)
        {
            layerName = value;
        }

	/**
	 * Gets or sets the line type scale.
	 */
        private double lineTypeScale;

        @Override
        public final double getLineTypeScale()
        {
            return lineTypeScale;
        }

        @Override
        public final void setLineTypeScale(double value)
        {
            lineTypeScale = value;
        }

	/**
	 * Gets or sets the name of the line type associated with the entity.
	 */
        private String lineType;

        @Override
        public final String getLineType()
        {
            return lineType;
        }

        @Override
        public final void setLineType(String value)
        {
            lineType = value;
        }

	/**
	 * Gets or sets the line weight.
	 */
        private short lineWeight;

        @Override
        public final short getLineWeight()
        {
            return lineWeight;
        }

        @Override
        public final void setLineWeight(short value)
        {
            lineWeight = value;
        }

	/**
	 * Gets or sets the size of the proxy graphics.
	 */
        private int proxyGraphicsSize;

        @Override
        public final int getProxyGraphicsSize()
        {
            return proxyGraphicsSize;
        }

        @Override
        public final void setProxyGraphicsSize(int value)
        {
            proxyGraphicsSize = value;
        }

	/**
	 * Gets or sets the proxy graphics.
	 */
        private byte[] proxyGraphics;

        @Override
        public final byte[] getProxyGraphics()
        {
            return proxyGraphics;
        }

        @Override
        public final void setProxyGraphics(byte[] value)
        {
            proxyGraphics = value;
        }

	/**
	 * The shadow mode.
	 */
        private short shadowMode;
        @Override
        public final short getShadowMode()
        {
            return shadowMode;
        }

        @Override
        public final void setShadowMode(short value)
        {
            shadowMode = value;
        }

	/**
	 * The entity space.
	 */
        private int space;
        @Override
        public final int getSpace()
        {
            return space;
        }

        @Override
        public final void setSpace(int value)
        {
            space = value;
        }

	/**
	 * The visibility.
	 */
        private short visibility;
        @Override
        public final short getVisibility()
        {
            return visibility;
        }

        @Override
        public final void setVisibility(short value)
        {
            visibility = value;
        }

	/**
	 * The description of the entity, kept in its extended data.
	 */
        @Override
        public final String getDescription()
        {
            // Description has no field of its own. It is read and set through the object returned
            // by getExtendedData, so it shares state with whatever writes that extended data, such
            // as the final writeExtendedData call in Arc2.writeBody.
            return getExtendedData().getDescription();
        }

        @Override
        public final void setDescription(String value)
        {
            getExtendedData().setDescription(value);
        }

	/**
	 * Gets the type code for the entity.
	 */
        @Override
        public abstract int getTypeCode();

	/**
	 * The extended flag.
	 */
        private byte extendedFlag;
        @Override
        public final byte getExtendedFlag()
        {
            return extendedFlag;
        }

        @Override
        public final void setExtendedFlag(byte value)
        {
            extendedFlag = value;
        }

	/**
	 * The reactors count.
	 */
        private int reactorCount;
        @Override
        public final int getReactorCount()
        {
            return reactorCount;
        }

        @Override
        public final void setReactorCount(int value)
        {
            reactorCount = value;
        }

	/**
	 * The hidden flag.
	 */
        private boolean hidden;
        @Override
        public final boolean isHidden()
        {
            return hidden;
        }

        @Override
        public final void setHidden(boolean value)
        {
            hidden = value;
        }

	/**
	 * The entity locked in the viewport.
	 */
        private boolean locked;
        @Override
        public final boolean isLocked()
        {
            return locked;
        }

        @Override
        public final void setLocked(boolean value)
        {
            locked = value;
        }

	/**
	 * The entity is selectable.
	 */
        private boolean selectable;
        @Override
        public final boolean isSelectable()
        {
            return selectable;
        }

        @Override
        public final void setSelectable(boolean value)
        {
            selectable = value;
        }

	/**
	 * The entity is read only.
	 */
        private boolean readOnly;
        @Override
        public final boolean isReadOnly()
        {
            return readOnly;
        }

        @Override
        public final void setReadOnly(boolean value)
        {
            readOnly = value;
        }

	/**
	 * The opacity level of the entity.
	 */
        private byte opacityLevel;
        @Override
        public final byte getOpacityLevel()
        {
            return opacityLevel;
        }

        @Override
        public final void setOpacityLevel(byte value)
        {
            opacityLevel = value;
        }

	/**
	 * Initializes a new instance of the {@code DxfEntity} class.
	 */
	public DxfEntity()
	{
                // The list starts empty so that writeTo can iterate it without a null check. For
                // the same reason, setChildren must not be given null.
                this.children = new ObjectList<DxfWritable>();
		this.layerName = "0";
                // The float literal widens to the double 1.0.
                this.lineTypeScale = 1.0F;
                // Starting from the default line type means writeHeader skips group code 6 until
                // setLineType sets a different name.
                this.lineType = Defaults.getDefaultLineType();
                // An empty array rather than null lets writeHeader's length check run when no
                // proxy graphics are set.
                this.proxyGraphics = new byte[] { };
		this.space = 0;
		this.visibility = 0;
	}

        protected final void writeHeaderDefault(DxfWriter writer, DataWriter dataWriter)
        {
            // The empty override makes writeHeader take the entity name from getTypeCode. Passing
            // false for writePGS means the proxy graphics size and bytes are written.
            writeHeader(writer, dataWriter, "", false);
        }

        protected final void writeHeaderWithName(DxfWriter writer, DataWriter dataWriter, String overridenTypeCode)
	{
		writeHeader(writer, dataWriter, overridenTypeCode, false);
	}

	/**
	 * Writes the common header in a fixed order: name (0), handle (5), owner handle (330), the
	 * AcDbEntity marker, space (67), layer (8), line type (6) only when not the default, color
	 * index (62), then proxy graphics size (92) and bytes only when writePGS is false, true color
	 * (420), visibility (60), line type scale (48), line weight (370) and shadow mode (284).
	 */
	public final void writeHeader(DxfWriter writer, DataWriter dataWriter, String overridenTypeCode, boolean writePGS)
	{
		// isNullOrEmpty treats both null and "" as no override. For example, Arc2 gets its name
		// from TypeUtils.getName(DxfClassMarker.class, 4), while a non-empty name passed through
		// writeHeaderWithName is written as given.
		writer.writeMarker(dataWriter, "0", StringUtils.isNullOrEmpty(overridenTypeCode)
                    ? TypeUtils.getName(DxfClassMarker.class, getTypeCode()) : overridenTypeCode);
		writer.writeString(dataWriter, 5, this.getHandle());
                writer.writeHandleReference(dataWriter, 330, getOwnerHandle());
		writer.writeTypedMarker(dataWriter, "100", "AcDbEntity", 3);
		writer.writeInt(dataWriter, 67, this.space);
		writer.writeString(dataWriter, 8, this.layerName);
                // Only a line type that differs from the default is written. With the constructor
                // default, group 6 does not appear.
                if (!StringUtils.areEqual(lineType, Defaults.getDefaultLineType()))
			writer.writeString(dataWriter, 6, this.lineType);
		writer.writeOptionalInt(dataWriter, 62, this.colorIndex);
		if (!writePGS)
		{
                        // Group 92 comes from proxyGraphicsSize even when the array is empty,
                        // because the size and the bytes are set separately.
                        writer.writeInt(dataWriter, 92, this.proxyGraphicsSize);
                        if (this.getProxyGraphics().length > 0)
			{
                                writer.writeBinaryData(this.getProxyGraphics(), dataWriter);
			}
		}
                // The getter returns the copy made by getTrueColor, not the field.
                writer.writeOptionalInt(dataWriter, 420, getTrueColor());
        	writer.writeShort(dataWriter, 60, this.visibility);
        	writer.writeDouble(dataWriter, 48, this.lineTypeScale);
        	writer.writeShort(dataWriter, 370, this.lineWeight);
        	writer.writeShort(dataWriter, 284, this.shadowMode);
	}

	public abstract void writeBody(DxfWriter writer, DataWriter dataWriter);

	@Override
	public final void writeTo(DxfWriter writer, DataWriter dataWriter)
	{
		// The body is written first and the children after it, so each child's records follow the
		// parent's complete record in the output.
		writeBody(writer, dataWriter);
		
                {
                    Iterator<DxfWritable> iterator = children.iterator();
                    try
                    {
                        while (iterator.hasNext())
                        {
                            DxfWritable item = iterator.next();

                            // Each child writes itself through its own writeTo. A child that is
                            // itself a DxfEntity writes its own children in turn, so nesting
                            // recurses to any depth.
                            item.writeTo(writer, dataWriter);
                        }
                    }
                    finally
                    {
                        // the collection iterator may hold resources that need releasing
                        if (TypeHelper.isInstanceOf(iterator, Disposable.class))
                            ((Disposable) iterator).dispose();
                    }
                }
	}
}
