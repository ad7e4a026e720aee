package com.daldalor.dvecursos.miniatura;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Hilo que genera las miniaturas de los frames. Los ComponentProvider pedidos se encolan; para
 * cada uno se construye su componente, se pinta en una ventana oculta a su tamaño completo y se
 * escala al tamaño de la miniatura. Las miniaturas quedan en una caché por clave, y los
 * MiniaturaChangeListener de esa clave se avisan en el hilo de eventos cuando cambia.
 */
public class MiniaturaFrameRepainter extends Thread {
	private static final Logger logger = Logger.getLogger(MiniaturaFrameRepainter.class);
	private static MiniaturaFrameRepainter instance;

	/** Ventana principal, que se repinta cuando llega una miniatura */
	private JFrame frame;
	/** Ventana que nunca se muestra, donde se pintan los componentes */
	private JWindow splashOculto;
	/** Miniaturas generadas, por clave */
	private Map miniaturas = new HashMap();
	/** Conjunto de listeners por clave; un listener que ya nadie usa desaparece solo */
	private Map listeners = new HashMap();
	/** Proveedores pendientes, sin claves repetidas */
	private LinkedList cola = new LinkedList();
	/** Clave de la miniatura que se está generando, o null */
	private Object claveEnCurso;

	/**
	 * Creates the repainter for the main window; it must be called, on the event thread, before
	 * getInstance is used.
	 */
	public static void initialize(JFrame frame) {
		instance = new MiniaturaFrameRepainter(frame);
	}

	public static MiniaturaFrameRepainter getInstance() {
		return instance;
	}

	private MiniaturaFrameRepainter(JFrame frame) {
		super("MiniaturaFrameRepainter");
		setDaemon(true);
		setPriority(MIN_PRIORITY);
		this.frame = frame;
		splashOculto = new JWindow(frame);
		splashOculto.getContentPane().setLayout(null);
		// Made displayable without being shown, so the components painted in it have peers.
		splashOculto.pack();
	}

	/**
	 * Returns the cached thumbnail for the provider's key, or null; when it is not cached and not
	 * already on its way, its generation is queued.
	 */
	public synchronized Image addToQueueMiniatura(ComponentProvider provider) {
		Object clave = provider.getClave();
		if (!miniaturas.containsKey(clave) && !clave.equals(claveEnCurso))
			encola(provider);
		return (Image) miniaturas.get(clave);
	}

	/**
	 * Queues a new generation of the thumbnail even if it is cached, because the frame changed.
	 */
	public synchronized void addToQueueMiniaturaUpdate(ComponentProvider provider) {
		encola(provider);
	}

	public synchronized Image getMiniatura(Object clave) {
		return (Image) miniaturas.get(clave);
	}

	/**
	 * Adding the same listener again for the same key has no effect.
	 */
	public synchronized void addMiniaturaChangeListener(Object clave, MiniaturaChangeListener listener) {
		Set set = (Set) listeners.get(clave);
		if (set == null) {
			set = Collections.newSetFromMap(new WeakHashMap());
			listeners.put(clave, set);
		}
		set.add(listener);
	}

	public synchronized void removeMiniaturaChangeListener(Object clave, MiniaturaChangeListener listener) {
		Set set = (Set) listeners.get(clave);
		if (set != null)
			set.remove(listener);
	}

	private void encola(ComponentProvider provider) {
		for (Iterator it = cola.iterator(); it.hasNext();)
			if (((ComponentProvider) it.next()).getClave().equals(provider.getClave()))
				return;
		cola.addLast(provider);
		notify();
	}

	public void run() {
		while (true) {
			ComponentProvider provider;
			final Object clave;
			synchronized (this) {
				while (cola.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				provider = (ComponentProvider) cola.removeFirst();
				clave = provider.getClave();
				claveEnCurso = clave;
			}
			Image miniatura = null;
			try {
				miniatura = pintaMiniatura(provider);
			} catch (Exception e) {
				logger.error("No se ha podido generar la miniatura de " + provider.getName(), e);
			}
			synchronized (this) {
				claveEnCurso = null;
				if (miniatura != null)
					miniaturas.put(clave, miniatura);
			}
			if (miniatura != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						fireMiniaturaChange(clave);
					}
				});
			}
		}
	}

	/**
	 * The component is built on this thread; placing and painting it in the hidden window happen
	 * on the event thread.
	 */
	private Image pintaMiniatura(ComponentProvider provider) throws Exception {
		final JComponent componente = provider.getJComponent();
		final BufferedImage imagen = new BufferedImage(componente.getWidth(), componente.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				splashOculto.getContentPane().add(componente);
				componente.validate();
				Graphics g = imagen.createGraphics();
				componente.print(g);
				g.dispose();
				splashOculto.getContentPane().remove(componente);
			}
		});
		Dimension dimension = provider.getDimensionMiniatura();
		// ImageIcon waits until the scaled image is complete.
		return new ImageIcon(imagen.getScaledInstance(dimension.width, dimension.height, Image.SCALE_SMOOTH)).getImage();
	}

	/**
	 * Tells the listeners of the key, then repaints the main window, where the thumbnail cells
	 * are.
	 */
	private void fireMiniaturaChange(Object clave) {
		Object[] aAvisar;
		synchronized (this) {
			Set set = (Set) listeners.get(clave);
			aAvisar = set == null ? new Object[0] : set.toArray();
		}
		for (int icont = 0; icont < aAvisar.length; icont++)
			((MiniaturaChangeListener) aAvisar[icont]).fireMiniaturaChange(clave);
		frame.repaint();
	}
}
