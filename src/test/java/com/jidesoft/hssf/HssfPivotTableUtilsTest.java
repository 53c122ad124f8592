/*
 * Exports a small pivot of sales by region and year through HssfPivotTableUtils to .xls files and
 * to a stream, then reads the result back with Apache POI and checks cells by their A1 address.
 * The fixture has two North 2020 rows, 10 and 1, so that summed cell reads 11.0. It has no South
 * 2021 row, so that cell is blank.
 */
package com.jidesoft.hssf;

import com.jidesoft.pivot.PivotDataModel;
import com.jidesoft.pivot.PivotField;
import com.jidesoft.pivot.PivotTablePane;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.util.CellAddress;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class HssfPivotTableUtilsTest {

    @TempDir
    Path folder;

    private static PivotTablePane salesPane() {
        // Region goes to the rows, Year to the columns and Sales to the data, which is summed for
        // each region and year.
        PivotDataModel model = new PivotDataModel(new DefaultTableModel(new Object[][] {
                {"North", 2020, 10}, {"North", 2021, 5}, {"South", 2020, 7}, {"North", 2020, 1}}, new Object[] {"Region", "Year", "Sales"}));
        model.getField("Region").setAreaType(PivotField.AREA_ROW);
        model.getField("Year").setAreaType(PivotField.AREA_COLUMN);
        model.getField("Sales").setAreaType(PivotField.AREA_DATA);
        return new PivotTablePane(model);
    }

    private static Object cell(HSSFSheet sheet, String address) {
        CellAddress at = new CellAddress(address);
        // An absent row, an absent cell and a blank cell all read as null, so an empty pivot cell
        // can be checked with assertNull.
        Cell cell = sheet.getRow(at.getRow()) == null ? null : sheet.getRow(at.getRow()).getCell(at.getColumn());
        if (cell == null || cell.getCellType() == CellType.BLANK) {
            return null;
        }
        // POI returns numbers as double, which is why sums are compared as 11.0.
        return cell.getCellType() == CellType.NUMERIC ? (Object) cell.getNumericCellValue() : cell.getStringCellValue();
    }

    private static HSSFWorkbook read(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return new HSSFWorkbook(in);
        }
    }

    @Test
    void exportsTitlesHeadersAndSumsToANewFile() throws IOException {
        File file = folder.resolve("pivot.xls").toFile();
        assertTrue(HssfPivotTableUtils.export(salesPane(), file.getPath(), "Pivot", false));
        HSSFSheet sheet = read(file).getSheet("Pivot");
        // Expected layout: the data field at top left, Year beside it, Region below it, the year
        // headers as text in row 2, and one row for each region from row 3.
        assertEquals("Sales", cell(sheet, "A1"));
        assertEquals("Year", cell(sheet, "B1"));
        assertEquals("Region", cell(sheet, "A2"));
        assertEquals("2020", cell(sheet, "B2"));
        assertEquals("2021", cell(sheet, "C2"));
        assertEquals("North", cell(sheet, "A3"));
        assertEquals("South", cell(sheet, "A4"));
        assertEquals(11.0, cell(sheet, "B3"));
        assertEquals(5.0, cell(sheet, "C3"));
        assertEquals(7.0, cell(sheet, "B4"));
        assertNull(cell(sheet, "C4"));
        // A freeze pane is expected after column 1 and row 2, keeping the region labels and the
        // header rows in view.
        assertEquals(1, sheet.getPaneInformation().getVerticalSplitPosition());
        assertEquals(2, sheet.getPaneInformation().getHorizontalSplitPosition());

        // Exporting again with append false replaces the file. The value function turns 11 into
        // n=11.0, the headers keep their text, and this call leaves no pane.
        HssfPivotTableUtils.export(salesPane(), file.getPath(), "Pivot", false, (table, value, row, column) -> "n=" + value, false);
        sheet = read(file).getSheet("Pivot");
        assertEquals("n=11.0", cell(sheet, "B3"));
        assertEquals("2020", cell(sheet, "B2"));
        assertNull(sheet.getPaneInformation());
    }

    @Test
    void appendKeepsTheWorkbookAndWritesOverTheSheet() throws IOException {
        File file = folder.resolve("book.xls").toFile();
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            workbook.createSheet("Pivot").createRow(9).createCell(0).setCellValue("kept");
            workbook.createSheet("Other").createRow(0).createCell(0).setCellValue("other");
            workbook.write(out);
        }
        // Appending writes over the existing Pivot sheet: the sheet stays at index 0, the Other
        // sheet and the A10 cell outside the pivot area survive, and the pivot cells are written
        // in.
        assertTrue(HssfPivotTableUtils.export(salesPane(), file.getPath(), "Pivot", true));
        HSSFWorkbook workbook = read(file);
        assertEquals(0, workbook.getSheetIndex("Pivot"));
        assertEquals("other", cell(workbook.getSheet("Other"), "A1"));
        assertEquals("kept", cell(workbook.getSheet("Pivot"), "A10"));
        assertEquals(11.0, cell(workbook.getSheet("Pivot"), "B3"));

        File missing = folder.resolve("new.xls").toFile();
        // Appending to a file that does not exist yet creates a workbook with only the one sheet.
        assertTrue(HssfPivotTableUtils.export(salesPane(), missing.getPath(), "Pivot", true));
        assertEquals(1, read(missing).getNumberOfSheets());
    }

    @Test
    void exportsToAStreamAndClosesIt() throws IOException {
        boolean[] closed = new boolean[1];
        ByteArrayOutputStream stream = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertTrue(HssfPivotTableUtils.export(salesPane(), stream, "Sheet"));
        // The override records that export closed the stream; the bytes stay readable afterwards.
        assertTrue(closed[0]);
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(stream.toByteArray())).getSheet("Sheet");
        assertEquals(7.0, cell(sheet, "B4"));
    }
}
