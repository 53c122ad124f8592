// Stand-in for the commercial grid library's TableUtils: only the column look-up by name.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableUtils {

    public static int findColumnIndex(TableModel model, String columnName) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumnName(i).equals(columnName)) {
                return i;
            }
        }
        return -1;
    }
}
