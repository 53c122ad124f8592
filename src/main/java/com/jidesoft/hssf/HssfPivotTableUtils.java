package com.jidesoft.hssf;

import com.jidesoft.pivot.HeaderTableModel;
import com.jidesoft.pivot.PivotField;
import com.jidesoft.pivot.PivotTablePane;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * This class is a helper class to export PivotTable to MS Excel 2003 file. To use this class, POI library is required.
 */
public class HssfPivotTableUtils extends HssfTableUtils {
    /**
     * Exports the PivotTable to a Excel 2003 file.
     *
     * @param pivotTablePane    the pivot table
     * @param fileName the output file name
     * @param sheetName the sheet name. If there is already a sheet with the same name, that sheet is written to.
     * @param append   true will append to the output file. false will replace the output file.
     * @return true if it successfully exports to the file.
     * @throws IOException     if error occurs
     */
    public static boolean export(final PivotTablePane pivotTablePane, String fileName, String sheetName, boolean append) throws IOException {
        return export(pivotTablePane, fileName, sheetName, append, null);
    }

    public static boolean export(final PivotTablePane pivotTablePane, String fileName, String sheetName, boolean append, final CellValueConverter cellValueConverter) throws IOException {
        return export(pivotTablePane, fileName, sheetName, append, cellValueConverter, true);
    }

