package com.daldalor.dvecursos.ui.progresspanel;

/**
 * This interface permits users of the glasspane to worry only about the component
 * that they will paint (callback method "paint", plus two callbacks indicating
 * when the animation is starting and stopping).
 * The actual painting method uses this interface to remove the "burden"
 * of painting the glass pane from the user's shoulders.
 */

public interface InfiniteProgressAdapter {
    /**
     * The animation has just started painting
     */
    public void animationStarting ();
    
    /**
     * The animation is about to fade out
     */
    public void animationStopping ();

    /**
     * This method is called during the pane repaint method so that
     * secondary components of the glasspane can be adapted (or painted). This may be used to
     * dim a certain component of the screen to give a feeling of disabling the component. Other
     * uses may be possible as well.
     *
     * @param fraction, the progress of the animation
     */
    public void paintSubComponents (double fraction);

    /**
     * Called when the ramp up of the progress panel has ended
     */
    public void rampUpEnded ();
}
