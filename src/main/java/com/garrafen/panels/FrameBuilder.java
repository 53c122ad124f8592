package com.garrafen.panels;

import javax.swing.JFrame;

/**
 * Builds a frame that shows the built panel.
 */
public interface FrameBuilder {

    JFrame toFrame();
}
