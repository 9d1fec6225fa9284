/*
 * Builds two arcs with identical radii and angles, one starting on the left edge at topY and the
 * other at bottomY. adj is clamped to 50000..99000 and scaled against the height. copy transfers
 * only adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ChordGeometry extends AdjustableShape 
{
@Override
public int getTypeIndex()
{
	return 8;
}

@Override
public ShapeDefinition copy()
{
	ChordGeometry chord = new ChordGeometry();
	chord.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
	return chord;
}

@Override
public Figure2 buildPath()
{
	double adjustVal = getAdjustValues().getValue("adj");
	adjustVal = clamp(50000, adjustVal, 99000);
	// Worked example: an adj of 60000 on a height of 100 gives 60, so halfAdjust is 30 and the
	// arcs start 30 from the top and 30 from the bottom.
	adjustVal = mulDiv(adjustVal, getContext().getExtent().getHeight(),
			100000);			
	addSub(0, adjustVal, 0);				
	double halfAdjust = mulDiv(adjustVal, 1, 2);	
	double topY = addSub(0, halfAdjust, 0);		
	double bottomY = addSub(getContext().getExtent().getHeight(), 0,
			halfAdjust);	
	Figure2 figure = new Figure2(getContext().getExtent().getWidth(),
			getContext().getExtent().getHeight(), 0, false, true);
	figure.startFigure();
	figure.moveTo(0, topY);
	// Both arcs pass the same radii and angle arguments, so they differ only in the point set by
	// their moveTo.
	figure.arcTo(halfAdjust, getContext().getExtent().getWidth() / 2,
			1080e4, -21599999);
	figure.startFigure();
	figure.moveTo(0, bottomY);
	figure.arcTo(halfAdjust, getContext().getExtent().getWidth() / 2,
			1080e4, -21599999);
	return figure;
}

@Override
protected void initAdjustValues(final AdjustValues.AdjustmentCollection collection)
{
	collection.addValue("adj", 6e4);
}

@Override
public Object cloneT()
{
return	copy();
}
}
