/*
 * Resolves the TEMPLATE field result: the document's attached template, else the template name
 * from the field options, else "Normal.dotm". Without \p the name is passed through
 * ExtensionMapper.mapExtension; with \p it is used as found. computeResult and the static factory
 * share the same resolution.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Wraps the TEMPLATE field.
 */
public class FieldTemplate extends Field implements SwitchTypeProvider {
    /**
     * @return This property is to be deprecated.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(String name) {
        return switchTypeOf(name);
    }

    /**
     * Static so the switch type can be queried without an instance; \p is the only known switch
     * and maps to 1, anything else to 0.
     */
    static int switchTypeOf(String name) {
        switch (switchNames.indexOf(name)) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    private static final KeywordTable switchNames = new KeywordTable("\\p");

    /**
     * Gets a value indicating whether the full path is included.
     */
    public boolean getIncludeFullPath() {
        return getSwitches().containsName("\\p");
    }

    public void setIncludeFullPath(boolean value) throws Exception {
        getSwitches().removeSwitch("\\p", value);
    }

    /**
     * Computes the field result.
     */
    @Override
    final FieldTask computeResult() throws Exception {
        String templateName = getTemplateName2(getStart().getRootDocument(), getSwitches());

        return new CalendarData(this, templateName);
    }

    /**
     * For example, with no attached template and no option name, the name falls back to
     * "Normal.dotm"; that value then goes through mapExtension unless \p is present.
     */
    private static String getTemplateName2(Document document, NameIndex ni) throws Exception {
        String templateName = document.getAttachedTemplate();
        if (StringUtil.isNullOrEmpty(templateName))
            templateName = document.getFieldOptions().getTemplateName();

        if (StringUtil.isNullOrEmpty(templateName))
            templateName = "Normal.dotm";

        // With \p present the name is returned exactly as stored.
        if (!ni.containsName("\\p"))
            templateName = ExtensionMapper.mapExtension(templateName);

        return templateName;
    }

    /**
     * Lets a layout value be built from a document and switch index without a FieldTemplate
     * instance.
     */
    static LayoutFactory factory = new TemplateFactory();

    static final class TemplateFactory implements LayoutFactory {
        private TemplateFactory() {
        }

        @Override
        public final FieldValue createLayout(Document document, NameIndex ni) throws Exception {
            return new MarkerElement(getTemplateName2(document, ni));
        }
    }
}
