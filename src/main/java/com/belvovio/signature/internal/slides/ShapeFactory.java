/*
 * Picks a PathExtruder subclass from a numeric type code and builds it from the path, the two
 * floats, the point and a copy of the vector. Codes outside the four listed groups return null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

class ShapeFactory {
    public static PathExtruder createShape(GraphicsPath2 path, float a, float b, Nullable<Vector2> e, int type, FloatPoint2 pt) {
        PathExtruder result;
        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 25:
            case 33:
            case 36:
            case 37:
            case 62:
                // Each branch calls e.copy(), so e must be a non-null Nullable for any listed
                // type; the default branch never touches it.
                result = new FormResource(path, a, b, type, pt, e.copy());
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 38:
            case 39:
            case 40:
                // For example, type 38 lands here and yields a BentConnectorShape with 38 passed
                // through as its type.
                result = new BentConnectorShape(path, a, b, type, pt, e.copy());
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 41:
            case 42:
            case 43:
                result = new ShapeLayout(path, a, b, type, pt, e.copy());
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 44:
            case 45:
            case 46:
                result = new ShapeLayoutStrategy(path, a, b, type, pt, e.copy());
                break;
            default:
                result = null;
                break;
        }

        return result;
    }
}
