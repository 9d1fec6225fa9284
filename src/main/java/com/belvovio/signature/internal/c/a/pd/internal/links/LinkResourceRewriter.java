package com.belvovio.signature.internal.c.a.pd.internal.links;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.resourcestate.ResourceState;

/**
 * Resource loader with custom links rewriting logic
 */
public class LinkResourceRewriter extends ResourceLoader {
    private final Url baseUrl;

    public LinkResourceRewriter(Url baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Worked example: when both base URLs are equal, resource path "res" with current href
     * "docs/page.html" gives "res" combined with "page_files" plus a trailing separator. Otherwise
     * the path is returned unchanged.
     */
    @Override
    public String rewriteLinks(final String resourcePath, ResourceState resourceState) {
        // If current document url and resource base url are equal combine the resource path with the "<document name>_files" folder, else just return user specified resource path
        return baseUrl.equals(resourceState.getBaseUrl()) ? PathHelper.combine(resourcePath, StringHelper.concat(new Object[]{PathHelper.getFileNameWithoutExtension(resourceState.getCurrentUrl().getHref()), "_files", Character.valueOf(PathHelper.DIRECTORY_SEPARATOR_CHAR)})) : resourcePath;
    }
}
