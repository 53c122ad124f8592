// Stand-in for the commercial grid library's context base: a named context, equal to a context of
// the same class and name.
package com.jidesoft.converter;

public abstract class AbstractContext {

    private final String name;

    protected AbstractContext(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && name.equals(((AbstractContext) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
