/*
 * Models a basic-link formatting object. applyProperties reads its start and end references with
 * their indexes, both destinations and a role from the resolver, keeps at most one non-empty
 * destination, and reports an error when neither destination is given. onStart and onEnd enter and
 * leave the scope tracker, so the two calls come as a pair. processElement checks each child as it
 * arrives and uses the contentSeen flag to enforce marker ordering. The parent area node is set
 * from outside through setParentNode and is only stored here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.areas.AreaNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ParentNodeAware;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.units.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;

public class FoBasicLink extends FoInlineBase implements ParentNodeAware {
    private FontSizeInfo startRef;
    private int startIndex;
    private FontSizeInfo endRef;
    private int endIndex;
    private AreaNode parentNode;
    private String externalDestination;
    private String internalDestination;
    private int role;
    /**
     * Turns true on the first accepted inline or block child and is never reset, so every later
     * marker is reported as out of order.
     */
    private boolean contentSeen = false;

    public FoBasicLink(StyleValue parent) {
        super(parent);
    }

    @Override
    public void applyProperties(PropertyResolver resolver) {
        super.applyProperties(resolver);
        // Each start or end pair joins a reference from getNumber with an integer index; these
        // codes are stored, not interpreted, here.
        startRef = resolver.resolveValue(1).getNumber();
        startIndex = resolver.resolveValue(2).asInt();
        endRef = resolver.resolveValue(8).getNumber();
        endIndex = resolver.resolveValue(63).asInt();
        externalDestination = resolver.resolveValue(68).asString();
        internalDestination = resolver.resolveValue(97).asString();
        role = resolver.resolveValue(175).asInt();
        // An internal destination wins. With internal "a" and external "b", externalDestination
        // becomes null and hasExternalDestination then returns false.
        if (internalDestination.length() > 0) {
            externalDestination = null;
        } else if (externalDestination.length() == 0) {
            // Reached only when both destinations are empty strings; the error is reported, but
            // the object stays in place with no destination.
            getValidator().reportError(this, getFullName(), sourcePosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getScopeTracker().enter(this);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        getScopeTracker().leave(this);
    }

    @Override
    public void processElement(Locator locator, String uri, String localName) {
        // Children outside the XSL-FO namespace fall through every branch, so they neither set
        // contentSeen nor get reported.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", uri)) {
            if (StringHelper.areEqual(localName, "marker")) {
                // markers must come before any other content
                if (this.contentSeen) {
                    reportOutOfOrder(locator, "fo:marker", "(#PCDATA|%inline;|%block;)");
                }
            } else if (!isInlineOrBlock(uri, localName)) {
                reportInvalidChild(locator, uri, localName);
            } else {
                this.contentSeen = true;
            }
        }
    }

    public FontSizeInfo getStartRef() {
        return this.startRef;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public FontSizeInfo getEndRef() {
        return this.endRef;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    @Override
    public AreaNode getParentNode() {
        return this.parentNode;
    }

    @Override
    public void setParentNode(AreaNode value) {
        this.parentNode = value;
    }

    public String getInternalDestination() {
        return this.internalDestination;
    }

    public String getExternalDestination() {
        return this.externalDestination;
    }

    /**
     * Null and empty count the same here, so callers need not know whether applyProperties cleared
     * the field.
     */
    public boolean hasInternalDestination() {
        return this.internalDestination != null && this.internalDestination.length() > 0;
    }

    public boolean hasExternalDestination() {
        return this.externalDestination != null && this.externalDestination.length() > 0;
    }

    public int getRole() {
        return this.role;
    }

    @Override
    public String getName() {
        return "basic-link";
    }

    @Override
    public int getType() {
        return 1;
    }
}
