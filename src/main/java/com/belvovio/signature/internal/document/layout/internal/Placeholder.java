package com.belvovio.signature.internal.document.layout.internal;

/*package*/ final class Placeholder extends Object {

    /*package*/ Placeholder(int paramMaxLength) {}
}
