/*
 * Paints a shape as a box made of a front face and two bevel strips of thickness borderWidth, then
 * draws its text. paint() takes borderWidth from the first adjust value or from 24% of the height.
 * When the line format is non-empty, it fills the three quads for the direction chosen by
 * drawMode. When the fill format is non-empty, it outlines the same quads with a pen built from
 * that format. drawText() runs last, inside the saved graphics state, and reuses borderWidth to
 * narrow and lower the text box, so it depends on paint() having set that field first.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.cells.engine.shapes.platform.system.AngleConverter;
import com.belvovio.signature.internal.cells.engine.shapes.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.cells.engine.shapes.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.cells.engine.shapes.platform.system.drawing.Brush3;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;

class FramedTextElement extends ShapeBase 
{
    /**
     * Bevel thickness in drawing units, recomputed on every paint() call and then read by
     * drawText(); a value of 0 turns the bevel into a plain rectangle in both passes and leaves
     * the text box unshifted.
     */
    private float borderWidth = 0;
    
    FramedTextElement(RenderContext3 ctx, float x, float y, DrawableShape shape) {
        super(ctx, x, y, shape);
    }

    /**
     * Computes the bevel thickness, fills and outlines the box for the current drawMode and
     * finally draws the text, all between a save and a restore of the graphics state, so the
     * rendering flag set here and the transform reset in drawText() do not outlast this call.
     */
    @Override
    void paint() throws Exception {
        float drawX = this.originX;
        float drawY = this.originY;
        float drawWidth = this.shape.getBounds().getWidth();
        float drawHeight = this.shape.getBounds().getHeight(); 
        // The box has the size of the shape's bounds but sits at originX and originY, not at the
        // bounds' own position; every point below is an offset from that origin.
        RectangleF2 drawRect = new RectangleF2(drawX, drawY, drawWidth, drawHeight);
        // Saved before the rendering flag is changed so the restore at the end of this method
        // undoes it.
        GraphicsState state = this.graphics.save();
        this.graphics.setRenderingFlag(4, true);
        // Built from the fill format and used only by the outline pass below, including its
        // zero-bevel rectangle.
        Pen2 pen = GeometryUtil.createPen(this.shape.getFillFormat());
        // Seven slots hold the corners of the three quads in any mode; each case overwrites all
        // seven before use, so points left from the fill pass never reach the outline pass.
        PointF2[] signaturePoints = new PointF2[7];
        // Example: a box 100 high whose first adjust value converts to 5400 gets a bevel of 100 ×
        // 5400 / 21600 = 25.
        if (this.shape.textLayout.adjustValues.size() > 0)
        {
            // the adjust value is given in 1/21600 of the height
            this.borderWidth = (float)(drawRect.getHeight() * AngleConverter.toFloat(((AdjustValue2)this.shape.textLayout.adjustValues.get(0)).getValue()) / 21600);
        }
        else
        {
            // Without adjust values the bevel is 24% of the height, e.g. 12 for a box 50 high.
            this.borderWidth = drawRect.getHeight() * 0.24f;            
        }
        // The fill pass runs only for a non-empty line format, whose settings feed every brush
        // below.
        if (!this.shape.getLineFormat().isEmpty()) 
        {
        	// A zero bevel, from an adjust value of 0 or a zero height, has no strips to shade, so
        	// the whole box is filled with plain white instead.
        	if (this.borderWidth == 0) {
        		this.graphics.fillRectangle(new SolidBrush2(Color.getWhite()), drawRect);
        	} else {
        		// drawMode picks which two sides the bevel occupies; in every mode the front face
        		// gets the unshaded brush, the horizontal strip a shaded brush with 1.0 and 20,
        		// and the vertical strip one with 0.8 and 0, while any mode other than 1 to 4
        		// fills nothing.
        		switch (this.shape.drawMode)
            	{
        			// Mode 1 puts the strips along the top and right; with origin (0,0), width
        			// 200, height 100 and bevel 24 the points are (0,24), (24,0), (200,0),
        			// (176,24), (200,76), (176,100) and (0,100).
        			case 1:
        			{
        				signaturePoints[0] = new PointF2(this.originX,
        						this.borderWidth + this.originY);
            			
        				signaturePoints[1] = new PointF2(this.borderWidth + this.originX,
        						this.originY);
        				
            			signaturePoints[2] = new PointF2(drawRect.getWidth() + this.originX,
            					this.originY);
            			
            			signaturePoints[3] = new PointF2(
            					drawRect.getWidth()- this.borderWidth + this.originX,
                                this.borderWidth + this.originY);
            			
            			signaturePoints[4] = new PointF2(drawRect.getWidth() + this.originX,
            					drawRect.getHeight()- this.borderWidth + this.originY);
            			
            			signaturePoints[5] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX,
                                drawRect.getHeight() + this.originY);
            			
            			signaturePoints[6] = new PointF2(this.originX,
            					drawRect.getHeight() + this.originY);
            			
            			// Top strip: the parallelogram from (0,24) up to the top edge, across to
            			// (200,0) and back along y = 24 to (176,24).
            			GraphicsPath2 rightSidePath = new GraphicsPath2();
            			rightSidePath.addLine(signaturePoints[0],
            					signaturePoints[1]);
            			
            			rightSidePath.addLine(signaturePoints[1],
            					signaturePoints[2]);
            			
            			rightSidePath.addLine(signaturePoints[2],
            					signaturePoints[3]);
            			
            			rightSidePath.addLine(signaturePoints[3],
            					signaturePoints[0]);
            			
            			rightSidePath.closeFigure();
                        Brush3 rightSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), rightSidePath, 1.0f,
                        		20.0f);
                        this.graphics.fillPath(rightSideBrush, rightSidePath);
            			
            			// Front face: the rectangle from x 0 to 176 and y 24 to 100 in the
            			// example, left of and below both strips.
            			GraphicsPath2 leftSidePath = new GraphicsPath2();
            			leftSidePath.addLine(signaturePoints[0],
            					signaturePoints[3]);
            			leftSidePath.addLine(signaturePoints[3],
            					signaturePoints[5]);
            			leftSidePath.addLine(signaturePoints[5],
            					signaturePoints[6]);
            			leftSidePath.addLine(signaturePoints[6],
            					signaturePoints[0]);
                        leftSidePath.closeFigure();
                        Brush3 leftSideBrush = GeometryUtil.createBrush(
                        		this.shape.getLineFormat(), leftSidePath);
                        this.graphics.fillPath(leftSideBrush, leftSidePath);
                        
                        // Right strip: from (176,24) up to (200,0), down the right edge to
                        // (200,76) and back to (176,100).
                        GraphicsPath2 bottomSidePath = new GraphicsPath2();
                        bottomSidePath.addLine(signaturePoints[3],	
                        		signaturePoints[2]);
   
                        bottomSidePath.addLine(signaturePoints[2],	
                        		signaturePoints[4]);
                        
                        bottomSidePath.addLine(signaturePoints[4],	
                        		signaturePoints[5]);
                        
                        bottomSidePath.addLine(signaturePoints[5],	
                        		signaturePoints[3]);
                        bottomSidePath.closeFigure();
                        Brush3 bottomSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), bottomSidePath, 0.8f, 0f);
                        this.graphics.fillPath(bottomSideBrush, bottomSidePath);
                        break;
        			}
            			
        			// Mode 2 puts the strips along the right and bottom; the example box gives
        			// (0,76), (0,0), (176,0), (176,76), (200,24), (200,100) and (24,100), leaving
        			// the front face in the top-left corner.
        			case 2:
        			{
        				signaturePoints[0] = new PointF2(this.originX, 
        						(float)(drawRect.getHeight() - this.borderWidth + this.originY));
            			signaturePoints[1] = new PointF2(this.originX, this.originY);
            			signaturePoints[2] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX, this.originY);
            			signaturePoints[3] = new PointF2(
            					drawRect.getWidth()-this.borderWidth + this.originX, 
            					drawRect.getHeight()-this.borderWidth + this.originY);
            			signaturePoints[4] = new PointF2(
            					drawRect.getWidth() + this.originX, this.borderWidth + this.originY);
            			signaturePoints[5] = new PointF2(
            					drawRect.getWidth() + this.originX, 
            					drawRect.getHeight() + this.originY);
            			signaturePoints[6] = new PointF2(this.borderWidth + this.originX, 
            					drawRect.getHeight() + this.originY);
            			
            			// Front face from x 0 to 176 and y 0 to 76 in the example.
            			GraphicsPath2 leftSidePath = new GraphicsPath2();
            			leftSidePath.addLine(signaturePoints[0],
            					signaturePoints[1]);
            			
            			leftSidePath.addLine(signaturePoints[1],
            					signaturePoints[2]);
            			
            			leftSidePath.addLine(signaturePoints[2],
            					signaturePoints[3]);
            			
            			leftSidePath.addLine(signaturePoints[3],
            					signaturePoints[0]);
            			
                        leftSidePath.closeFigure();
                        Brush3 leftSideBrush = GeometryUtil.createBrush(
                        		this.shape.getLineFormat(), leftSidePath);
                        this.graphics.fillPath(leftSideBrush, leftSidePath);
                        
                        // Right strip between x 176 and 200, slanting down from (176,0) to
                        // (200,24).
                        GraphicsPath2 bottomSidePath = new GraphicsPath2();
                        bottomSidePath.addLine(signaturePoints[3],

                        		signaturePoints[2]);
                        
                        bottomSidePath.addLine(signaturePoints[2],
                        		signaturePoints[4]);
                        bottomSidePath.addLine(signaturePoints[4],

                        		signaturePoints[5]);
                        
                        bottomSidePath.addLine(signaturePoints[5],

                        		signaturePoints[3]);
                        
                        bottomSidePath.closeFigure();
                        Brush3 bottomSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), bottomSidePath, 0.8f, 0f);
                        this.graphics.fillPath(bottomSideBrush, bottomSidePath);
                        
                        // Bottom strip between y 76 and 100, slanting from (0,76) to (24,100); it
                        // shares the edge from (176,76) to (200,100) with the right strip.
                        GraphicsPath2 rightSidePath = new GraphicsPath2();
                        rightSidePath.addLine(signaturePoints[0],
                        		signaturePoints[3]);
                        rightSidePath.addLine(signaturePoints[3],

                        		signaturePoints[5]);
                        
                        rightSidePath.addLine(signaturePoints[5],
                        		signaturePoints[6]);
                        rightSidePath.addLine(signaturePoints[6],
                        		signaturePoints[0]);
                        rightSidePath.closeFigure();
                        Brush3 rightSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), rightSidePath, 1.0f,
                        		20.0f);
                        this.graphics.fillPath(rightSideBrush, rightSidePath);
                        break;
        			}
            			
        			// Mode 3 puts the strips along the left and bottom; the example gives (0,24),
        			// (24,0), (200,0), (200,76), (24,76), (0,100) and (176,100).
        			case 3:
        			{
        				signaturePoints[0] = new PointF2(this.originX, 
        						this.borderWidth + this.originY);
            			signaturePoints[1] = new PointF2(this.borderWidth + this.originX, this.originY);
            			signaturePoints[2] = new PointF2(
            					drawRect.getWidth() + this.originX, this.originY);
            			signaturePoints[3] = new PointF2(
            					drawRect.getWidth() + this.originX, 
            					drawRect.getHeight() - this.borderWidth + this.originY);
            			signaturePoints[4] = new PointF2(
            					this.borderWidth + this.originX, 
            					drawRect.getHeight() - this.borderWidth + this.originY);
            			signaturePoints[5] = new PointF2(this.originX,
            					drawRect.getHeight() + this.originY);
            			
            			signaturePoints[6] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX, 
            					drawRect.getHeight() + this.originY);
            			// Front face from x 24 to 200 and y 0 to 76, built from points 1 to 4, so
            			// point 0 is used only by the left strip.
            			GraphicsPath2 rightSidePath = new GraphicsPath2();
            			
            			rightSidePath.addLine(signaturePoints[1],
            					signaturePoints[2]);
            			rightSidePath.addLine(signaturePoints[2],
            					signaturePoints[3]);
            			rightSidePath.addLine(signaturePoints[3],
            					signaturePoints[4]);
            			rightSidePath.addLine(signaturePoints[4],
            					signaturePoints[1]);
            			
                        rightSidePath.closeFigure();
                        Brush3 rightSideBrush = GeometryUtil.createBrush(
                        		this.shape.getLineFormat(), rightSidePath);
                        this.graphics.fillPath(rightSideBrush, rightSidePath);
            			
            			// Left strip from the face's left edge out to x 0, slanting down by the
            			// bevel from (24,0) to (0,24).
            			GraphicsPath2 leftSidePath = new GraphicsPath2();
            			
            			leftSidePath.addLine(signaturePoints[1],
            					signaturePoints[4]);
            			
            			leftSidePath.addLine(signaturePoints[4],
            					signaturePoints[5]);
            			
            			leftSidePath.addLine(signaturePoints[5],
            					signaturePoints[0]);
            			
            			leftSidePath.addLine(signaturePoints[0],
            					signaturePoints[1]);
            			
            			leftSidePath.closeFigure();
                        Brush3 leftSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), leftSidePath, 0.8f, 0f);
                        this.graphics.fillPath(leftSideBrush, leftSidePath);
                        
                        // Bottom strip below the face, from (24,76) down to (0,100), across to
                        // (176,100) and back up to (200,76).
                        GraphicsPath2 bottomSidePath = new GraphicsPath2();
                        bottomSidePath.addLine(signaturePoints[4],
                        		signaturePoints[5]);
                        
                        bottomSidePath.addLine(signaturePoints[5],
                        		signaturePoints[6]);
                        
                        bottomSidePath.addLine(signaturePoints[6],
                        		signaturePoints[3]);
                        
                        bottomSidePath.addLine(signaturePoints[3],
                        		signaturePoints[4]);
                        
                        bottomSidePath.closeFigure();
                        Brush3 bottomSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), bottomSidePath, 1.0f,
                        		20.0f);
                        this.graphics.fillPath(bottomSideBrush, bottomSidePath);
                        break;
        			}
            			
        			// Mode 4 puts the strips along the top and left; the example gives (0,0),
        			// (176,0), (200,24), (24,24), (200,100), (24,100) and (0,76).
        			case 4:
        			{
        				signaturePoints[0] = new PointF2(
        						this.originX, this.originY);
            			signaturePoints[1] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX,
                                this.originY);
            			
            			signaturePoints[2] = new PointF2(
            					drawRect.getWidth() + this.originX,
            					this.borderWidth + this.originY);
            			
            			signaturePoints[3] = new PointF2(
            					this.borderWidth + this.originX,
            					this.borderWidth + this.originY);
            			signaturePoints[4] = new PointF2(
            					drawRect.getWidth() + this.originX, 
            					drawRect.getHeight() + this.originY);
            			
            			signaturePoints[5] = new PointF2(
            					this.borderWidth + this.originX,
            					drawRect.getHeight() + this.originY);
            			
            			signaturePoints[6] = new PointF2(this.originX,
            					(float) (drawRect.getHeight() - this.borderWidth + this.originY));
            			
                        // Top strip above the face, from the top-left corner to (176,0), down to
                        // (200,24) and back along y = 24.
                        GraphicsPath2 topSidePath = new GraphicsPath2();
                        topSidePath.addLine(signaturePoints[0],
                        		signaturePoints[1]);
                        
                        topSidePath.addLine(signaturePoints[1],
                        		signaturePoints[2]);
                        
                        topSidePath.addLine(signaturePoints[2],
                        		signaturePoints[3]);
                        
                        topSidePath.addLine(signaturePoints[3],
                        		signaturePoints[0]);
                        topSidePath.closeFigure();
                        Brush3 topSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), topSidePath, 1.0f,
                        		20.0f);
                        this.graphics.fillPath(topSideBrush, topSidePath);
                        
                        // Left strip from (24,24) back to the corner, down to (0,76) and across to
                        // (24,100).
                        GraphicsPath2 leftSidePath = new GraphicsPath2();
                        leftSidePath.addLine(signaturePoints[3],
                        		signaturePoints[0]);
                        
                        leftSidePath.addLine(signaturePoints[0],
                        		signaturePoints[6]);
                        
                        leftSidePath.addLine(signaturePoints[6],
                        		signaturePoints[5]);
                        
                        leftSidePath.addLine(signaturePoints[5],
                        		signaturePoints[3]);
                        leftSidePath.closeFigure();
                        
                        Brush3 leftSideBrush = GeometryUtil.createShadedBrush(
                        		this.shape.getLineFormat(), leftSidePath, 0.8f, 0f);
                        this.graphics.fillPath(leftSideBrush, leftSidePath);
                        // Front face from x 24 to 200 and y 24 to 100, filled last of the three in
                        // this mode.
                        GraphicsPath2 rightSidePath = new GraphicsPath2();
                        rightSidePath.addLine(signaturePoints[3],
                        		signaturePoints[2]);
                        
                        rightSidePath.addLine(signaturePoints[2],
                        		signaturePoints[4]);
                        
                        rightSidePath.addLine(signaturePoints[4],
                        		signaturePoints[5]);
                        
                        rightSidePath.addLine(signaturePoints[5],
                        		signaturePoints[3]);
                        
                        rightSidePath.closeFigure();
                        Brush3 rightSideBrush = GeometryUtil.createBrush(
                        		this.shape.getLineFormat(), rightSidePath);
                        this.graphics.fillPath(rightSideBrush, rightSidePath);
                        break;
        			}
            	}
        	}
		}
        // The outline pass runs only for a non-empty fill format and strokes the same geometry as
        // the fill pass with the pen built above.
        if (!this.shape.getFillFormat().isEmpty()) 
        {
        	// With no bevel only the box outline is drawn, each value truncated to int, so a box
        	// at x 10.7 that is 80.9 wide becomes 10 and 80.
        	if (this.borderWidth == 0) {
        		this.graphics.drawRectangle(pen, (int) drawX, (int) drawY,
        				(int) drawWidth, (int) drawHeight);
        	}
        	else {
        		// Each mode rebuilds the seven points of its fill case and adds the edges of the
        		// face and both strips to one path, stroked with a single drawPath call; a mode
        		// other than 1 to 4 strokes nothing.
        		switch (this.shape.drawMode)
            	{
        			// Mode 1 outline: top strip, front face, then right strip, using the points of
        			// fill mode 1.
        			case 1:
            			GraphicsPath2 signaturePath = new GraphicsPath2();
            			signaturePoints[0] = new PointF2(this.originX,
            					this.borderWidth + this.originY);
            			
            			signaturePoints[1] = new PointF2(this.borderWidth + this.originX,
            					this.originY);
            			
            			signaturePoints[2] = new PointF2(drawRect.getWidth() + this.originX, 
            					this.originY);
            			
            			signaturePoints[3] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX,
                                this.borderWidth + this.originY);
            			
            			signaturePoints[4] = new PointF2(
            					drawRect.getWidth() + this.originX,
            					drawRect.getHeight() - this.borderWidth + this.originY);
            			signaturePoints[5] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX,
                                drawRect.getHeight() + this.originY);
            			
            			signaturePoints[6] = new PointF2(this.originX, 
            					drawRect.getHeight() + this.originY);
            			
           			 	signaturePath.addLine(signaturePoints[0], signaturePoints[1]);
                        signaturePath.addLine(signaturePoints[1], signaturePoints[2]);
                        signaturePath.addLine(signaturePoints[2], signaturePoints[3]);
                        signaturePath.addLine(signaturePoints[3], signaturePoints[0]);
                        signaturePath.addLine(signaturePoints[0], signaturePoints[3]);
                        signaturePath.addLine(signaturePoints[3], signaturePoints[5]);
                        signaturePath.addLine(signaturePoints[5], signaturePoints[6]);
                        signaturePath.addLine(signaturePoints[6], signaturePoints[0]);
                        signaturePath.addLine(signaturePoints[3], signaturePoints[2]);
                        signaturePath.addLine(signaturePoints[2], signaturePoints[4]);
                        signaturePath.addLine(signaturePoints[4], signaturePoints[5]);
                        signaturePath.addLine(signaturePoints[5], signaturePoints[3]);
                        signaturePath.closeFigure();
                        this.graphics.drawPath(pen, signaturePath);
                        break;
            			
        			// Mode 2 outline: front face, right strip, then bottom strip, using the points
        			// of fill mode 2.
        			case 2:
                        GraphicsPath2 graphicsPath = new GraphicsPath2();
                        
                        signaturePoints[0] = new PointF2(this.originX,
                        		(float) (drawRect.getHeight() - this.borderWidth + this.originY));
                        
                        signaturePoints[1] = new PointF2(this.originX , this.originY);
                        signaturePoints[2] = new PointF2(
                        		drawRect.getWidth() - this.borderWidth + this.originX, 
                        		this.originY);
                        
                        signaturePoints[3] = new PointF2(
                        		drawRect.getWidth() - this.borderWidth + this.originX,
                                (float)(drawRect.getHeight() - this.borderWidth + this.originY));
                        
                        signaturePoints[4] = new PointF2(
                        		drawRect.getWidth() + this.originX, 
                        		this.borderWidth + this.originY);
                        signaturePoints[5] = new PointF2(
                        		drawRect.getWidth() + this.originX,
                        		drawRect.getHeight() + this.originY);
                        signaturePoints[6] = new PointF2(this.borderWidth + this.originX,
                        		drawRect.getHeight() + this.originY);
                        
                        graphicsPath.addLine(signaturePoints[0], signaturePoints[1]);
                        graphicsPath.addLine(signaturePoints[1],signaturePoints[2]);
                        graphicsPath.addLine(signaturePoints[2],signaturePoints[3]);
                        graphicsPath.addLine(signaturePoints[3],signaturePoints[0]);
                        
                        graphicsPath.addLine(signaturePoints[3],signaturePoints[2]);
                        graphicsPath.addLine(signaturePoints[2],signaturePoints[4]);
                        graphicsPath.addLine(signaturePoints[4],signaturePoints[5]);
                        graphicsPath.addLine(signaturePoints[5],signaturePoints[3]);
                        
                        graphicsPath.addLine(signaturePoints[0],signaturePoints[3]);
                        graphicsPath.addLine(signaturePoints[3],signaturePoints[5]);
                        graphicsPath.addLine(signaturePoints[5],signaturePoints[6]);
                        graphicsPath.addLine(signaturePoints[6],signaturePoints[0]);
                        graphicsPath.closeFigure();
                        this.graphics.drawPath(pen, graphicsPath);
                        break;
            			
        			// Mode 3 outline: front face, left strip, then bottom strip, starting from
        			// point 1 because point 0 only closes the left strip.
        			case 3:
            			GraphicsPath2 path2 = new GraphicsPath2();
            			signaturePoints[0] = new PointF2(
            					this.originX,
            					this.borderWidth + this.originY);
            			
           			 	signaturePoints[1] = new PointF2(this.borderWidth + this.originX,
           			 			this.originY);
           			 	
           			 	signaturePoints[2] = new PointF2(drawRect.getWidth() + this.originX,
           			 			this.originY);
            			signaturePoints[3] = new PointF2(
            					drawRect.getWidth() + this.originX,
            					drawRect.getHeight() - this.borderWidth + this.originY);
            			signaturePoints[4] = new PointF2(
            					this.borderWidth + this.originX,
            					drawRect.getHeight() - this.borderWidth + this.originY);
            			signaturePoints[5] = new PointF2(this.originX,
            					drawRect.getHeight() + this.originY);
            			signaturePoints[6] = new PointF2(
            					drawRect.getWidth() - this.borderWidth + this.originX,
            					drawRect.getHeight() + this.originY);
                        
            			path2.addLine(signaturePoints[1], signaturePoints[2]);
            			path2.addLine(signaturePoints[2], signaturePoints[3]);
            			path2.addLine(signaturePoints[3], signaturePoints[4]);
            			path2.addLine(signaturePoints[4], signaturePoints[1]);
                        
            			path2.addLine(signaturePoints[1], signaturePoints[4]);
            			path2.addLine(signaturePoints[4], signaturePoints[5]);
            			path2.addLine(signaturePoints[5], signaturePoints[0]);
            			path2.addLine(signaturePoints[0], signaturePoints[1]);
                        
            			path2.addLine(signaturePoints[4], signaturePoints[5]);
            			path2.addLine(signaturePoints[5], signaturePoints[6]);
            			path2.addLine(signaturePoints[6], signaturePoints[3]);
            			path2.addLine(signaturePoints[3], signaturePoints[4]);
   
            			path2.closeFigure();
                        this.graphics.drawPath(pen, path2);
                        break;
            			
        			// Mode 4 replaces the array with a fresh one holding the same seven points as
        			// fill mode 4, then adds the top strip, the left strip and the front face.
        			case 4:
            			GraphicsPath2 path3 = new GraphicsPath2();
            			
                        signaturePoints = new PointF2[] { 
                        		new PointF2(this.originX, this.originY), 
                        		new PointF2(
                        				drawRect.getWidth() - this.borderWidth + this.originX,
                        				this.originY), 
                        		new PointF2(
                        				drawRect.getWidth() + this.originX,
                                        this.borderWidth + this.originY), 
                                new PointF2(
                                		this.borderWidth + this.originX,
                                		this.borderWidth + this.originY), 
                                new PointF2(
                                		drawRect.getWidth() + this.originX,
                                		drawRect.getHeight() + this.originY), 
                                new PointF2(
                                		this.borderWidth + this.originX,
                                		drawRect.getHeight() + this.originY), 
                                new PointF2(
                                		this.originX,
                                		(float) (drawRect.getHeight() - this.borderWidth + this.originY)) 
                        };
                        path3.addLine(signaturePoints[0], signaturePoints[1]);
                        path3.addLine(signaturePoints[1], signaturePoints[2]);
                        path3.addLine(signaturePoints[2], signaturePoints[3]);
                        path3.addLine(signaturePoints[3], signaturePoints[0]);
                        path3.addLine(signaturePoints[3], signaturePoints[0]);
                        path3.addLine(signaturePoints[0], signaturePoints[6]);
                        path3.addLine(signaturePoints[6], signaturePoints[5]);
                        path3.addLine(signaturePoints[5], signaturePoints[3]);
                        path3.addLine(signaturePoints[3], signaturePoints[2]);
                        path3.addLine(signaturePoints[2], signaturePoints[4]);
                        path3.addLine(signaturePoints[4], signaturePoints[5]);
                        path3.addLine(signaturePoints[5], signaturePoints[3]);
                        path3.closeFigure();
                        this.graphics.drawPath(pen, path3);
                        break;
            	}
        	}
        }
        // Text is drawn while the saved state is still open and after borderWidth has been set,
        // which drawText() needs for its offsets.
        this.drawText();
        // Brings back the state saved at the start, undoing the rendering flag and the transform
        // reset done in drawText().
        this.graphics.restore(state);
    }
    
    /**
     * Places the text inside the front face: starting from the shape bounds with no transform, it
     * trims the bevel from the width, insets by half the outline width, applies the indent and
     * effect margins, moves the box down by the bevel, grows it to at least one line height and
     * passes it to GeometryUtil.drawTextInShape.
     */
    @Override
    void drawText() throws Exception {
    	// Reset so the bounds below are applied without the transform that was active during
    	// paint(); the restore in paint() brings that transform back afterwards.
    	this.graphics.resetTransform();
        
        RectangleF2 drawRect = this.shape.getBounds();
        // Only the width loses the bevel here; the vertical shift by the bevel is added later
        // through the y offset.
        drawRect.setWidth(drawRect.getWidth() - this.borderWidth);
        
        if (!this.shape.getFillFormat().isEmpty()) 
        {
        	// Insets by half the outline width on each axis, so a 2-wide outline pulls the text
        	// box in by 1.
        	drawRect.inflate(-this.shape.getFillFormat().getWidth()/2.0f, -this.shape.getFillFormat().getWidth()/2.0f);
        }
        
        // Indent from the fill mode, converted by measureIndent and applied below as an extra
        // margin on one side.
        float scale = GeometryUtil.measureIndent(
        		this.shape.getFillMode().getIndent());
        
        // For lineWidth 7 or 9 the indent becomes a left margin, but only when the effect's left
        // value truncates to 0, so a left of 0.6 still counts as zero.
        if ((this.shape.getLineWidth() == 7) || (this.shape.getLineWidth() == 9))
        {
            if ((int)this.shape.getEffect().getLeft() == 0)
            {
                drawRect.setX(drawRect.getX() + scale);
            }
        }
        else if ((this.shape.getLineWidth() == 0) || (this.shape.getLineWidth() == 8))
        {
            if ((int)this.shape.getEffect().getRight() == 0)
            {
                drawRect.setWidth(drawRect.getWidth() - scale);
            }
        }
        // The effect's left and top act as margins; e.g. bounds at y 0 with top 2 and bevel 24
        // give y 26.
        drawRect.setX(drawRect.getX() + (float)this.shape.getEffect().getLeft());
        drawRect.setY(drawRect.getY() + (float)this.shape.getEffect().getTop() + (float)this.borderWidth);
        int lineHeight = this.shape.getFillMode().getLineHeight();
        // A box shorter than one line is grown to the line height around the same centre: height
        // 10 with line height 16 gives offset 3, moving y from 26 to 23 while the centre stays at
        // 31.
        if (drawRect.getHeight() < lineHeight)
        {
            float offset = (float)(lineHeight - drawRect.getHeight()) / 2f;
            drawRect = new RectangleF2(drawRect.getX(), 
            		drawRect.getY() - offset, 
            		drawRect.getWidth(), lineHeight);
        }
        // A text that is exactly one newline is not drawn.
        if (!this.shape.getText().equals("\n"))
        {
        	// The adjusted box, the text and the shape's blend, fill, colour, lineWidth and line
        	// join settings all go to the shared text routine.
        	GeometryUtil.drawTextInShape(this.graphics, 
        			this.shape, drawRect, 
        			this.shape.getText(), 
        			this.shape.getBlendMode(),
        			this.shape.getFillMode(), 
        			this.shape.getColor(),
        			this.shape.getLineWidth(),
        			this.shape.getLineJoin());
        }
    }
}
