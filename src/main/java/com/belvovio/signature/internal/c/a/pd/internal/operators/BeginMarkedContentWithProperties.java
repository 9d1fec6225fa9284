/*
 * Handles the BDC operator, which opens a marked-content section with properties. When the first
 * parameter is the name OC, the remaining name parameters are looked up in the resources'
 * properties as optional-content groups, and a membership built from them opens the section.
 * Otherwise a new PageObject opens it. For a GDI presenter with an output directory, the
 * marked-content id is set on the state first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.ContentMembership;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.OptionalContentGroup;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GdiPresenter;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;

public class BeginMarkedContentWithProperties extends CommandBase {
    public BeginMarkedContentWithProperties() {
        super("BDC", false);
    }

    @Override
    protected void process(ApsHandle aps) {
        // With no parameters, nothing is opened.
        if (getParameterCount() > 0) {
            PdfName2 propertyListName = getParameterAt(0).getValue().asName();
            if (propertyListName != null && "OC".equals(propertyListName.getName())) {
                // There is one slot per parameter after the first, so parameters OC, A, B give two
                // slots. A name that is absent or does not resolve leaves its slot null.
                OptionalContentGroup[] groups = new OptionalContentGroup[getParameterCount() - 1];
                for (int i = 1; i < getParameterCount(); i++) {
                    PdfName2 name = getParameterAt(i).getValue().asName();
                    if (name != null) {
                        OptionalContentGroup group = (OptionalContentGroup) aps.getResources().getProperties().get(name.getName());
                        if (group != null) {
                            groups[i - 1] = group;
                        }
                    }
                }
                ContentMembership ocmd = new ContentMembership(groups);
                aps.getContentState().getMarkedContent().begin(ocmd, aps);
            } else {
                // The id is recorded only when a tag name is present and output goes to a GDI
                // presenter with an output directory set.
                if (propertyListName != null && (aps.getPresenter() instanceof GdiPresenter) &&
                        ((GdiPresenter) aps.getPresenter()).getOutputDirectory() != null) {
                    PdfObject mcidObj = getParameterAt(1).getValue();
                    // A dictionary with MCID 3 gives the id MCID_3. A dictionary without MCID uses
                    // the tag name. A second parameter that is not a dictionary leaves the id
                    // unchanged.
                    if (mcidObj.isDictionary()) {
                        if (mcidObj.asDictionary().get("MCID") != null) {
                            aps.setMarkedContentId("MCID_" + mcidObj.asDictionary().get("MCID").toString());
                        } else {
                            aps.setMarkedContentId(propertyListName.getName());
                        }
                    }
                }
                // This branch opens a section whether or not an id was set.
                aps.getContentState().getMarkedContent().begin(new PageObject(), aps);
            }
        }
    }

    @Override
    public Operator createOperator(int operator) {
        return new BDC(operator, this);
    }
}
