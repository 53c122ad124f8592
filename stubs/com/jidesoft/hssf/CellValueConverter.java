// Stand-in for the commercial grid library's CellValueConverter: turns a table cell's value into
// the value written to the sheet.
package com.jidesoft.hssf;

import javax.swing.JTable;

public interface CellValueConverter {

    Object convert(JTable table, Object value, int modelRow, int modelColumn);
}
