// Stand-in for the commercial grid library's QuickTableFilterField: a text field whose display
// table model shows the rows of its table model that have a cell containing the typed text,
// ignoring case.
package com.jidesoft.grid;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends JTextField {

    private FilterTableModel displayTableModel;

    public QuickTableFilterField() {
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                refilter();
            }

            public void removeUpdate(DocumentEvent e) {
                refilter();
            }

            public void changedUpdate(DocumentEvent e) {
                refilter();
            }
        });
    }

    public void setTableModel(TableModel tableModel) {
        displayTableModel = new FilterTableModel(tableModel);
    }

    public IFilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    private void refilter() {
        if (displayTableModel != null) {
            displayTableModel.refilter();
        }
    }

    private class FilterTableModel extends AbstractTableModel implements IFilterableTableModel, TableModelListener {

        private final TableModel source;
        private int[] rows = new int[0];

        FilterTableModel(TableModel source) {
            this.source = source;
            source.addTableModelListener(this);
            refilter();
        }

        void refilter() {
            String text = getText().toLowerCase(Locale.ROOT);
            int[] shown = new int[source.getRowCount()];
            int count = 0;
            for (int row = 0; row < shown.length; row++) {
                if (matches(row, text)) {
                    shown[count++] = row;
                }
            }
            int[] old = rows;
            rows = Arrays.copyOf(shown, count);
            // The same rows are only redrawn, so the table keeps its selection.
            if (!Arrays.equals(old, rows)) {
                fireTableDataChanged();
            } else if (count > 0) {
                fireTableRowsUpdated(0, count - 1);
            }
        }

        private boolean matches(int row, String text) {
            if (text.isEmpty()) {
                return true;
            }
            for (int column = 0; column < source.getColumnCount(); column++) {
                Object value = source.getValueAt(row, column);
                if (value != null && value.toString().toLowerCase(Locale.ROOT).contains(text)) {
                    return true;
                }
            }
            return false;
        }

        public void tableChanged(TableModelEvent e) {
            refilter();
        }

        public int getActualRowAt(int row) {
            return row >= 0 && row < rows.length ? rows[row] : -1;
        }

        public int getRowAt(int actualRow) {
            int row = Arrays.binarySearch(rows, actualRow);
            return row >= 0 ? row : -1;
        }

        public int getRowCount() {
            return rows.length;
        }

        public int getColumnCount() {
            return source.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return source.getColumnName(column);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return source.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return source.getValueAt(rows[row], column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return source.isCellEditable(rows[row], column);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            source.setValueAt(value, rows[row], column);
        }
    }
}
