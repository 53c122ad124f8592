// Stand-in for the commercial pivot library's PivotTablePane: sums the data fields of a
// PivotDataModel over the distinct combinations of its row and column fields' values, in order of
// first appearance, into a row header, a column header and a data table. The fields' areas are set
// before the pane is made.
package com.jidesoft.pivot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PivotTablePane {

    private final PivotDataModel pivotDataModel;
    private final JTable rowHeaderTable;
    private final JTable columnHeaderTable;
    private final JTable dataTable;

    public PivotTablePane(PivotDataModel pivotDataModel) {
        this.pivotDataModel = pivotDataModel;
        TableModel source = pivotDataModel.getDataSource();
        PivotField[] rowFields = pivotDataModel.getRowFields();
        PivotField[] columnFields = pivotDataModel.getColumnFields();
        PivotField[] dataFields = pivotDataModel.getDataFields();
        Set<List<Object>> rowKeys = new LinkedHashSet<>();
        Set<List<Object>> columnKeys = new LinkedHashSet<>();
        Map<List<Object>, Double> sums = new HashMap<>();
        for (int row = 0; row < source.getRowCount(); row++) {
            List<Object> rowKey = valuesAt(source, row, rowFields);
            List<Object> columnKey = valuesAt(source, row, columnFields);
            rowKeys.add(rowKey);
            columnKeys.add(columnKey);
            for (int d = 0; d < dataFields.length; d++) {
                Object value = source.getValueAt(row, dataFields[d].getColumnIndex());
                if (value instanceof Number) {
                    sums.merge(Arrays.asList(rowKey, columnKey, d), ((Number) value).doubleValue(), Double::sum);
                }
            }
        }
        // With more than one data field, each column combination has a column per data field and
        // the column header a last row naming it.
        int dataCount = dataFields.length;
        int headerRows = columnFields.length + (dataCount > 1 ? 1 : 0);
        Object[][] columnHeader = new Object[headerRows][columnKeys.size() * dataCount];
        Object[][] data = new Object[rowKeys.size()][columnKeys.size() * dataCount];
        int c = 0;
        for (List<Object> columnKey : columnKeys) {
            for (int d = 0; d < dataCount; d++, c++) {
                for (int f = 0; f < columnFields.length; f++) {
                    columnHeader[f][c] = columnKey.get(f);
                }
                if (dataCount > 1) {
                    columnHeader[columnFields.length][c] = dataFields[d].getTitle();
                }
                int r = 0;
                for (List<Object> rowKey : rowKeys) {
                    data[r++][c] = sums.get(Arrays.asList(rowKey, columnKey, d));
                }
            }
        }
        Object[][] rowHeader = new Object[rowKeys.size()][];
        int r = 0;
        for (List<Object> rowKey : rowKeys) {
            rowHeader[r++] = rowKey.toArray();
        }
        rowHeaderTable = new JTable(new HeaderTableModel(rowHeader, rowFields.length));
        columnHeaderTable = new JTable(new HeaderTableModel(columnHeader, columnKeys.size() * dataCount));
        dataTable = new JTable(new DefaultTableModel(data, new Object[columnKeys.size() * dataCount]));
    }

    private static List<Object> valuesAt(TableModel source, int row, PivotField[] fields) {
        List<Object> values = new ArrayList<>();
        for (PivotField field : fields) {
            values.add(source.getValueAt(row, field.getColumnIndex()));
        }
        return values;
    }

    public PivotDataModel getPivotDataModel() {
        return pivotDataModel;
    }

    public JTable getRowHeaderTable() {
        return rowHeaderTable;
    }

    public JTable getColumnHeaderTable() {
        return columnHeaderTable;
    }

    public JTable getDataTable() {
        return dataTable;
    }
}
