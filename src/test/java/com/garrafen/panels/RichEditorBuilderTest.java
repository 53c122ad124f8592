/*
 * Drives RichEditorBuilder through its table and its public methods over three Item beans, with
 * every set-up and test running on the event dispatch thread through the extension. Each test gets
 * a fresh builder and fresh beans, and load fills the list before the test body runs. The tests
 * cover permissions, tracking of updated and deleted beans, search filtering, selection mapping,
 * the header menu, Enter movement and cell drag and drop. Key actions are called through the input
 * and action maps instead of real key events, so the tests run headless except where a screen is
 * needed.
 */
package com.garrafen.panels;

import ca.odell.glazedlists.GlazedLists;

import com.garrafen.panels.example.RichEditorExample.Item;
import com.jidesoft.grid.SortableTable;

import java.awt.GraphicsEnvironment;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

@ExtendWith(RichEditorBuilderTest.OnEventDispatchThread.class)
class RichEditorBuilderTest {

    /**
     * Glazed Lists' table model takes list events on the event dispatch thread only.
     */
    static class OnEventDispatchThread implements InvocationInterceptor {

        @Override
        public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
            proceed(invocation);
        }

        @Override
        public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension) throws Throwable {
            proceed(invocation);
        }

        /**
         * invokeAndWait blocks until the invocation has run on the event dispatch thread. Catching
         * the failure inside the runnable keeps the original throwable, instead of the
         * InvocationTargetException that invokeAndWait would wrap it in, and rethrowing it here
         * hands assertion errors to JUnit.
         */
        private static void proceed(Invocation<Void> invocation) throws Throwable {
            Throwable[] thrown = new Throwable[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    invocation.proceed();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            if (thrown[0] != null) {
                throw thrown[0];
            }
        }
    }

    private static final String[] PROPERTIES = {"name", "quantity"};
    private static final String[] LABELS = {"Name", "Quantity"};

    private final Item apple = new Item("Apple", 3);
    private final Item pear = new Item("Pear", 5);
    private final Item plum = new Item("Plum", 8);
    /**
     * JUnit creates a new instance for each test, so every test gets its own builder, with both
     * columns marked editable.
     */
    private final RichEditorBuilder<Item> builder = new RichEditorBuilder<Item>(Item.class, PROPERTIES, LABELS, new boolean[] {true, true});
    private SortableTable table;

    @BeforeEach
    void load() {
        builder.setList(Arrays.asList(apple, pear, plum));
        table = builder.getTable();
    }

    private void press(JComponent component, int condition, KeyStroke key) {
        // Finds the action bound to the key stroke in the given input map and runs it directly, as
        // a key press would, without focus or a screen.
        component.getActionMap().get(component.getInputMap(condition).get(key)).actionPerformed(new ActionEvent(component, 0, null));
    }

    private void deleteSelected() {
        // Ctrl+Delete on the focused table is the key the builder binds to deleting the selected
        // rows.
        press(table, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK));
    }

    @Test
    void showsTheListWithNothingUpdated() {
        JPanel panel = builder.toPanel();
        assertTrue(SwingUtilities.isDescendingFrom(table, panel));
        assertEquals(3, table.getRowCount());
        assertEquals("Pear", table.getValueAt(1, 0));
        assertTrue(builder.getUpdated().isEmpty());
        // toFrame needs a screen, so only the frame check is skipped when headless; the panel
        // checks above still run.
        assumeFalse(GraphicsEnvironment.isHeadless());
        assertSame(panel, builder.toFrame().getContentPane());
    }

    @Test
    void editsOnlyWhileAllowedAndMarksChangedBeans() {
        // Editing starts forbidden. Writing the name Apple already has is expected to leave
        // nothing updated, while changing Pear's quantity to 7 marks Pear.
        assertFalse(table.isCellEditable(0, 0));
        builder.setAllowEdit(true);
        table.setValueAt("Apple", 0, 0);
        assertTrue(builder.getUpdated().isEmpty());
        table.setValueAt(7, 1, 1);
        assertEquals(7, pear.getQuantity());
        assertIterableEquals(List.of(pear), builder.getUpdated());
    }

    @Test
    void blankRowCreatesABean() {
        builder.setAllowCreate(true);
        builder.setAllowEdit(true);
        // Allowing create adds a blank fourth row. Writing Fig into it creates a bean at list
        // index 3 and counts it as updated, and a new blank row follows, giving 5 rows.
        assertEquals(4, table.getRowCount());
        table.setValueAt("Fig", 3, 0);
        Item fig = builder.getEventList().get(3);
        assertEquals("Fig", fig.getName());
        assertIterableEquals(List.of(fig), builder.getUpdated());
        assertEquals(5, table.getRowCount());
    }

    @Test
    void deletesSelectedRowsAndUndoes() {
        builder.setAllowEdit(true);
        table.setValueAt(4, 0, 1);
        // While delete is still forbidden, Ctrl+Delete on row 0 removes nothing, and the table has
        // no popup menu.
        table.setRowSelectionInterval(0, 0);
        deleteSelected();
        assertEquals(3, table.getRowCount());
        assertNull(table.getComponentPopupMenu());

        builder.setAllowDelete(true);
        // Rows 0 and 2, Apple and Plum, are then deleted together, leaving Pear; the popup's first
        // item then deletes the selected Pear too.
        table.addRowSelectionInterval(2, 2);
        deleteSelected();
        assertEquals(List.of(pear), builder.getEventList());
        table.setRowSelectionInterval(0, 0);
        ((JMenuItem) table.getComponentPopupMenu().getComponent(0)).doClick();
        // Plum comes before Apple from the same deletion, then Pear follows. Apple's earlier edit
        // no longer counts as updated once Apple is deleted.
        assertIterableEquals(List.of(plum, apple, pear), builder.getDeleted());
        assertTrue(builder.getUpdated().isEmpty());

        // Undoing puts beans back in undo order, Apple then Plum. Apple, edited before it was
        // deleted, comes back as updated; Plum, never edited, does not.
        builder.undoDelete(apple);
        builder.undoDelete(plum);
        assertEquals(List.of(apple, plum), builder.getEventList());
        assertIterableEquals(List.of(apple), builder.getUpdated());
        assertIterableEquals(List.of(pear), builder.getDeleted());
    }

    @Test
    void searchFiltersRowsAndSelectionFollowsTheBeans() {
        builder.setAllowDelete(true);
        // The filter PL matches Apple and Plum regardless of case, so view row 1 is Plum.
        // Selecting Apple and Pear selects only Apple's view row 0, because Pear is filtered out.
        builder.getSearchField().setText("PL");
        assertEquals(2, table.getRowCount());
        table.setRowSelectionInterval(1, 1);
        assertIterableEquals(List.of(plum), builder.getSelectedObjects());
        builder.selectRows(List.of(apple, pear));
        assertArrayEquals(new int[] {0}, table.getSelectedRows());
        // Deleting removes only Apple, the selected visible bean.
        deleteSelected();
        assertIterableEquals(List.of(apple), builder.getDeleted());
        assertEquals(List.of(pear, plum), builder.getEventList());

        // Two equal Points must still come back as two selected objects, so beans that are equal
        // are not merged.
        RichEditorBuilder<Point> points = new RichEditorBuilder<Point>(Point.class, new String[] {"x"}, new String[] {"X"}, new boolean[] {false});
        points.setList(Arrays.asList(new Point(1, 1), new Point(1, 1)));
        points.getTable().selectAll();
        assertEquals(2, points.getSelectedObjects().size());
    }

    @Test
    void saveAndCancelRunTheirHandlers() {
        AtomicInteger saved = new AtomicInteger();
        AtomicInteger cancelled = new AtomicInteger();
        builder.addSaveHandler(e -> saved.incrementAndGet());
        builder.addCancelHandler(e -> cancelled.incrementAndGet());
        builder.getSaveButton().doClick();
        builder.getCancelButton().doClick();
        // Removing the first listener of each button is expected to remove the handler added
        // above, so the later clicks leave both counts at 1.
        builder.removeSaveHandler(builder.getSaveButton().getActionListeners()[0]);
        builder.removeCancelHandler(builder.getCancelButton().getActionListeners()[0]);
        builder.getSaveButton().doClick();
        builder.getCancelButton().doClick();
        assertEquals(1, saved.get());
        assertEquals(1, cancelled.get());
    }

    @Test
    void plainFormatForbidsCreateAndEdit() {
        // Create and edit cannot be enforced on a plain Glazed Lists bean format, so allowing
        // either throws ForbiddenException, while passing false is accepted.
        RichEditorBuilder<Item> plain = new RichEditorBuilder<Item>(GlazedLists.tableFormat(Item.class, PROPERTIES, LABELS));
        assertThrows(ForbiddenException.class, () -> plain.setAllowCreate(true));
        assertThrows(ForbiddenException.class, () -> plain.setAllowEdit(true));
        plain.setAllowCreate(false);
        plain.setAllowEdit(false);
    }

    @Test
    void tracksChangesMadeThroughTheBuilder() {
        Item fig = new Item("Fig", 1);
        builder.addElement(fig);
        builder.removeElement(pear);
        builder.fireUpdate(apple);
        // After the add and the remove, the list is Apple, Plum, Fig, so setting index 1 to Plum
        // changes nothing visible; with listening paused, Plum is not marked updated.
        builder.pauseChangeListening();
        builder.getEventList().set(1, plum);
        builder.resumeChangeListening();
        assertEquals(List.of(apple, plum, fig), builder.getEventList());
        assertIterableEquals(List.of(fig, apple), builder.getUpdated());
        // removeElement is expected not to record Pear as deleted, unlike a deletion through the
        // table.
        assertTrue(builder.getDeleted().isEmpty());
        // addUpdate marks Plum directly, which brings the updated count to three.
        builder.addUpdate(plum);
        assertEquals(3, builder.getUpdated().size());
    }

    @Test
    void headerMenuChoosesColumnsAndSwitchesTheAutoFilter() {
        JTableHeader header = table.getTableHeader();
        JPopupMenu menu = header.getComponentPopupMenu();
        // Headless, the menu is filled and then cannot be placed on a screen.
        assertThrows(IllegalComponentStateException.class, () -> menu.show(header, 1, 1));
        assertEquals("Name", ((JMenuItem) menu.getComponent(0)).getText());
        assertEquals("Quantity", ((JMenuItem) menu.getComponent(1)).getText());
        assertInstanceOf(JPopupMenu.Separator.class, menu.getComponent(2));
        ((JMenuItem) menu.getComponent(3)).doClick();
        // Item 3, after the separator, switched the auto filter on; item 4 switches it off.
        assertTrue(builder.getTableHeader().isAutoFilterEnabled());
        ((JMenuItem) menu.getComponent(4)).doClick();
        assertFalse(builder.getTableHeader().isAutoFilterEnabled());

        ((JMenuItem) menu.getComponent(0)).doClick();
        // Clicking the Name item left one column. Showing the menu again refills it, and its first
        // item then brings the Name column back.
        assertEquals(1, table.getColumnCount());
        assertThrows(IllegalComponentStateException.class, () -> menu.show(header, 1, 1));
        ((JMenuItem) menu.getComponent(0)).doClick();
        assertEquals("Name", table.getColumnName(0));
    }

    @Test
    void enterMovesAsTabWhileSet() {
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // From cell (0,0), Enter acting as Tab moves to column 1 of the same row. After
        // setEnterAsTab(false), Enter has its default binding again and moves down to row 1.
        table.changeSelection(0, 0, false, false);
        builder.setEnterAsTab(true);
        press(table, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, enter);
        assertEquals(0, table.getSelectedRow());
        assertEquals(1, table.getSelectedColumn());
        builder.setEnterAsTab(false);
        press(table, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, enter);
        assertEquals(1, table.getSelectedRow());
    }

    @Test
    void dropsCellValuesOnlyWhileEditIsAllowed() {
        builder.setAllowEdit(true);
        // A private Clipboard carries the exported cell (2,1), Plum's quantity of 8. Importing it
        // at the selected cell (0,1) sets Apple's quantity to 8 and marks Apple updated.
        Clipboard clipboard = new Clipboard("drag");
        table.changeSelection(2, 1, false, false);
        table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
        table.changeSelection(0, 1, false, false);
        assertTrue(table.getTransferHandler().importData(new TransferHandler.TransferSupport(table, clipboard.getContents(null))));
        assertEquals(8, apple.getQuantity());
        assertIterableEquals(List.of(apple), builder.getUpdated());

        // With edit forbidden the target cell is not editable, so canImport fails and Pear's
        // quantity stays 5.
        builder.setAllowEdit(false);
        table.changeSelection(1, 1, false, false);
        assertFalse(table.getTransferHandler().importData(new TransferHandler.TransferSupport(table, clipboard.getContents(null))));
        assertEquals(5, pear.getQuantity());
    }
}