    /**
     * Exports a sheet to a Excel 2003 file.
     *
     * @param pivotTablePane    the pivot table
     * @param fileName the output file name
     * @param sheetName the sheet name. If there is already a sheet with the same name, that sheet is written to.
     * @param append   true will append to the output file. false will replace the output file.
     * @param cellValueConverter the cell value converter. Sometimes you want to convert the cell value for some cells. For
     * example, if you have a cell containing "1000", but you want to export it as a string "1,000" in the Excel sheet,
     * you can use the cell value converter to do it so.
     * @param freezePanes   true to freeze the row and column headers
     * @return true if it successfully exports to the file.
     * @throws IOException     if error occurs
     */
    public static boolean export(final PivotTablePane pivotTablePane, String fileName, String sheetName, boolean append, final CellValueConverter cellValueConverter, boolean freezePanes) throws IOException {
        // Without POI on the classpath, nothing is read or written and false is returned.
        if (!isHssfInstalled()) {
            return false;
        }

        boolean appendToExistingFile = append;

        File file = new File(fileName);
        // Appending to a file that does not exist falls back to a new workbook rather than failing
        // to open it.
        if (!file.exists()) {
            appendToExistingFile = false;
        }

        // When appending, the whole existing workbook is loaded and later written back in full to
        // the same file.
        HSSFWorkbook workbook = appendToExistingFile ? new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(fileName))) : new HSSFWorkbook();
        writeSheet(workbook, sheetName, pivotTablePane, cellValueConverter, freezePanes);
        // The file is opened for output only after the sheet is built. Opening truncates it, so a
        // failure while building leaves the old file as it was.
        FileOutputStream fs = new FileOutputStream(fileName);
        try {
            workbook.write(fs);
        } finally {
            fs.close();
        }
        return true;
    }

    public static boolean export(final PivotTablePane pivotTablePane, OutputStream stream, String sheetName) throws IOException {
        return export(pivotTablePane, stream, sheetName, null);
    }

    public static boolean export(final PivotTablePane pivotTablePane, OutputStream stream, String sheetName, final CellValueConverter cellValueConverter) throws IOException {
        return export(pivotTablePane, stream, sheetName, cellValueConverter, true);
    }

    public static boolean export(final PivotTablePane pivotTablePane, OutputStream stream, String sheetName, final CellValueConverter cellValueConverter, boolean freezePanes) throws IOException {
        if (!isHssfInstalled()) {
            return false;
        }

        // The stream variants always start a fresh workbook. There is no append here.
        HSSFWorkbook workbook = new HSSFWorkbook();
        writeSheet(workbook, sheetName, pivotTablePane, cellValueConverter, freezePanes);
        workbook.write(stream);
        // The caller's stream is closed here, so nothing more can be written to it afterwards.
        stream.close();
        return true;
    }

    private static void writeSheet(HSSFWorkbook workbook, String sheetName, final PivotTablePane pivotTablePane, CellValueConverter cellValueConverter, boolean freezePanes) {
        // An existing sheet is reused: cells are written over it and cells outside the exported
        // area keep their contents.
        boolean sheetExists = workbook.getSheet(sheetName) != null;
        HSSFSheet sheet = sheetExists ? workbook.getSheet(sheetName) : workbook.createSheet(sheetName);
        // The header tables are exported through their display strings. The caller's converter
        // applies only to the data table.
        DefaultCellValueConverter headerCellValueConverter = new DefaultCellValueConverter() {
            @Override
            public Object convert(JTable table, Object value, int modelRow, int modelColumn) {
                return getCellValue(pivotTablePane, table.getModel(), modelRow, modelColumn);
            }
        };
        PivotField[] rowFields = pivotTablePane.getPivotDataModel().getRowFields();
        for (int i = 0; i < rowFields.length; i++) {
            // Row field titles go on the row just above the first row-header row. For example,
            // with 3 column-header rows and 2 row fields, the titles land in row 3, columns 0 and
            // 1.
            exportToCell(sheet, pivotTablePane.getColumnHeaderTable().getRowCount(), i, rowFields[i].getTitle());
        }
        PivotField[] columnFields = pivotTablePane.getPivotDataModel().getColumnFields();
        for (int i = 0; i < columnFields.length; i++) {
            // Column field titles go on row 0, starting right after the row-header columns. For
            // example, with 2 row-header columns they start at column 2.
            exportToCell(sheet, 0, i + pivotTablePane.getRowHeaderTable().getColumnCount(), columnFields[i].getTitle());
        }

        PivotField[] dataFields = pivotTablePane.getPivotDataModel().getDataFields();
        // A data field title is written only when there is exactly one data field. The loop then
        // runs once and puts it at row 0, column 0.
        if (dataFields.length == 1) {
            for (int i = 0; i < dataFields.length; i++) {
                exportToCell(sheet, 0, i, dataFields[i].getTitle());
            }
        }

        // Row 0 holds titles, so every header block is shifted down by one. For example, with 3
        // column-header rows the row headers start at row 4.
        exportToSheet(pivotTablePane.getRowHeaderTable(), workbook, sheet, pivotTablePane.getColumnHeaderTable().getRowCount() + 1, 0, false, headerCellValueConverter);

        // The column header table fills rows 1 to its row count, beside the row-header columns.
        exportToSheet(pivotTablePane.getColumnHeaderTable(), workbook, sheet, 1, pivotTablePane.getRowHeaderTable().getColumnCount(), false, headerCellValueConverter);

        // The data block starts where the row headers end horizontally and the column headers end
        // vertically. For example, with 2 row-header columns and 3 column-header rows it starts at
        // row 4, column 2.
        exportToSheet(pivotTablePane.getDataTable(), workbook, sheet, pivotTablePane.getColumnHeaderTable().getRowCount() + 1, pivotTablePane.getRowHeaderTable().getColumnCount(), false, cellValueConverter);

        if (freezePanes) {
            // Freezes every column left of the data and every row above it. With the numbers above
            // the split is at column 2, row 4.
            sheet.createFreezePane(pivotTablePane.getRowHeaderTable().getColumnCount(), pivotTablePane.getColumnHeaderTable().getRowCount() + 1);
        }
    }

    static Object getCellValue(PivotTablePane pivotTablePane, TableModel tableModel, int modelRow, int modelColumn) {
        // Header models supply display strings for the pane. Any other model gives its raw cell
        // value.
        return tableModel instanceof HeaderTableModel ? ((HeaderTableModel) tableModel).getValueAtInString(pivotTablePane, modelRow, modelColumn) : tableModel.getValueAt(modelRow, modelColumn);
    }
}
