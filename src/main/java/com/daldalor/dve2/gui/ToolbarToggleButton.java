/*
 * A toggle button that shows only its icon, never takes keyboard focus, and can be built from an
 * action or an icon.
 */
package com.daldalor.dve2.gui;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class ToolbarToggleButton extends JToggleButton {
    public ToolbarToggleButton(AbstractAction action) {
        super(action);
        setFocusable(false);
        // Clears any text the action supplied so only the icon shows.
        setText("");
    }

    public ToolbarToggleButton(Icon icon) {
        super(icon);
        setFocusable(false);
        setText("");
    }
}
