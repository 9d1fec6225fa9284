/*
 * Converts the shape type code from its spec into a render mode and sets that mode on the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShapeTypeSpec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Shape type drawing appearance.
 */
public class ShapeTypeAppearance extends ActionCommand {
    /**
     * Initializes a new instance of the {@code ShapeTypeAppearance} class.
     *
     * @param shapeType Shape type specification.
     */
    public ShapeTypeAppearance(ShapeTypeSpec shapeType) {
        super(shapeType);
    }

    @Override
    protected void apply() {
        ShapeTypeSpec shape = TypeConverter.to(getCommand(), ShapeTypeSpec.class);

        int mode = 0;

        // Types 1 to 5 map to modes 0 to 4, one less than the type; for example, type 3 gives mode
        // 2.
        switch (shape.getType()) {
            case 1:
                mode = 0;
                break;
            case 2:
                mode = 1;
                break;
            case 3:
                mode = 2;
                break;
            case 4:
                mode = 3;
                break;
            case 5:
                mode = 4;
                break;
            default:
                // negative types are passed on unchanged
                if (shape.getType() < 0) {
                    mode = shape.getType();
                }
                break;
        }

        // Zero and types above 5 fall through to the initial mode 0, so here they cannot be told
        // apart from type 1.
        getContext().setRenderMode(mode);
    }
}
