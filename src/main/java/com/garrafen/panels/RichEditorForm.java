/*
 * Builds the editor's layout once, in the constructor: the quick filter field on top, the table in
 * a scroll pane in the middle, and a right-aligned row with Save and Cancel at the bottom. The
 * getters return these same instances, so a caller attaches models and listeners to them after the
 * form is built.
 */
package com.garrafen.panels;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The default form of RichEditorBuilder: the search field above the table, Save and Cancel below.
 */
public class RichEditorForm {

    private final JPanel mainPanel = new JPanel(new BorderLayout());
    private final SortableTable table = new SortableTable();
    private final QuickTableFilterField searchField = new QuickTableFilterField();
    private final JButton saveButton = new JButton(PanelResourceBundle.getString("saveButton.text"));
    private final JButton cancelButton = new JButton(PanelResourceBundle.getString("cancelButton.text"));

    public RichEditorForm() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(searchField, BorderLayout.NORTH);
        // Inside a scroll pane the table shows its header, and long lists scroll.
        mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public SortableTable getTable() {
        return table;
    }

    public QuickTableFilterField getSearchField() {
        return searchField;
    }

    public JButton getSaveButton() {
        return saveButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }
}
