/*
 * Builds a Swing editor for a list of beans: a sortable, filterable table over a Glazed Lists
 * event list, plus save and cancel buttons whose handlers callers attach. Data flows from
 * eventList through an optional display list into CreativeTableModel, then through the
 * quick-search field's filtered model into the table. A listener on eventList records inserted and
 * updated elements, and the delete action records removed ones, so callers can read both sets on
 * save. Internal bulk changes detach that listener first so they are not recorded. Components come
 * from a lazily created form unless a table and search field are passed to the constructor, which
 * wires everything once.
 */
package com.garrafen.panels;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;
import ca.odell.glazedlists.swing.DefaultEventTableModel;
import ca.odell.glazedlists.util.concurrent.Lock;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.garrafen.panels.dnd.TableDndSupport;
import com.garrafen.panels.util.LinkedIdentityHashSet;
import com.garrafen.panels.util.TableEnterMovement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * Serves as a panel builder through toPanel and as a frame builder through toFrame, and takes its
 * create, edit and delete permissions through the setAllow methods.
 */
@SuppressWarnings("unchecked")
public class RichEditorBuilder<E> implements PanelBuilder, FrameBuilder, EditSecurable, DeleteSecurable, CreateSecurable {

    /**
     * Created on the first call to getForm, which the lazy getters below make only for components
     * not already set.
     */
    private RichEditorForm form;
    private TableFormat<E> format;
    /**
     * Backing list that changes go through and that the change listener watches.
     */
    private final EventList<E> eventList;
    /**
     * What the table model shows; it is the same list as eventList unless createDisplayList is
     * overridden.
     */
    private final EventList<E> displayList;
    /**
     * Elements inserted or updated since loading, filled by ChangeListener, fireUpdate and
     * addUpdate; setList does not clear it.
     */
    private final Set<E> updatedSet = new LinkedIdentityHashSet<E>();
    /**
     * Elements removed by DeleteAction, kept so undoDelete can put them back.
     */
    private final Set<E> deletedSet = new LinkedIdentityHashSet<E>();
    /**
     * Deleted elements that were in updatedSet at deletion time, so undoDelete can restore their
     * updated status.
     */
    private final Set<E> deletedUpdatedSet = new LinkedIdentityHashSet<E>();
    private boolean allowCreate;
    private boolean allowEdit;
    private boolean allowDelete;
    private DeleteAction deleteAction;
    private JPopupMenu tablePopup;
    /**
     * Kept as one instance so it can be removed and re-added around internal changes that must not
     * be recorded.
     */
    private final ListEventListener<E> listEventListener = new ChangeListener();
    private TableEnterMovement tableEnterMovement;
    private SortableTable table;
    private QuickTableFilterField searchField;
    private JPanel mainPanel;
    private JButton saveButton;
    private JButton cancelButton;
    private TableDndSupport tableDndSupport;
    private DefaultEventTableModel<E> tableModel;

    private boolean showRowNumber;
    private AutoFilterTableHeader tableHeader;

    /**
     * Wraps the bean properties in a SecureBeanTableFormat; the four arrays are passed on as
     * given.
     */
    public RichEditorBuilder(Class<E> beanClass, String[] propertyNames, String[] columnLabels, boolean[] editable) {
        this(new SecureBeanTableFormat<E>(beanClass, propertyNames, columnLabels, editable));
    }

    public RichEditorBuilder(TableFormat<E> format) {
        this(format, null, null);
    }

    /**
     * Either component may be null, in which case it is taken from the form. The order matters:
     * displayList must exist before initComponents builds the table model on it, and deleteAction
     * must exist before initEventHandling binds its keystroke.
     */
    public RichEditorBuilder(TableFormat<E> format, @Nullable SortableTable table, @Nullable QuickTableFilterField searchField) {
        this.format = format;
        this.table = table;
        this.searchField = searchField;
        eventList = new BasicEventList<E>();
        displayList = createDisplayList(eventList);
        initComponents();
        initEventHandling();
    }

