// Stand-in for the commercial grid library's GrouperContext: a named context.
package com.jidesoft.grouper;

import com.jidesoft.converter.AbstractContext;

public class GrouperContext extends AbstractContext {

    public GrouperContext(String name) {
        super(name);
    }
}
