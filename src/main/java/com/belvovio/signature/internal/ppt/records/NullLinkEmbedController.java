/*
 * A link-embed controller that puts every object in storing location 1 and supplies no URL. A
 * caller that sees the null URL is not meant to call saveExternal, which throws
 * InvalidOperationException. One shared INSTANCE is exposed.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.ILinkEmbedController;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

public class NullLinkEmbedController implements ILinkEmbedController {
    public static final NullLinkEmbedController INSTANCE = new NullLinkEmbedController();

    @Override
    public int getObjectStoringLocation(int objectId, byte[] data, String displayText, String oleClassName, String linkType) {
        return 1;
    }

    @Override
    public String getUrl(int objectId, int linkType) {
        return null;
    }

    @Override
    public void saveExternal(int objectId, byte[] data) {
        throw new InvalidOperationException("GetUrl returned null, this method shouldn't be called.");
    }
}
