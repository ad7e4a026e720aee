package com.daldalor.dvecursos.ui.progresspanel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class InfiniteProgressTask {
	Runnable task;
	Runnable awtTask;
	private JFrame frame;
	public InfiniteProgressTask( JFrame frame, Runnable task, Runnable awtTask ) {
		this.frame = frame;
		this.task = task;
		this.awtTask = awtTask;
	}
	
	/**
	 * The glass pane blocks input while task runs on a new thread; awtTask then runs on the event
	 * thread before the pane is hidden. If task throws, awtTask never runs and only the pane is
	 * hidden.
	 */
	public void start() {
		PerformanceInfiniteProgressPanel glasspane = new PerformanceInfiniteProgressPanel( false );
		frame.setGlassPane( glasspane );
		glasspane.setVisible( true );
		new Thread( new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (Throwable t) {
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							frame.getGlassPane().setVisible( false );
						}
					});
					throw t;
				}
				SwingUtilities.invokeLater( new Runnable() {
					public void run() {
						awtTask.run();
						frame.getGlassPane().setVisible( false );						
					}
				});
			}
		} ).start();
	}
}
