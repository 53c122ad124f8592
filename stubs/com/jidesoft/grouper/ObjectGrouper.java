// Stand-in for the commercial grid library's ObjectGrouper: maps a value to the value of its group.
package com.jidesoft.grouper;

import com.jidesoft.converter.ConverterContext;

public interface ObjectGrouper {

    Object getValue(Object value);

    Class<?> getType();

    String getName();

    ConverterContext getConverterContext();
}
