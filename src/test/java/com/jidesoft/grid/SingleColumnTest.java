/*
 * Checks SingleColumn, a one-column view of a table model column picked by name or index, against
 * plain and context-aware models. The Model fixture returns converter and editor contexts only for
 * row -1, and a grouper context only for column 1, so the assertions show which lookups the column
 * makes. TENS maps an integer to its tens group, turning 27 into 20s; the grouping test registers
 * it for Integer in the global grouper registry.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SingleColumnTest {

    /**
     * Integer division drops the units, so 12 and 27 become 10s and 20s.
     */
    private static final ObjectGrouper TENS = new ObjectGrouper() {
        public Object getValue(Object value) {
            return (Integer) value / 10 + "0s";
        }

        public Class<?> getType() {
            return String.class;
        }

        public String getName() {
            return "Tens";
        }

        public ConverterContext getConverterContext() {
            return new ConverterContext("tens");
        }
    };

    static class Model extends DefaultTableModel implements ContextSensitiveTableModel, GroupableTableModel {

        Model() {
            super(new Object[][] {{"a", 12}, {"b", 27}}, new Object[] {"Name", "Amount"});
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 1 ? Integer.class : String.class;
        }

        public ConverterContext getConverterContextAt(int row, int column) {
            // Contexts exist only for row -1, so the expected contexts show that the column asks
            // for them with row -1.
            return row == -1 ? new ConverterContext("converter" + column) : null;
        }

        public EditorContext getEditorContextAt(int row, int column) {
            return row == -1 ? new EditorContext("editor" + column) : null;
        }

        public GrouperContext getGrouperContext(int column) {
            return column == 1 ? new GrouperContext("tens") : null;
        }
    }

    @Test
    void showsAndWritesTheSourceColumn() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"a", 12}, {"b", 27}}, new Object[] {"Name", "Amount"});
        SingleColumn column = new SingleColumn(model, "Amount");
        assertEquals(27, column.getValueAt(1));
        assertEquals("Amount", column.getColumnName());
        // A plain DefaultTableModel reports Object for every column, and the column passes that
        // type on.
        assertEquals(Object.class, column.getColumnClass());
        assertTrue(column.isCellEditable(0));
        column.setValueAt(30, 0);
        assertEquals(30, model.getValueAt(0, 1));
        // The one depending column is the source index, 1 for Amount.
        assertArrayEquals(new int[] {1}, column.getDependingColumns());
        assertEquals("Total", new SingleColumn(model, 1, "Total").getColumnName());

        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> new SingleColumn(model, "Missing"));
        // An unknown name fails with a message that quotes it, and a negative index fails too.
        assertTrue(unknown.getMessage().contains("\"Missing\""));
        assertThrows(IllegalArgumentException.class, () -> new SingleColumn(model, -1));
    }

    @Test
    void takesTheColumnContextsAndClearsThemOnAPlainModel() {
        SingleColumn column = new SingleColumn(new Model(), 0);
        assertEquals(String.class, column.getColumnClass());
        assertEquals(new ConverterContext("converter0"), column.getConverterContext());
        assertEquals(new EditorContext("editor0"), column.getEditorContext());

        SingleColumn plain = new SingleColumn(new DefaultTableModel(1, 2), 0);
        plain.setConverterContext(new ConverterContext("old"));
        plain.setEditorContext(new EditorContext("old"));
        // Moving a plain-model column to another index clears the contexts set earlier, because
        // the model offers none to replace them.
        plain.setColumnIndex(1);
        assertNull(plain.getConverterContext());
        assertNull(plain.getEditorContext());
    }

    @Test
    void groupedColumnShowsGroupValuesAndDropsWrites() {
        Model model = new Model();
        ObjectGrouperManager.registerGrouper(Integer.class, TENS, new GrouperContext("tens"));
        // The grouper is reached three ways: built with the Integer class, given TENS directly, or
        // from the index alone through the model's grouper context. Each way shows 27 as 20s and
        // adds the grouper's name to the header.
        SingleColumn found = new SingleColumn(model, 1, null, Integer.class);
        SingleColumn given = new SingleColumn(model, "Amount", TENS);
        for (SingleColumn column : new SingleColumn[] {found, given, new SingleColumn(model, 1)}) {
            assertSame(TENS, column.getObjectGrouper());
            assertEquals("20s", column.getValueAt(1));
            assertEquals(String.class, column.getColumnClass());
            assertEquals("Amount (Tens)", column.getColumnName());
            assertEquals(new ConverterContext("tens"), column.getConverterContext());
            assertFalse(column.isCellEditable(0));
            // A grouped column is read-only: the write of 99 is dropped, and the model keeps 12.
            column.setValueAt(99, 0);
            assertEquals(12, model.getValueAt(0, 1));
        }
    }
}
