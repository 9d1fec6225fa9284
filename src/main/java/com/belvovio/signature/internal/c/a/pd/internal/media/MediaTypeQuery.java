/*
 * Matches a device by media type. The name is parsed once into a LineCap through the handler
 * TypeRegistry keeps for that enum, and ALL matches every device.
 */
package com.belvovio.signature.internal.c.a.pd.internal.media;

import com.belvovio.signature.internal.c.a.pd.internal.css.TypeRegistry;
import com.belvovio.signature.internal.html.services.DeviceContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing8.LineCap;

public class MediaTypeQuery extends MediaQuery {
    private String name;
    private LineCap lineCap = null;

    public MediaTypeQuery(String name) {
        this.name = name;

        // The one-element array serves as an out parameter for parse. Its content is used only
        // when parse returns true, so an unparsed name leaves lineCap null and matches always
        // returns false.
        LineCap[] tv = new LineCap[]{null};
        boolean res = TypeRegistry.getHandler(LineCap.class)
                .parse(name, tv);

        LineCap mediaType = tv[0];
        if (res) {
            lineCap = mediaType;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean matches(DeviceContext context) {
        if (lineCap == null) {
            return false;
        }

        if (LineCap.ALL.equals(lineCap)) {
            return true;
        }

        return context.getMediaType().equals(lineCap);
    }
}
