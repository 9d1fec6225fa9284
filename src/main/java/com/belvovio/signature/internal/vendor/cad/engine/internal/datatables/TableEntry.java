/*
 * Holds one table column entry: six scalar parameters plus a 2D point (ClipBoundary) and a 3D
 * point, each bound to fixed group codes. The constructor fills every field with a fresh holder,
 * and parseEntry then reads matching tokens from a DxfTokenReader2 into them, leaving the first
 * unmatched token to the caller.
 */
package com.belvovio.signature.internal.vendor.cad.engine.internal.datatables;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

public class TableEntry {
	   
	private IntParameter ownerHandle;
	
	private StringParameter typeCode;
	
	private ShortParameter countValue;
	
	private IntParameter refHandle;
	
	private DoubleParameter scale;
	
	private StringParameter label;
	
	private ClipBoundary pointA;
	
	private Point3D pointB;
	
	/**
	 * Fresh defaults mean the getters return non-null objects even if parseEntry never sees a
	 * given code.
	 */
	public TableEntry() {
		this.setOwnerHandle(new IntParameter(92));
		this.setTypeCode(new StringParameter(2));
		this.setCountValue(new ShortParameter(71));
		this.setRefHandle(new IntParameter(93));
		this.setScale(new DoubleParameter(40));
		this.setLabel(new StringParameter(3));
		this.setPointA(ClipBoundary.create(10, 20));
		this.setPointB(Point3D.create(11, 21, 31));
	}

	public final IntParameter getOwnerHandle() {
		return this.ownerHandle;
	}
	
	public final void setOwnerHandle(IntParameter value) {
		this.ownerHandle = value;
	}
	
	public final StringParameter getTypeCode() {
		return this.typeCode;
	}
	
	public final void setTypeCode(StringParameter value) {
		this.typeCode = value;
	}
	
	public final ShortParameter getCountValue() {
		return this.countValue;
	}
	
	public final void setCountValue(ShortParameter value) {
		this.countValue = value;
	}

	public final IntParameter getRefHandle() {
		return this.refHandle;
	}
	
	public final void setRefHandle(IntParameter value) {
		this.refHandle = value;
	}

	public final DoubleParameter getScale() {
		return this.scale;
	}
	
	public final void setScale(DoubleParameter value) {
		this.scale = value;
	}
	
	public final StringParameter getLabel() {
		return this.label;
	}
	
	public final void setLabel(StringParameter value) {
		this.label = value;
	}
	
	public final ClipBoundary getPointA() {
		return this.pointA;
	}
	
	public final void setPointA(ClipBoundary value) {
		this.pointA = value;
	}
	
	public final Point3D getPointB() {
		return this.pointB;
	}
	
	public final void setPointB(Point3D value) {
		this.pointB = value;
	}
	
	// Each field is optional and read in a fixed group-code order; returns the first unread token.
	public final TypedValue parseEntry(TypedValue token, DxfTokenReader2 reader) {

		// The checks run once each in sequence, never looping, so a code arriving before its turn
		// is skipped. Example: tokens 92, 71, 2 read 92 and 71, then stop at 2, which is returned
		// because its check has already passed.
		if (token.getSize() == 92) {
	        this.ownerHandle.readFrom(token);
	        token = reader.next();
		}
		
		if (token.getSize() == 2) {
			this.typeCode.readFrom(token);
			token = reader.next();
		}
	
		if (token.getSize() == 71) {
	        this.countValue.readFrom(token);
	        token = reader.next();
		}

		if (token.getSize() == 93) {
	        this.refHandle.readFrom(token);
	        token = reader.next();
		}
		
		if (token.getSize() == 40) {
	        this.scale.readFrom(token);
	        token = reader.next();
		}
		
		if (token.getSize() == 3) {
	        this.label.readFrom(token);
	        token = reader.next();
		}
		
		// The token after the 10 is read into the second coordinate without checking its code. A
		// new ClipBoundary replaces the constructor default only after both reads complete.
		if (token.getSize() == 10) {
			ClipBoundary point = ClipBoundary.create(10, 20);
			point.first().readFrom(token);
	        token = reader.next();
	        point.second().readFrom(token);
	        token = reader.next();
			
	        this.pointA = point;
		}
		
		// Same pattern for three coordinates: exactly three tokens are consumed from the 11 token
		// on, their codes unchecked, and the new Point3D then replaces pointB.
		if (token.getSize() == 11) {
			Point3D point = Point3D.create(11, 21, 31);
			point.x().readFrom(token);
	        token = reader.next();
	        point.y().readFrom(token);
	        token = reader.next();
	        point.z().readFrom(token);
	        token = reader.next();
			
	        this.pointB = point;
		}
		
		// This is either a token no check matched or the token after the last field read; calling
		// reader.next() instead of handling it would lose it.
		return token;
	}
}
