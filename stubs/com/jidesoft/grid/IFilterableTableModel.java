// Stand-in for the commercial grid library's IFilterableTableModel: a table model that shows some
// rows of another model and maps its rows to that model's rows.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface IFilterableTableModel extends TableModel {

    /**
     * The source model's row shown at row, -1 if none.
     */
    int getActualRowAt(int row);

    /**
     * The row that shows the source model's actualRow, -1 if it is filtered out.
     */
    int getRowAt(int actualRow);
}
