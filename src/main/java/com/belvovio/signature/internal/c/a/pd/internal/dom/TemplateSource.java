/*
 * Names where template data comes from: inline TemplateData or a path to a data file. Each
 * constructor sets one field and leaves the other null. TemplateRenderer checks the content first
 * and then the path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;

public final class TemplateSource {
    private String dataPath;
    @PropertyName("DataPath")
    public final String getDataPath() {
        return dataPath;
    }
    @PropertyName("DataPath")
    private void setDataPath( String value) {
        dataPath = value;
    }

    private TemplateData contentOptions;
    @PropertyName("ContentOptions")
    public final TemplateData getContentOptions() {
        return contentOptions;
    }
    @PropertyName("ContentOptions")
    private void setContentOptions( TemplateData value) {
        contentOptions = value;
    }


    public TemplateSource( TemplateData contentOptions) {
        setContentOptions(contentOptions);
    }

    public TemplateSource( String dataPath) {
        setDataPath(dataPath);
    }
}
