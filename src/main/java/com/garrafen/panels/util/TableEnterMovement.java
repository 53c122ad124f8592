/*
 * Rebinds Enter, in the table's ancestor-of-focused-component input map, to whatever Tab is bound
 * to there; uninstall puts Enter's earlier binding back.
 */
package com.garrafen.panels.util;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Makes Enter in a table move to the next cell, as Tab does, until uninstalled.
 */
public class TableEnterMovement {

    private static final KeyStroke ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    private static final KeyStroke TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);

    private final JTable table;
    private Object enterBinding;

    public TableEnterMovement(JTable table) {
        this.table = table;
    }

    public void install() {
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Kept so that uninstall can restore it; the lookup also searches the map's parents, so an
        // inherited binding is what is saved.
        enterBinding = inputMap.get(ENTER);
        inputMap.put(ENTER, inputMap.get(TAB));
    }

    public void uninstall() {
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ENTER, enterBinding);
    }
}
