package com.garrafen.panels;

import javax.swing.JPanel;

/**
 * Builds a panel that can be put into any container.
 */
public interface PanelBuilder {

    JPanel toPanel();
}
