// Stand-in for the commercial grid library's DefaultCellValueConverter: writes the value as it is.
package com.jidesoft.hssf;

import javax.swing.JTable;

public class DefaultCellValueConverter implements CellValueConverter {

    public Object convert(JTable table, Object value, int modelRow, int modelColumn) {
        return value;
    }
}