    private void initComponents() {
        // The table never shows tableModel directly but the search field's filtered model, so view
        // rows must be mapped back through TableModelWrapperUtils.
        tableModel = createDefaultTableModel();
        getSearchField().setTableModel(tableModel);
        getTable().setModel(getSearchField().getDisplayTableModel());
        // Makes the table stop cell editing when focus leaves it.
        getTable().putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        deleteAction = new DeleteAction();
        tablePopup = new JPopupMenu();
        JMenuItem deleteItem = new JMenuItem(deleteAction);
        deleteItem.setName("deleteItem");
        tablePopup.add(deleteItem);
        tableEnterMovement = new TableEnterMovement(getTable());
        tableDndSupport = new TableDndSupport(getTable());

        TableColumnChooser tableColumnChooser = new TableColumnChooser();
        tableColumnChooser.setKeepColumnOrder(true);
        getTable().putClientProperty("TableColumnChooser", tableColumnChooser);
        TableColumnChooser.install(getTable());
        // Replaces the standard header with one that shows per-column filter controls.
        tableHeader = new AutoFilterTableHeader(getTable());
        tableHeader.setShowFilterIcon(true);
        tableHeader.setShowFilterName(true);
        getTable().setTableHeader(tableHeader);
        // Installed under the same client property key as the chooser above; its column menu also
        // gets items that turn the header's auto filter on and off.
        TableColumnChooser autoFilterColumnChooser = new TableColumnChooser() {
            @Override
            protected void createColumnChooserMenuItems(JPopupMenu popup, JTableHeader header, int[] fixedColumns, int clickingColumn) {
                super.createColumnChooserMenuItems(popup, header, fixedColumns, clickingColumn);
                popup.addSeparator();
                popup.add(new EnableAutoFilterAction(tableHeader));
                popup.add(new DisableAutoFilterAction(tableHeader));
            }
        };
        autoFilterColumnChooser.setKeepColumnOrder(true);
        getTable().putClientProperty("TableColumnChooser", autoFilterColumnChooser);
        TableColumnChooser.install(getTable());

    }

    public DefaultEventTableModel<E> getTableModel() {
        return tableModel;
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and must not rely on them.
     */
    protected DefaultEventTableModel<E> createDefaultTableModel() {
        return new CreativeTableModel();
    }

    /**
     * Registers the change listener and binds the delete action's accelerator (Ctrl+Delete) to its
     * command key, so the action fires from the keyboard as well as from the popup menu.
     */
    private void initEventHandling() {
        eventList.addListEventListener(listEventListener);
        Object deleteCommandKey = deleteAction.getValue(Action.ACTION_COMMAND_KEY);
        getTable().getActionMap().put(deleteCommandKey, deleteAction);
        getTable().getInputMap().put((KeyStroke) deleteAction.getValue(Action.ACCELERATOR_KEY), deleteCommandKey);
    }

    public TableEnterMovement getTableEnterMovement() {
        return tableEnterMovement;
    }

    public JPanel toPanel() {
        return getMainPanel();
    }

    public AutoFilterTableHeader getTableHeader() {
        return tableHeader;
    }

    /**
     * Each call creates a new frame around the same main panel.
     */
    public JFrame toFrame() {
        JFrame frame = new JFrame();
        frame.setContentPane(toPanel());
        return frame;
    }

    public boolean isAllowCreate() {
        return allowCreate;
    }

    /**
     * Passes the flag to the format when it supports it and refreshes the table, since
     * CreativeTableModel's row count depends on allowCreate. Enabling it on any other format
     * throws ForbiddenException; disabling it is accepted.
     */
    public void setAllowCreate(boolean allowCreate) {
        this.allowCreate = allowCreate;
        if (format instanceof CreateSecurable) {
            ((CreateSecurable) format).setAllowCreate(allowCreate);
            pauseChangeListening();
            tableModel.fireTableDataChanged();
            resumeChangeListening();
        } else if (allowCreate) {
            throw new ForbiddenException("setAllowCreate(true) requires a CreateSecurable format");
        }

    }

    public boolean isAllowDelete() {
        return allowDelete;
    }

    /**
     * Only the context menu is toggled here; the Ctrl+Delete binding stays, but DeleteAction
     * itself checks isAllowDelete.
     */
    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
        if (allowDelete) {
            getTable().setComponentPopupMenu(tablePopup);
        } else {
            getTable().setComponentPopupMenu(null);
        }
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }

