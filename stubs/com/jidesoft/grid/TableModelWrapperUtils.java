// Stand-in for the commercial grid library's TableModelWrapperUtils: maps rows through the one
// wrapper of this stand-in, IFilterableTableModel; any other model's rows are its actual rows.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    public static int getActualRowAt(TableModel model, int row) {
        return model instanceof IFilterableTableModel ? ((IFilterableTableModel) model).getActualRowAt(row) : row;
    }

    public static int getRowAt(TableModel model, int actualRow) {
        return model instanceof IFilterableTableModel ? ((IFilterableTableModel) model).getRowAt(actualRow) : actualRow;
    }
}
