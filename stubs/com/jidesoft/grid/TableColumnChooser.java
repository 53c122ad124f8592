// Stand-in for the commercial grid library's TableColumnChooser: the table header's popup menu,
// with a check item per column that hides and shows the column.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Point;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {

    /**
     * Hidden columns and the view index each had.
     */
    private final Map<TableColumn, Integer> hiddenColumns = new HashMap<>();
    private boolean keepColumnOrder;

    public void setKeepColumnOrder(boolean keepColumnOrder) {
        this.keepColumnOrder = keepColumnOrder;
    }

    /**
     * Gives the table's current header a popup menu, filled when it is shown by the chooser that
     * the table's "TableColumnChooser" client property holds then.
     */
    public static void install(final JTable table) {
        final JTableHeader header = table.getTableHeader();
        header.setComponentPopupMenu(new JPopupMenu() {
            @Override
            public void show(Component invoker, int x, int y) {
                removeAll();
                TableColumnChooser chooser = (TableColumnChooser) table.getClientProperty("TableColumnChooser");
                chooser.createColumnChooserMenuItems(this, header, new int[0], header.columnAtPoint(new Point(x, y)));
                super.show(invoker, x, y);
            }
        });
    }

    /**
     * Adds a check item per column, in model order. This stand-in has no fixed columns and does
     * not use the clicked column.
     */
    protected void createColumnChooserMenuItems(JPopupMenu popup, JTableHeader header, int[] fixedColumns, int clickingColumn) {
        final TableColumnModel columnModel = header.getColumnModel();
        List<TableColumn> columns = Collections.list(columnModel.getColumns());
        columns.addAll(hiddenColumns.keySet());
        columns.sort(Comparator.comparingInt(TableColumn::getModelIndex));
        for (final TableColumn column : columns) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), !hiddenColumns.containsKey(column));
            item.addActionListener(e -> {
                Integer oldIndex = hiddenColumns.remove(column);
                if (oldIndex == null) {
                    hiddenColumns.put(column, Collections.list(columnModel.getColumns()).indexOf(column));
                    columnModel.removeColumn(column);
                } else {
                    columnModel.addColumn(column);
                    if (keepColumnOrder) {
                        int last = columnModel.getColumnCount() - 1;
                        columnModel.moveColumn(last, Math.min(oldIndex, last));
                    }
                }
            });
            popup.add(item);
        }
    }
}
