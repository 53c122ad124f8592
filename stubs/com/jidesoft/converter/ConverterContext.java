// Stand-in for the commercial grid library's ConverterContext: a named context.
package com.jidesoft.converter;

public class ConverterContext extends AbstractContext {

    public ConverterContext(String name) {
        super(name);
    }
}
