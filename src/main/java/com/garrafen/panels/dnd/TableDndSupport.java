/*
 * Gives a table a transfer handler that copies one cell's value by reference, inside a private
 * Transferable. On a drop it writes that value into the cell under the drop point, and on a paste
 * into the selected cell. setEnabled switches between this handler and the handler the table had
 * at construction, so create this object before anything else replaces the table's handler.
 * canImport accepts a cell only if the table's own isCellEditable does, so the model's edit rules
 * decide where a value may land.
 */
package com.garrafen.panels.dnd;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * While enabled, drags the selected cell's value and drops it, as the same object, onto another
 * editable cell of the same table, written through the table's model. A paste goes to the
 * selected cell. While disabled the table keeps the transfer handler it had.
 */
public class TableDndSupport extends TransferHandler {

    private static final DataFlavor CELL_VALUE_FLAVOR = new DataFlavor(CellValue.class, "Table cell value");

    private final JTable table;
    private final TransferHandler tableTransferHandler;

    public TableDndSupport(JTable table) {
        this.table = table;
        tableTransferHandler = table.getTransferHandler();
        // ON makes a drop target an existing cell rather than a gap between rows; outside any cell
        // the row or column is -1, which canImport rejects.
        table.setDropMode(DropMode.ON);
    }

    public void setEnabled(boolean enabled) {
        // A headless environment has no drag gestures, and JTable refuses to enable them there.
        table.setDragEnabled(enabled && !GraphicsEnvironment.isHeadless());
        table.setTransferHandler(enabled ? this : tableTransferHandler);
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only copies are offered, so the source cell keeps its value.
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        // With no selected cell there is nothing to drag, and a null Transferable means nothing is
        // exported.
        return row < 0 || column < 0 ? null : new CellValue(table.getValueAt(row, column));
    }

    @Override
    public boolean canImport(TransferSupport support) {
        int[] cell = targetCell(support);
        return support.isDataFlavorSupported(CELL_VALUE_FLAVOR) && cell[0] >= 0 && cell[1] >= 0 && table.isCellEditable(cell[0], cell[1]);
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        int[] cell = targetCell(support);
        try {
            // The flavor returns the CellValue itself, so its value is unwrapped here and set as
            // the same object, not converted to text.
            table.setValueAt(((CellValue) support.getTransferable().getTransferData(CELL_VALUE_FLAVOR)).value, cell[0], cell[1]);
            return true;
        } catch (UnsupportedFlavorException | IOException e) {
            return false;
        }
    }

    private int[] targetCell(TransferSupport support) {
        if (support.isDrop()) {
            JTable.DropLocation location = (JTable.DropLocation) support.getDropLocation();
            return new int[] {location.getRow(), location.getColumn()};
        }
        // A paste has no drop location, so it goes to the selected cell; with nothing selected,
        // the -1 indices make canImport fail.
        return new int[] {table.getSelectedRow(), table.getSelectedColumn()};
    }

    private static final class CellValue implements Transferable {

        private final Object value;

        CellValue(Object value) {
            this.value = value;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {CELL_VALUE_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return CELL_VALUE_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return this;
        }
    }
}
