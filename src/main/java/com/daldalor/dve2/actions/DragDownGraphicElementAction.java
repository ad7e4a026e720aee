/*
 * Drag variant that keeps x and lowers y by one: a point at (10, 20) maps to (10, 19).
 */
package com.daldalor.dve2.actions;

import java.awt.Point;

public class DragDownGraphicElementAction extends DragGraphicElementAction
{
    public final static String id = "dragdowngraphicelement";
    
    public DragDownGraphicElementAction() {
        super(id);
    }
    
    public Point getDestination(final Point p) {
        return new Point( p.x, p.y - 1);
    } 
}
