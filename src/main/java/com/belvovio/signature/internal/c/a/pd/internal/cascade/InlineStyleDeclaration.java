/*
 * Keeps an element's "style" attribute and this declaration in step in both directions. A change
 * to the attribute is re-parsed into this declaration, and a notification from this declaration is
 * written back as attribute text. A shared flag stops each sync path from triggering the other. A
 * second declaration observer also reports the element to the StyleChangeNotifier service. Only
 * the attribute subscription is stored, and a manual dispose releases it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ActionObserver;
import com.belvovio.signature.internal.html.services.StyleChangeNotifier;

/**
 * /// <summary> /// A CSS style rule for the inline declaration of an element. /// </summary>
 */
public class InlineStyleDeclaration extends ComputedStyle {
    private Disposable subscription;
    private Element element;

    public InlineStyleDeclaration(final Element element) {
        super(element.nodeDocument.getBrowsingContext().getServices());
        this.element = element;

        // guards against feedback between the "style" attribute and this declaration
        final boolean[] updating = {false};
        // Attribute changes with any local name other than "style" are ignored.
        this.subscription = element.getAttributes().subscribe(ActionObserver.create(new Action<Attr>() {
            @Override
            public void invoke(Attr item) {
                if (StringHelper.equals(item.getLocalName(), "style")) {
                    if (updating[0] == true) {
                        return;
                    }

                    // While setCSSText runs, the flag is set, so a declaration notification it
                    // causes returns early instead of rewriting the attribute.
                    updating[0] = true;
                    InlineStyleDeclaration.this.setCSSText(element.getAttribute("style"));
                    updating[0] = false;
                }
            }
        }));

        this.subscribe(ActionObserver.create(new Action<ComputedStyle>() {
            @Override
            public void invoke(ComputedStyle item) {
                if (updating[0] == true) {
                    return;
                }

                // In the other direction, setAttribute can notify the attribute observer, which
                // then returns at the flag check instead of re-parsing.
                updating[0] = true;
                element.setAttribute("style", InlineStyleDeclaration.this.getCSSText());
                updating[0] = false;
            }
        }));

        this.subscribe(ActionObserver.create(new Action<ComputedStyle>() {
            @Override
            public void invoke(ComputedStyle item) {
                // This observer does not check the flag, so it reports the element even for
                // changes that came from the attribute. The service is looked up on each
                // notification.
                StyleChangeNotifier service = element.nodeDocument.getBrowsingContext().getService(StyleChangeNotifier.class);
                service.notifyStyleChanged(element);
            }
        }));
    }

    @Override
    protected void dispose(boolean manual) {
        super.dispose(manual);
        // Only a manual dispose releases the attribute subscription. Setting it to null makes a
        // repeated dispose skip that step.
        if (manual && this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }

    }
}
