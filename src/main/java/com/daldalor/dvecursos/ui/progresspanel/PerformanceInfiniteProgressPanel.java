package com.daldalor.dvecursos.ui.progresspanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Glass pane shown while a long task runs: it dims the window, swallows mouse and keyboard input
 * and turns a ring of bars in the middle under a wait cursor, with an optional text under it. Showing it starts the
 * animation, which fades in over the first frames; hiding it stops the animation. Once faded in,
 * only the ring area is repainted on each frame.
 */
public class PerformanceInfiniteProgressPanel extends JComponent implements CancelableAdaptee, ActionListener {
	private static final int BARS = 12;
	private static final int FRAMES_PER_SECOND = 15;
	/** Frames the fade-in lasts */
	private static final int RAMP_UP_FRAMES = 8;
	/** Outer radius of the ring */
	private static final int RADIUS = 30;

	private boolean cancelable;
	private Timer timer = new Timer(1000 / FRAMES_PER_SECOND, this);
	/** Frames painted since the animation started */
	private int frame;
	private String text;
	private InfiniteProgressAdapter infiniteProgressAdapter;

	/**
	 * @param cancelable whether a click or the Escape key asks the task to cancel, through the
	 *        cancel listeners. Input is swallowed either way.
	 */
	public PerformanceInfiniteProgressPanel(boolean cancelable) {
		this.cancelable = cancelable;
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		MouseAdapter mouseBlocker = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (PerformanceInfiniteProgressPanel.this.cancelable)
					fireCancel();
			}
		};
		addMouseListener(mouseBlocker);
		addMouseMotionListener(mouseBlocker);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (PerformanceInfiniteProgressPanel.this.cancelable && e.getKeyCode() == KeyEvent.VK_ESCAPE)
					fireCancel();
				e.consume();
			}
		});
	}

	/**
	 * Lets another component follow the animation (see InfiniteProgressAdapter).
	 */
	public void setInfiniteProgressAdapter(InfiniteProgressAdapter infiniteProgressAdapter) {
		this.infiniteProgressAdapter = infiniteProgressAdapter;
	}

	/**
	 * Showing restarts the animation from the fade-in and takes the keyboard focus, so typing does
	 * not reach the window below; hiding stops it and clears the pane from the screen.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			frame = 0;
			timer.start();
			if (infiniteProgressAdapter != null)
				infiniteProgressAdapter.animationStarting();
			requestFocusInWindow();
		} else if (timer.isRunning()) {
			timer.stop();
			if (infiniteProgressAdapter != null)
				infiniteProgressAdapter.animationStopping();
			// A hidden component repaints nothing, so the window below is asked to clear the dimming.
			if (getParent() != null)
				getParent().repaint(getX(), getY(), getWidth(), getHeight());
		}
	}

	public void start() {
		setVisible(true);
	}

	public void stop() {
		setVisible(false);
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public JComponent getComponent() {
		return this;
	}

	public void addCancelListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	public void removeCancelListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	private void fireCancel() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cancel");
		ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].actionPerformed(event);
	}

	/**
	 * One animation frame. While fading in the whole pane is repainted, since the dimming changes;
	 * afterwards only the ring.
	 */
	public void actionPerformed(ActionEvent e) {
		frame++;
		if (frame <= RAMP_UP_FRAMES) {
			repaint();
		} else {
			repaint(getWidth() / 2 - RADIUS - 1, getHeight() / 2 - RADIUS - 1, RADIUS * 2 + 2, RADIUS * 2 + 2);
		}
		if (frame == RAMP_UP_FRAMES && infiniteProgressAdapter != null)
			infiniteProgressAdapter.rampUpEnded();
	}

	protected void paintComponent(Graphics g) {
		double fraction = Math.min(1.0, (double) frame / RAMP_UP_FRAMES);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setColor(new Color(255, 255, 255, (int) (160 * fraction)));
		g2.fillRect(0, 0, getWidth(), getHeight());

		// The bar at the head of the turn is the darkest; the ones behind it fade out.
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		for (int i = 0; i < BARS; i++) {
			int distance = ((frame - i) % BARS + BARS) % BARS;
			int alpha = (int) (fraction * 255 * (BARS - distance) / BARS);
			Graphics2D bar = (Graphics2D) g2.create();
			bar.translate(centerX, centerY);
			bar.rotate(2 * Math.PI * i / BARS);
			bar.setColor(new Color(60, 60, 60, alpha));
			bar.fillRoundRect(RADIUS / 2, -3, RADIUS / 2, 6, 6, 6);
			bar.dispose();
		}

		if (text != null) {
			FontMetrics metrics = g2.getFontMetrics();
			g2.setColor(new Color(0, 0, 0, (int) (255 * fraction)));
			g2.drawString(text, centerX - metrics.stringWidth(text) / 2, centerY + RADIUS + metrics.getAscent() + 10);
		}
		g2.dispose();

		if (infiniteProgressAdapter != null)
			infiniteProgressAdapter.paintSubComponents(fraction);
	}
}
