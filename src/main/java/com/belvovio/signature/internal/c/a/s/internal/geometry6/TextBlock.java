package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.c.a.s.internal.primitives.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.primitives.SizeF2;

/// 
/// 	<summary>
/// 		Represents rectangle with text
/// 	</summary>
/// 
public class TextBlock extends ShapeBase
{
    private String content;
    /**
     * The margin instance is owned by the block and filled by copying. getMargin returns this live
     * instance, so changes made by a caller affect the block.
     */
    private SizeF2 margin = new SizeF2();
    /// 
    /// 	<summary>
    /// 		Gets the margin in units.
    /// 	</summary>
    /// 	<value>The margin in units.</value>
    /// 
    public final SizeF2 getMargin()
    {
        return margin;
    }

    /// 
    /// 	<summary>
    /// 		Gets or sets the content.
    /// 	</summary>
    /// 	<value>The content.</value>
    /// 
    public final String getContent()
    {
        return content;
    }
    public final void setContent(String value)
    {
        content = value;
    }

    /**
     * Created once when the class loads and shared by every block until setFont replaces it.
     */
    private static final TextMeasurer2 defaultFont = FontManager.getInstance().createFont("Times New Roman", 12.0f, 0);
    private TextMeasurer2 font = defaultFont;
    /// 
    /// 	<summary>
    /// 		Gets or sets the font.
    /// 	</summary>
    /// 	<value>The font.</value>
    /// 
    public final TextMeasurer2 getFont()
    {
        return font;
    }

    public final void setFont(TextMeasurer2 value)
    {
        font = value;
    }

    /// 
    /// 	<summary>
    /// 		Initializes a new instance with the specified position, content and margin.
    /// 	</summary>
    /// 	<param name="position">
    /// 			The position.
    /// 	</param>
    /// 	<param name="content">
    /// 			The content.
    /// 	</param>
    /// 	<param name="margin">
    /// 			The margin.
    /// 	</param>
    /// 
    public TextBlock(PointF2 position, String content, SizeF2 margin)
    {
        // The position is copied before it reaches the base class, so the caller's point is not
        // aliased.
        super(position.copy(), content);
        margin.copyTo(this.margin);
    }

    /// 
    /// 	<summary>
    /// 		Initializes a new instance of the TextBlock class.
    /// 	</summary>
    /// 
    public TextBlock()
    {
    }

    /// 
    /// 	<summary>
    /// 		Calculates the rectangle from the position and the margin.
    /// 	</summary>
    /// 
    @Override
    public RectangleF2 computeBounds()
    {
        // The origin comes from getTransform and the margin is the size. For example, origin (5,
        // 5) and margin (100, 20) give a 100 × 20 rectangle at (5, 5).
        return new RectangleF2(getTransform().copy(), margin.copy());
    }
}
