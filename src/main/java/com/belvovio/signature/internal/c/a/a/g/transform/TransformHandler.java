/*
 * Maps a TransformState to a TransformValue and evaluates that value as a summed force, acting
 * both as the StateMapper and as the interpolation evaluator. newState builds the value from the
 * state relative to originPoint, tangentPoint and offsetPoint. evaluate passes the value to
 * ForceBase.sumForcesAtPoint.
 */
package com.belvovio.signature.internal.c.a.a.g.transform;

import com.belvovio.signature.internal.c.a.a.g.geometry4.ForceBase;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.lib.imaging.core.common.interpolation.Interpolatable;
import com.belvovio.signature.internal.lib.imaging.core.common.interpolation.InterpolationBase;
import com.belvovio.signature.internal.lib.imaging.core.common.interpolation.StateMapper;

public class TransformHandler extends InterpolationBase implements StateMapper {
    public final TransformValue apply(TransformState state) {
        // The shift becomes a point with w 1, which lowers the w of originPoint by one. The offset
        // uses w 0, so offsetPoint keeps its w.
        Vector4 d = state.shiftVector.toVector4(1f).copy();
        // Constructor order: xCoords is originPoint minus the shift, xTangents is tangentPoint
        // minus the shift as a Vector3, yCoords is the scale vector, and yTangents is offsetPoint
        // minus the offset.
        return new TransformValue(Vector4.subtract(originPoint.getValue(), d.copy()).copy(), Vector4.subtract(tangentPoint.getValue(), d.copy()).toVector3().copy(), state.scaleMatrix.copy(), Vector4.subtract(offsetPoint.getValue(), state.offsetVector.toVector4(0f).copy()).toVector3().copy());
    }

    public final Vector4 transform(TransformValue value) {
        // yCoords supplies the point, and yTangents is normalized through normalizedSafe.
        // xTangents and fieldVector are passed as they are, and the summed force comes back with
        // yCoords.w as its w.
        return ForceBase.sumForcesAtPoint(forceSources, value.yCoords.toVector3().copy(), value.yTangents.normalizedSafe().copy(), value.xTangents.copy(), fieldVector.copy()).toVector4(value.yCoords.w);
    }

    @Override
    public Vector4 evaluate(Interpolatable value) {
        return this.transform((TransformValue) value);
    }

    @Override
    public Interpolatable newState(Object member) {
        // The member is cast, so one of another type raises ClassCastException.
        return this.apply((TransformState) member);
    }
}
