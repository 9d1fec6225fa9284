/*
 * Holds an arc's start and end angles and a flags value on top of the curve data inherited from
 * DxfCurve, and writes them as a DXF arc entity. writeBody writes the shared entity header, then
 * the curve data, then the AcDbArc marker with the angles under group codes 50 and 51, and finally
 * the extended data. Flags are stored but not written by writeBody.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;

/**
 * Arc entity with start and end angles and flags.
 */
public class Arc2 extends DxfCurve implements ArcParameters
{
        private double startAngle;

        @Override
        public final double getStartAngle()
        {
            return startAngle;
        }

        @Override
        public final void setStartAngle(double value)
        {
            startAngle = value;
        }

        private double endAngle;
        @Override
        public final double getEndAngle()
        {
            return endAngle;
        }

        @Override
        public final void setEndAngle(double value)
        {
            endAngle = value;
        }

	/**
	 * The arc flag.
	 */
        private short flags;
        @Override
        public final short getFlags()
        {
            return flags;
        }

        @Override
        public final void setFlags(short value)
        {
            flags = value;
        }

	/**
	 * Gets the type code of the arc.
	 */
        @Override
        public int getTypeCode()
        {
            // writeHeaderDefault passes an empty name, so writeHeader looks up this code in
            // DxfClassMarker through TypeUtils.getName to get the name written under group code 0.
            return 4;
        }

	@Override
	public void writeBody(DxfWriter writer, DataWriter dataWriter)
	{
            writeHeaderDefault(writer, dataWriter);
            writeCurveData(writer, dataWriter);
		// The angles must come after the AcDbArc marker and after the inherited curve data, so
		// this order has to be kept.
		writer.writeMarker(dataWriter, "100", "AcDbArc");
		writer.writeDouble(dataWriter, 50, this.getStartAngle());
		writer.writeDouble(dataWriter, 51, this.getEndAngle());
                writer.writeExtendedData(dataWriter, getExtendedData());
	}
}
