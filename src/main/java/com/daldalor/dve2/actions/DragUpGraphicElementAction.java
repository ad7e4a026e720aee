/*
 * Drag variant that keeps x and adds one to y: a point at (10, 20) maps to (10, 21).
 */
package com.daldalor.dve2.actions;

import java.awt.Point;

public class DragUpGraphicElementAction extends DragGraphicElementAction
{
    public final static String id = "dragupgraphicelement";
    
    public DragUpGraphicElementAction() {
        super(id);
    }
    
    public Point getDestination(final Point oldPoint) {
        return new Point( oldPoint.x, oldPoint.y + 1);
    } 
}
