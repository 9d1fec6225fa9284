/*
 * Builds and maintains a drawing-group container. create assembles a fixed record tree: a
 * ShapeGroupRecord for statistics, plus a SectionPropertiesAccessor holding a DrawingContainer2
 * with a rectangle and one connector shape record. computeLayout later walks the whole tree and
 * folds shape counts and the highest shape id into that statistics record. It depends on the
 * ShapeGroupRecord child that create adds, which an instance made with the bare constructor does
 * not have.
 */
package com.belvovio.signature.internal.layout5;

final class ChartShapeGroup extends ElementContainer3
{
    static ChartShapeGroup create(int index)
    {
        ChartShapeGroup shapeGroup = new ChartShapeGroup();
        shapeGroup.setIndex(index);
        
        ShapeGroupRecord shapeGroupRecord = new ShapeGroupRecord();
        shapeGroup.getItems().add(shapeGroupRecord);
        // addShape receives index + 1, so create(0) passes 1.
        shapeGroupRecord.addShape(index + 1);
        
        SectionPropertiesAccessor sectionPropertiesAccessor = new SectionPropertiesAccessor();
        shapeGroup.getItems().add(sectionPropertiesAccessor);
        
        DrawingContainer2 drawingContainer = new DrawingContainer2();
        sectionPropertiesAccessor.getItems().add(drawingContainer);
        
        RectangleRecord rectangleRecord = new RectangleRecord();
        drawingContainer.getItems().add(rectangleRecord);
        
        ShapeRecord shapeRecord = new ShapeRecord();
        shapeRecord.setShapeId(0);
        shapeRecord.setShapeType(0);
        shapeRecord.setConnector(true);
        shapeRecord.setHorizontalFlip(true);
        drawingContainer.getItems().add(shapeRecord);
        
        return shapeGroup;
    }
    
    ChartShapeGroup() 
    {
        super(61442);
    }
    
    /**
     * Recurses into every nested ElementContainer3. Each ShapeRecord that is neither vertically
     * flipped nor a connector adds one to the shape count, and spidLast is raised to the largest
     * id among non-flipped shapes. Values are added to what stats already holds; nothing here
     * resets them.
     */
    private static void accumulateStats(ElementContainer3 parent, ShapeGroupRecord stats)
    {
        for (int i = 0; i < parent.getItems().getCount(); i++)
        {
            BinaryRecord record = parent.getItems().getItem9(i);
            if (record instanceof ShapeRecord)
            {
                ShapeRecord shape = (ShapeRecord)record;
                if (!shape.isVerticalFlip() && !shape.isConnector())
                    stats.setShapeCount(stats.getShapeCount() + 1);
                if (!shape.isVerticalFlip())
                    stats.setSpidLast(Math.max(stats.getSpidLast(), shape.getShapeId()));
            }
            
            if (record instanceof ElementContainer3)
                accumulateStats((ElementContainer3)record, stats);
        }
    }
    
    final void computeLayout()
    {
        ShapeGroupRecord stats = findStats();
        accumulateStats(this, stats);
    }
    
    final ShapeGroupRecord findStats()
    {
        return (ShapeGroupRecord)getChildByClass(ShapeGroupRecord.class);
    }
    
    final PropertyList findDrawing()
    {
        return (PropertyList)getChildByClass(PropertyList.class);
    }
    
    final int getIndex()
    {
        return index;
    }
    final void setIndex(int value)
    {
        index = value;
    }
    private int index;
    
    final SectionPropertiesAccessor findFill()
    {
        return (SectionPropertiesAccessor)getChildByClass(SectionPropertiesAccessor.class);
    }
}