    /**
     * Same pattern as setAllowCreate; the empty creation row appears only when both flags are
     * true. When no exception is thrown, drag and drop follows the edit flag.
     */
    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
        if (format instanceof EditSecurable) {
            ((EditSecurable) format).setAllowEdit(allowEdit);
            pauseChangeListening();
            tableModel.fireTableDataChanged();
            resumeChangeListening();
        } else if (allowEdit) {
            throw new ForbiddenException("setAllowEdit(true) requires a EditSecurable format");
        }
        tableDndSupport.setEnabled(allowEdit);
    }

    /**
     * Returns a new set built from updatedSet, not the field itself.
     */
    public Set<E> getUpdated() {
        return new LinkedIdentityHashSet<E>(updatedSet);
    }

    public Set<E> getDeleted() {
        return new LinkedIdentityHashSet<E>(deletedSet);
    }

    public void setEnterAsTab(boolean enterAsTab) {
        if (enterAsTab) {
            tableEnterMovement.install();
        } else {
            tableEnterMovement.uninstall();
        }
    }

    /**
     * Loads data without recording it: the listener is detached so the inserts don't fill
     * updatedSet. The updated and deleted sets are not cleared here.
     */
    public void setList(List<E> list) {
        eventList.removeListEventListener(listEventListener);
        Lock lock = eventList.getReadWriteLock().writeLock();
        try {
            lock.lock();
            eventList.clear();
            eventList.addAll(list);
        } finally {
            lock.unlock();
        }
        eventList.addListEventListener(listEventListener);
    }

    /**
     * Goes through the listener, so the element is recorded as updated.
     */
    public void addElement(E element) {
        eventList.add(element);
    }

    /**
     * Removal here is not tracked: ChangeListener ignores deletes and deletedSet is untouched.
     */
    public void removeElement(E element) {
        eventList.remove(element);
    }

    /**
     * Marks an element whose bean was changed in place, since such a change raises no list event.
     */
    public void fireUpdate(E element) {
        updatedSet.add(element);
    }

    /**
     * Does nothing unless e was deleted through DeleteAction. The element is appended at the end
     * of eventList, not at its old index, with the listener detached so the insert doesn't mark it
     * updated; its updated status is then restored only if it had one when deleted.
     */
    public void undoDelete(E e) {
        if (deletedSet.remove(e)) {
            Lock lock = eventList.getReadWriteLock().writeLock();
            try {
                lock.lock();
                eventList.removeListEventListener(listEventListener);
                eventList.add(e);
                eventList.addListEventListener(listEventListener);
            } finally {
                lock.unlock();
            }
            if (deletedUpdatedSet.remove(e)) {
                updatedSet.add(e);
            }
        }
    }

    public void addSaveHandler(ActionListener listener) {
        getSaveButton().addActionListener(listener);
    }

    public void removeSaveHandler(ActionListener listener) {
        getSaveButton().removeActionListener(listener);
    }

    public void addCancelHandler(ActionListener listener) {
        getCancelButton().addActionListener(listener);
    }

    public void removeCancelHandler(ActionListener listener) {
        getCancelButton().removeActionListener(listener);
    }

    /**
     * Maps each selected view row through the sort and filter wrappers to its index in
     * displayList. The range check drops -1 and the creation row, whose index equals
     * displayList.size(); with 3 elements and the empty row selected, actual row 3 is skipped.
     */
    public Set<E> getSelectedObjects() {
        Set<E> set = new LinkedIdentityHashSet<E>();
        int[] rows = getTable().getSelectedRows();
        TableModel model = getTable().getModel();
        Lock lock = displayList.getReadWriteLock().readLock();
        try {
            lock.lock();
            for (int i : rows) {
                int actualRow = TableModelWrapperUtils.getActualRowAt(model, i);
                if (actualRow >= 0 && actualRow < displayList.size()) {
                    set.add(displayList.get(actualRow));
                }
            }
        } finally {
            lock.unlock();
        }

        return set;
    }

    /**
     * The lazy getters below fall back to this form's components only when none was supplied.
     */
    protected RichEditorForm getForm() {
        if (form == null) {
            form = new RichEditorForm();
        }
        return form;
    }

    public JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = getForm().getCancelButton();
        }
        return cancelButton;
    }

    public JButton getSaveButton() {
        if (saveButton == null) {
            saveButton = getForm().getSaveButton();
        }
        return saveButton;
    }

    public QuickTableFilterField getSearchField() {
        if (searchField == null) {
            searchField = getForm().getSearchField();
        }
        return searchField;
    }

    public SortableTable getTable() {
        if (table == null) {
            table = getForm().getTable();
        }
        return table;
    }

    /**
     * Inverse of getSelectedObjects: each displayList index holding a wanted element is mapped to
     * its view row and added to a cleared selection.
     */
    public void selectRows(Collection<E> collection) {
        Set<E> collectionSet = new LinkedIdentityHashSet<E>();
        for (E e : collection) {
            collectionSet.add(e);
        }
        ListSelectionModel model = getTable().getSelectionModel();
        model.clearSelection();
        for (int i = 0; i < displayList.size(); i++) {
            E e = displayList.get(i);
            if (collectionSet.contains(e)) {
                int row = TableModelWrapperUtils.getRowAt(table.getModel(), i);
                model.addSelectionInterval(row, row);
            }
        }
    }

    /**
     * Only replaces the field; the model, header and key binding stay on the table used during
     * construction.
     */
    public void setTable(SortableTable table) {
        this.table = table;
    }

    public void setSearchField(QuickTableFilterField searchField) {
        this.searchField = searchField;
    }

    public JPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = getForm().getMainPanel();
        }
        return mainPanel;
    }

    public void setMainPanel(JPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    public void setSaveButton(JButton saveButton) {
        this.saveButton = saveButton;
    }

    public void setCancelButton(JButton cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void addListEventListener(ListEventListener<E> listChangeListener) {
        eventList.addListEventListener(listChangeListener);
    }

    public void removeListEventListener(ListEventListener<E> listChangeListener) {
        eventList.removeListEventListener(listChangeListener);
    }

    /**
     * Detaches the change-recording listener; each call should be paired with
     * resumeChangeListening, or later edits go unrecorded.
     */
    public void pauseChangeListening() {
        eventList.removeListEventListener(listEventListener);
    }

    public void resumeChangeListening() {
        eventList.addListEventListener(listEventListener);
    }

    /**
     * Same effect as fireUpdate.
     */
    public void addUpdate(E element) {
        updatedSet.add(element);
    }

    public EventList<E> getEventList() {
        return eventList;
    }

    public EventList<E> getDisplayList() {
        return displayList;
    }

    /**
     * Hook for a different view of source; called from the constructor before any components
     * exist.
     */
    protected EventList<E> createDisplayList(EventList<E> source) {
        return source;
    }

    public TableFormat<E> getTableFormat() {
        return format;
    }

    public boolean isShowRowNumber() {
        return showRowNumber;
    }

    public void setShowRowNumber(boolean showRowNumber) {
        this.showRowNumber = showRowNumber;
    }

    /**
     * Records the element at each inserted or updated index; deletes are ignored because
     * DeleteAction tracks them itself.
     */
    private class ChangeListener implements ListEventListener<E> {

        public void listChanged(ListEvent<E> listChanges) {

            EventList<E> source = listChanges.getSourceList();
            while (listChanges.next()) {
                switch (listChanges.getType()) {
                    case ListEvent.UPDATE:
                    case ListEvent.INSERT:
                        updatedSet.add(source.get(listChanges.getIndex()));
                        break;
                }
            }
        }
    }

    final class DeleteAction extends AbstractAction {

        DeleteAction() {
            putValue(Action.NAME, PanelResourceBundle.getString("deleteItem.text"));
            // The mnemonic is the first character of the resource string.
            putValue(Action.MNEMONIC_KEY, (int) PanelResourceBundle.getString("deleteItem.mnemonic").charAt(0));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK));
            putValue(Action.ACTION_COMMAND_KEY, "editor.delete");
        }

        /**
         * The listener is detached so the removals are not seen by ChangeListener, and
         * removeEditor drops any open cell editor before its row disappears.
         */
        public void actionPerformed(ActionEvent e) {
            if (isAllowDelete()) {
                getEventList().removeListEventListener(listEventListener);
                table.removeEditor();
                Lock writeLock = getEventList().getReadWriteLock().writeLock();
                Lock readLock = getEventList().getReadWriteLock().readLock();
                try {
                    writeLock.lock();
                    readLock.lock();
                    // The range check below leaves out the empty creation row and any unmapped
                    // row.
                    int[] selectedRows = getTable().getSelectedRows();
                    TableModel model = table.getModel();
                    List<Integer> rows = new ArrayList<Integer>();
                    for (int i : selectedRows) {
                        int row = TableModelWrapperUtils.getActualRowAt(model, i);
                        if (row >= 0 && row < displayList.size()) {
                            rows.add(row);
                        }
                    }
                    // Rows are removed highest first so earlier removals don't shift the rest: for
                    // selected rows 2 and 5, removing 2 first would move old row 5 to index 4.
                    Collections.sort(rows);
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        int row = rows.get(i);
                        E deleted = displayList.remove(row);
                        deletedSet.add(deleted);
                        // A deleted element leaves the updated set, so getUpdated never returns
                        // it. deletedUpdatedSet remembers it for undoDelete.
                        if (updatedSet.remove(deleted)) {
                            deletedUpdatedSet.add(deleted);
                        }
                    }
                } finally {
                    getEventList().addListEventListener(listEventListener);
                    writeLock.unlock();
                    readLock.unlock();
                }
            }
        }
    }

    /**
     * Table model that, when creation and editing are both allowed, shows one empty row after the
     * last element; editing that row appends a new element.
     */
    private class CreativeTableModel extends DefaultEventTableModel<E> {

        private CreativeTableModel() {
            super(displayList, format);
        }

        // an extra empty row at the end lets the user create a new element
        @Override
        public int getRowCount() {
            // With 3 elements and both flags on, rows 0 to 2 are elements and row 3 is the empty
            // row.
            return (allowCreate && allowEdit) ? super.getRowCount() + 1 : super.getRowCount();
        }

        @Nullable
        @Override
        public E getElementAt(int index) {
            // super.getRowCount() is the element count, so that index is the empty row.
            if (index == super.getRowCount()) {
                return null;
            } else {
                return super.getElementAt(index);
            }
        }

        @Nullable
        @Override
        public Object getValueAt(int row, int column) {
            if (row == super.getRowCount()) {
                return null;
            }
            return super.getValueAt(row, column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // The empty row has no element, so the format is asked with null.
            if (row == super.getRowCount() && format instanceof WritableTableFormat) {
                return ((WritableTableFormat<E>) format).isEditable(null, column);
            } else {
                return super.isCellEditable(row, column);
            }
        }

        @Override
        public void setValueAt(Object editedValue, int row, int column) {
            // Editing the empty row first appends a null element, with the listener detached so
            // the placeholder isn't recorded; the same row index then addresses that new element.
            // With 3 elements, editing row 3 grows the list to 4 and the write below targets index
            // 3.
            if (row == super.getRowCount()) {
                Lock lock = eventList.getReadWriteLock().writeLock();
                lock.lock();
                eventList.removeListEventListener(listEventListener);
                try {
                    eventList.add(null);
                } finally {
                    eventList.addListEventListener(listEventListener);
                    lock.unlock();
                }
            }
            Object old = getValueAt(row, column);
            // Writes only on a real change, so re-entering the same value raises no update and
            // doesn't mark the element updated; ObjectUtils.equals treats two nulls as equal.
            if (!ObjectUtils.equals(old, editedValue)) {
                super.setValueAt(editedValue, row, column);
            }
        }
    }
}
