/*
 * A fixed-size layered pane that paints an 800x600 white work area with a black outline, inside a
 * margin of the element border size. Its layout is null, so child elements stay at the bounds they
 * set themselves.
 */
package com.daldalor.dve2.gui;

import com.daldalor.dve2.gui.widgets.GraphicElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLayeredPane;

public class WorkPanel extends JLayeredPane {

    // 800x600 work area plus the element border on each side
    private Dimension size = new Dimension(800 + GraphicElement.borderSize*2,
            600 + GraphicElement.borderSize*2);

    public WorkPanel() {
        super();
        setMinimumSize(size);
        setMaximumSize(size);
        setPreferredSize(size);
        setSize(size);
        // With no layout manager, children keep the position and size set on them.
        setLayout(null);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color oldColor = g.getColor();
        g.setColor(Color.BLACK);
        // drawRect covers width plus one pixels, so the outline starts one pixel outside the area
        // and ends one pixel past it; with a border size of 5 the outline runs from 4 to 805 and
        // the white fill from 5 to 804.
        g.drawRect(0 + GraphicElement.borderSize - 1, 0 + GraphicElement.borderSize - 1, 
                size.width - GraphicElement.borderSize*2 + 1, 
                size.height - GraphicElement.borderSize*2 + 1);
        g.setColor(Color.WHITE);
        g.fillRect(0 + GraphicElement.borderSize, 0 + GraphicElement.borderSize, 
                size.width - GraphicElement.borderSize*2, 
                size.height - GraphicElement.borderSize*2); 
        // Restores the caller's colour so later painting on this Graphics is not left black or
        // white.
        g.setColor(oldColor);
    }
}
