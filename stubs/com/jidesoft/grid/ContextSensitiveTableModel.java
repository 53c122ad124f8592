// Stand-in for the commercial grid library's ContextSensitiveTableModel: a table model that names
// the converter and editor contexts of its cells.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public interface ContextSensitiveTableModel {

    ConverterContext getConverterContextAt(int row, int column);

    EditorContext getEditorContextAt(int row, int column);
}
