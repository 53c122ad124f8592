// Stand-in for the commercial grid library's SortableTable: a plain JTable.
package com.jidesoft.grid;

import javax.swing.JTable;

public class SortableTable extends JTable {
}
