// Stand-in for the commercial grid library's HssfTableUtils: writes a table's cells to an .xls
// sheet with Apache POI.
package com.jidesoft.hssf;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class HssfTableUtils {

    public static boolean isHssfInstalled() {
        try {
            Class.forName("org.apache.poi.hssf.usermodel.HSSFWorkbook");
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Writes a number as a numeric cell and anything else as its text; null leaves the cell blank.
     */
    public static void exportToCell(HSSFSheet sheet, int row, int column, Object value) {
        HSSFRow sheetRow = sheet.getRow(row) != null ? sheet.getRow(row) : sheet.createRow(row);
        HSSFCell cell = sheetRow.createCell(column);
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value != null) {
            cell.setCellValue(value.toString());
        }
    }

    /**
     * Writes every cell of the table from startRow and startColumn on, the column names first
     * when exportColumnNames is set, each value through the converter when one is given.
     */
    public static void exportToSheet(JTable table, HSSFWorkbook workbook, HSSFSheet sheet, int startRow, int startColumn, boolean exportColumnNames, CellValueConverter converter) {
        if (exportColumnNames) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                exportToCell(sheet, startRow, startColumn + column, table.getColumnName(column));
            }
            startRow++;
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                int modelRow = table.convertRowIndexToModel(row);
                int modelColumn = table.convertColumnIndexToModel(column);
                Object value = table.getModel().getValueAt(modelRow, modelColumn);
                if (converter != null) {
                    value = converter.convert(table, value, modelRow, modelColumn);
                }
                exportToCell(sheet, startRow + row, startColumn + column, value);
            }
        }
    }
}
