package com.belvovio.signature.internal.c.a.b.internal.xmpevent;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.arrayutil.ErrorText;

/**
** String defines fields of the ResourceEventSchema class that represents resource events in the xmp
** schema.
*/
class ResourceEventFields {
    /**
    ** String defines ResourceEvent_action name.
    */
    public static final String action = ErrorText.concat4(new String[]{"stEvt", ":action"});

    /**
    ** String defines ResourceEvent_changed name.
    */
    public static final String changed = ErrorText.concat4(new String[]{"stEvt", ":changed"});

    /**
    ** String defines ResourceEvent_instanceID name.
    */
    public static final String instanceId = ErrorText.concat4(new String[]{"stEvt", ":instanceID"});

    /**
    ** String defines ResourceEvent_parameters name.
    */
    public static final String parameters = ErrorText.concat4(new String[]{"stEvt", ":parameters"});
    
    /**
    ** String defines ResourceEvent_softwareAgent name.
    */
    public static final String softwareAgent = ErrorText.concat4(new String[]{"stEvt", ":softwareAgent"});

    /**
    ** String defines ResourceEvent_when name.
    */
    public static final String when = ErrorText.concat4(new String[]{"stEvt", ":when"});
}
