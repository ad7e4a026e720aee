/*
 * Drag variant that adds one to x and keeps y: a point at (10, 20) maps to (11, 20).
 */
package com.daldalor.dve2.actions;

import java.awt.Point;

public class DragLeftGraphicElementAction extends DragGraphicElementAction
{
    public final static String id = "dragleftgraphicelement";
    
    public DragLeftGraphicElementAction() {
        super(id);
    }
    
    public Point getDestination(final Point oldPoint) {
        return new Point( oldPoint.x + 1, oldPoint.y);
    } 
}
