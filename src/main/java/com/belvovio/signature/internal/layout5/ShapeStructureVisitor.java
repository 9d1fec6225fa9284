package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.PathVisitor;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

/// Performs import of shape structure.
final class ShapeStructureVisitor extends DocumentVisitorBase implements PathVisitor {
    
    private int itemIndex = 0;
    private FieldChainBase handler;
    private IWarningCallback warningCallback;
    private int pointCount;
    
    /** 
     Initializes a new instance of the ShapeStructureVisitor class.

     @param warningCallback Callback.
    */
    ShapeStructureVisitor(IWarningCallback warningCallback){
        this.warningCallback = warningCallback;
    }

    /** 
     Processes input structure.

     @param result Output shape.
     @param shapeType Type of shape.
     @return Processed shape.
    */
    final EmptyRenderResult process(EmptyRenderResult result, int shapeType) throws Exception
    {
        // Unlisted shape types get no handler, and the result is returned unchanged.
        this.handler = createHandler(shapeType);
        if (this.handler == null)
            return result;
        
        // If the walk fails, the handler's partial output is discarded, a warning goes to the
        // callback when one is set, and nothing is rethrown.
        try
        {
            result.accept(this);
        }
        catch (Exception e)
        {
            if (this.warningCallback != null)
            {
                this.warningCallback.warning(new WarningInfo(0x01000000, 4, "Unsupported shape structure encountered."));
            }
            
            return result;
        }
        
        // Handler output is merged only after a complete walk.
        result.merge(this.handler.getResult());
        return result;
    }

    // Visitor methods
    
    /** 
     Visits a shape.

     @param shape The shape.
    */
    @Override
    public final void visitShape(ShapeItem2 shape) throws Exception {
        shape.getGeometry().accept(this);
        // Incremented after the geometry is visited, so every path of one shape shares an index.
        // Nothing resets it in process, so a second call continues the numbering.
        this.itemIndex += 1;
    }

    /** 
     Enters a path object.

     @param path Path object to be processed.
     @return True if processing must continue, false otherwise.
    */
    @Override
    public final boolean enterPath(GraphicsPath2 path) {
        // Each path's point count is kept and passed to the curves visited within that path.
        this.pointCount = path.getCount();
        return true;
    }

    /** 
     Exits the current path.

     @param path Path object.
     @return True if processing must continue, false otherwise.
    */
    @Override
    public final boolean exitPath(GraphicsPath2 path) {
        return true;
    }

    /** 
     Visits a sequence of points on the path.

     @param nodes Points of the path, represented as sequence of lines.
     @return True if processing must continue, false otherwise.
    */
    @Override
    public final boolean visitNodes(FieldNodeList nodes) {
        this.handler.apply(this.itemIndex, nodes);
        return true;
    }

    /** 
     Visits a sequence of points on the path.

     @param curve Points of the path, represented as a cubic Bezier curve.
     @return True if processing must continue, false otherwise.
    */
    @Override
    public final boolean visitCurve(CubicCurve curve) {
        this.handler.applyCurve(this.itemIndex, curve, this.pointCount);
        return true;
    }    
    
    /**
     * Several shape types share one handler class; any type not listed here returns null.
     */
    private static FieldChainBase createHandler(int shapeType) {
        switch (shapeType) {
            case 16:
                return new DualTreeMapper();
            case 22:
                return new ConnectorChain();
            case 53:
            case 54:
                return new ElementIdTable();
            case 65:
                return new GroupChain();
            case 84:
                return new FieldChainLinker();
            case 97:
            case 98:
                return new SymbolRangeTables();
            case 102:
            case 103:
            case 104:
            case 105:
                return new ShapeChain();
            case 107:
            case 108:
                return new BorderStyleTable();
            default:
                return null;
        }
    }
}
