package com.daldalor.dvecursos.ui.progresspanel;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * The cancelable adaptee provides a common API to be used by the
 * infinite progress panel and the task pane so they have the same common API.
 */
public interface CancelableAdaptee {
    /**
     * Starts the adaptee
     */
    public void start ();
    /**
     * Stops the adaptee
     */
    public void stop ();
    /**
     * Sets the text in the adaptee
     */
    public void setText (String text);
    /**
     * Gets the component of the adaptee
     */
    public JComponent getComponent ();
    /**
     * Adds a cancelable listener
     */
    public void addCancelListener (ActionListener listener);
    /**
     * Removes the cancelable listener
     */
    public void removeCancelListener (ActionListener listener);
}
