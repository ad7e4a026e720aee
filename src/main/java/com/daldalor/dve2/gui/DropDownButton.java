package com.daldalor.dve2.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Toolbar button with a narrow arrow button beside it. The button itself runs its action; the
 * arrow opens the menu that getPopupMenu builds, under the button. The arrow is enabled only while
 * the button is.
 */
public abstract class DropDownButton extends JButton
{
    private JButton arrowButton;

    /**
     * Uses a small painted arrow.
     */
    public DropDownButton()
    {
        this(new ArrowIcon());
    }

    public DropDownButton(Icon arrowIcon)
    {
        arrowButton = new JButton(arrowIcon);
        arrowButton.setFocusable(false);
        arrowButton.setMargin(new Insets(1, 1, 1, 1));
        arrowButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The menu is built anew each time, so it shows the current state.
                getPopupMenu().show(DropDownButton.this, 0, getHeight());
            }
        });
        addPropertyChangeListener("enabled", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                arrowButton.setEnabled(isEnabled());
            }
        });
    }

    /**
     * Adds the button and then its arrow to the toolbar.
     */
    public void addToToolBar(JToolBar toolbar)
    {
        toolbar.add(this);
        toolbar.add(arrowButton);
    }

    /**
     * The menu shown when the arrow is pressed.
     */
    protected abstract JPopupMenu getPopupMenu();

    /**
     * Downward triangle, drawn in the disabled colour when the arrow is disabled.
     */
    private static class ArrowIcon implements Icon
    {
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Color oldColor = g.getColor();
            g.setColor(c.isEnabled() ? c.getForeground() : UIManager.getColor("Button.disabledText"));
            for (int i = 0; i < 4; i++)
            {
                g.drawLine(x + i, y + i, x + 6 - i, y + i);
            }
            g.setColor(oldColor);
        }

        public int getIconWidth()
        {
            return 7;
        }

        public int getIconHeight()
        {
            return 4;
        }
    }
}
