// Stand-in for the embedded presentation engine's OuterShadow (internal.slides): a DrawingML a:outerShdw
// element, through Apache POI's XmlBeans type.
package com.belvovio.signature.internal.slides;

import org.apache.poi.util.Units;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOuterShadowEffect;

/** An outer shadow effect. */
public class OuterShadow implements IOuterShadow {
    private final CTOuterShadowEffect shadow;

    OuterShadow(CTOuterShadowEffect shadow) {
        this.shadow = shadow;
    }

    @Override
    public void setBlurRadius(double value) {
        shadow.setBlurRad(Units.toEMU(Math.max(0.0, value)));
    }

    @Override
    public void setDistance(double value) {
        shadow.setDist(Units.toEMU(Math.max(0.0, value)));
    }

    @Override
    public void setDirection(float value) {
        float degrees = value % 360f;
        if (degrees < 0) {
            degrees += 360f;
        }
        shadow.setDir(Math.round(degrees * 60000f) % 21600000);
    }

    @Override
    public ColorFormat getShadowColor() {
        return new ColorFormat(new ColorFormat.Host() {
            @Override
            public XmlObject get() {
                return shadow;
            }
        });
    }
}
