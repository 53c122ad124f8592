// Stand-in for the commercial grid library's EditorContext: a named context.
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {

    public EditorContext(String name) {
        super(name);
    }
}
