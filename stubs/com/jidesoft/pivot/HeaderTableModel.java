// Stand-in for the commercial pivot library's HeaderTableModel: the cells of a pivot header.
package com.jidesoft.pivot;

import javax.swing.table.DefaultTableModel;

public class HeaderTableModel extends DefaultTableModel {

    HeaderTableModel(Object[][] cells, int columnCount) {
        super(cells, new Object[columnCount]);
    }

    /**
     * The cell's display text, null for an empty cell.
     */
    public String getValueAtInString(PivotTablePane pivotTablePane, int row, int column) {
        Object value = getValueAt(row, column);
        return value == null ? null : value.toString();
    }
}
