/*
 * Template for the one-step drag actions: for each element selected in DaldalorData it finds the
 * GraphicElement, asks the subclass's getDestination for the new position, and runs a MoveElement
 * command with the new coordinates and the old location.
 */
package com.daldalor.dve2.actions;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.commands.MoveElement;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.lib.gui.MDisplay;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Iterator;

public abstract class DragGraphicElementAction extends DVEAction {
    
    public DragGraphicElementAction(final String key) {
        super(key, "Drag",  // todo: l10n
                   "Drag an Element");
    }
    
    /**
     * Should return a new point and leave p alone, since p is also passed to MoveElement as the
     * old position.
     */
    public abstract Point getDestination(final Point p);
    
    public void actionPerformed(ActionEvent evt) {
        
        final DaldalorData md = DVE.getInstance().getDaldalorData();
        
        // Selection comes from DaldalorData here, not MainFrame; null or empty means no move.
        if (md.getSelectedElements()  == null ||
            md.getSelectedElements().size() <= 0) {
            return;
        }
         
        for (final Iterator it = md.getSelectedElements().iterator(); it.hasNext(); ) {
            
            // Each selected item must be an MDisplay, or this cast fails.
            final GraphicElement ge = DVE.getInstance().getDaldalorData().getGraphicElement((MDisplay)it.next());

            final Point oldPos = ge.getLocation();

            final Point newPos = getDestination(oldPos);
            
            new MoveElement( DVE.getInstance().getDaldalorData().getDaldalorElement(ge),
                                 (int)newPos.getX(),
                                 (int)newPos.getY(),
                                 oldPos).execute();
        } 
    }
}
