/*
 * An ICC color value made of a profile name and a number list of color components. The profile
 * name can be replaced unless the value is read-only, and each accepted change raises a
 * property-changed notification. deepClone builds a new instance from the same profile string and
 * the result of colors.deepClone().
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgcss;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGICCColor")
public class SvgIccColor extends SVGValueType {
    
    private String colorProfile;
    
    /**
     * The reference is final, so getColors always returns the list object given to the
     * constructor.
     */
    private final SVGNumberList colors;
    
    public SvgIccColor(String profile, SVGNumberList colors) {
        this.colorProfile = profile;
        this.colors = colors;
    }
    
    @DOMNameAttribute(name = "colorProfile")
    public String getColorProfile() {
        return colorProfile;
    }
    
    @DOMNameAttribute(name = "colorProfile")
    public void setColorProfile(String value) {
        // The read-only check runs before the assignment, so a rejected call leaves colorProfile
        // unchanged and raises no notification.
        if (isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        
        this.colorProfile = value;
        // The notification is raised after the field is updated, so a listener that reads
        // colorProfile sees the new value.
        fireNotifyPropertyChanged("Matrix");
    }
    
    @DOMNameAttribute(name = "colors")
    public SVGNumberList getColors() {
        return colors;
    }
    
    @Override
    public Object deepClone() {
        return new SvgIccColor(colorProfile, (SVGNumberList)colors.deepClone());
    }
}
