package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.dve2.gui.library.LibraryTransferHandler;
import com.daldalor.dve2.gui.propertypanel.PropertyDescription;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.TooManyListenersException;

import javax.swing.JComponent;

/**
 * Envoltorio grafico de un elemento de la escena en el area de trabajo. El componente de daldalor
 * queda dentro, desplazado borderSize por cada lado; ese margen es el borde donde se pinta la
 * seleccion y desde el que se redimensiona. La posicion del elemento dentro de su padre es la
 * coordenada logica del elemento (coordX, coordY).
 */
public abstract class GraphicElement extends JComponent
{
	/**
	 * Anchura del borde de seleccion y redimensionado que rodea al componente interior.
	 */
	public static final int borderSize = 4;

	/**
	 * El componente de daldalor que representa el elemento (MMedia, MContainer o el interior de
	 * una carta).
	 */
	protected Component daldalorComponent;

	/**
	 * "Card", "Container", "Media" o "Panel".
	 */
	protected String type;

	protected GraphicElement graphicElementParent;

	private boolean selected = false;
	private boolean selectable = true;

	// Tamanho interior minimo al redimensionar; el listener del panel lo lee para limitar el arrastre
	int minInnerWidth = 0;
	int minInnerHeight = 0;

	/**
	 * Posicion dentro del elemento donde se suelta, o se esta arrastrando, un multimedia de la
	 * libreria.
	 */
	private Point dragAndDropPoint = new Point();

	/**
	 * Z-order que tenia el elemento en su padre antes de subirlo al frente durante un arrastre;
	 * -1 si no esta subido.
	 */
	private int popupLayerIndex = -1;

	public GraphicElement()
	{
		setLayout(null);
		setOpaque(false);
		// Los multimedia de la libreria se sueltan sobre los elementos. El DropTarget que instala el
		// TransferHandler (no existe en modo headless) nos avisa del punto antes de importData.
		setTransferHandler(new LibraryTransferHandler());
		if (getDropTarget() != null)
		{
			try
			{
				getDropTarget().addDropTargetListener(new DropTargetAdapter()
				{
					public void dragOver(DropTargetDragEvent dtde)
					{
						dragAndDropPoint = dtde.getLocation();
					}

					public void drop(DropTargetDropEvent dtde)
					{
						dragAndDropPoint = dtde.getLocation();
					}
				});
			}
			catch (TooManyListenersException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public GraphicElement getGraphicElementParent()
	{
		return graphicElementParent;
	}

	/**
	 * Also moves this element into the parent's Swing hierarchy, in front of the elements already
	 * there, so later children of the model are drawn over earlier ones. The parent's inner
	 * component stays behind them all.
	 */
	public void setGraphicElementParent(GraphicElement graphicElementParent)
	{
		this.graphicElementParent = graphicElementParent;
		graphicElementParent.add(this, 0);
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * The move cursor is shown only while selected in select mode, so an add tool keeps its own
	 * cursor over selected elements.
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		activateMoveCursor(selected && DVE.getInstance().getMainFrame().getMainState() == MainFrame.STATE_SELECT);
		repaint();
	}

	public boolean isSelectable()
	{
		return selectable;
	}

	protected void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	/**
	 * Vuelve a pintar el elemento con los datos actuales del modelo.
	 */
	public void refresh()
	{
		revalidate();
		repaint();
	}

	/**
	 * Sin propiedades editables por defecto.
	 */
	public PropertyDescription[] getPropertyDescriptions()
	{
		return new PropertyDescription[0];
	}

	public void activateMoveCursor(boolean activate)
	{
		setCursor(activate ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR) : null);
	}

	public int getCoordX()
	{
		return getX();
	}

	public void setCoordX(int coordX)
	{
		setLocation(coordX, getY());
	}

	public int getCoordY()
	{
		return getY();
	}

	public void setCoordY(int coordY)
	{
		setLocation(getX(), coordY);
	}

	public int getInnerWidth()
	{
		return getWidth() - borderSize * 2;
	}

	/**
	 * Values below the minimum are raised to it; the property panel then shows the stored value.
	 */
	public void setInnerWidth(int innerWidth)
	{
		setSize(Math.max(innerWidth, minInnerWidth) + borderSize * 2, getHeight());
	}

	public int getInnerHeight()
	{
		return getHeight() - borderSize * 2;
	}

	public void setInnerHeight(int innerHeight)
	{
		setSize(getWidth(), Math.max(innerHeight, minInnerHeight) + borderSize * 2);
	}

	public void setMinInnerWidth(int minInnerWidth)
	{
		this.minInnerWidth = minInnerWidth;
	}

	public void setMinInnerHeight(int minInnerHeight)
	{
		this.minInnerHeight = minInnerHeight;
	}

	/**
	 * Puts the inner component into this element, behind the children, if the subclass has not
	 * done it, and sizes the element to wrap it with the border.
	 */
	public void setSizeFromDaldalorComponent()
	{
		if (daldalorComponent.getParent() != this)
			add(daldalorComponent, -1);
		setSize(daldalorComponent.getWidth() + borderSize * 2, daldalorComponent.getHeight() + borderSize * 2);
	}

	/**
	 * Translates the element by the difference between the target point (x, y) and the current
	 * point (currentX, currentY). MoveElement passes the target first and the current point second.
	 */
	public void moveTo(int x, int y, int currentX, int currentY)
	{
		setLocation(getX() + x - currentX, getY() + y - currentY);
	}

	/**
	 * Moves the top edge down by dy pixels (up when negative); the bottom edge stays.
	 */
	public void resizeTop(int dy)
	{
		setBounds(getX(), getY() + dy, getWidth(), getHeight() - dy);
	}

	public void resizeBottom(int dy)
	{
		setBounds(getX(), getY(), getWidth(), getHeight() + dy);
	}

	public void resizeLeft(int dx)
	{
		setBounds(getX() + dx, getY(), getWidth() - dx, getHeight());
	}

	public void resizeRight(int dx)
	{
		setBounds(getX(), getY(), getWidth() + dx, getHeight());
	}

	/**
	 * The inner component follows a size change, and the position and size properties are
	 * announced so the property panel stays in step.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		int oldX = getX();
		int oldY = getY();
		int oldWidth = getInnerWidth();
		int oldHeight = getInnerHeight();
		boolean resized = width != getWidth() || height != getHeight();
		super.setBounds(x, y, width, height);
		if (resized && daldalorComponent != null && daldalorComponent.getParent() == this)
		{
			daldalorComponent.setBounds(borderSize, borderSize, width - borderSize * 2, height - borderSize * 2);
			revalidate();
		}
		firePropertyChange("coordX", oldX, x);
		firePropertyChange("coordY", oldY, y);
		firePropertyChange("innerWidth", oldWidth, getInnerWidth());
		firePropertyChange("innerHeight", oldHeight, getInnerHeight());
	}

	public Component getDaldalorComponent()
	{
		return daldalorComponent;
	}

	/**
	 * Punto, en coordenadas de este elemento, donde se ha soltado el ultimo multimedia arrastrado
	 * desde la libreria.
	 */
	public Point getDragAndDropPoint()
	{
		return dragAndDropPoint;
	}

	/**
	 * Brings the element to the front of its siblings while it is dragged, and its parents in turn,
	 * so it is not hidden behind other elements.
	 */
	void setPopupLayer()
	{
		if (popupLayerIndex == -1 && getParent() != null)
		{
			popupLayerIndex = getParent().getComponentZOrder(this);
			getParent().setComponentZOrder(this, 0);
		}
		if (graphicElementParent != null)
			graphicElementParent.setPopupLayer();
	}

	/**
	 * Puts the element back at the z-order it had before setPopupLayer.
	 */
	void unsetPopupLayer()
	{
		if (popupLayerIndex != -1 && getParent() != null)
		{
			getParent().setComponentZOrder(this, popupLayerIndex);
			repaint();
		}
		popupLayerIndex = -1;
		if (graphicElementParent != null)
			graphicElementParent.unsetPopupLayer();
	}

	/**
	 * The children overlap (the inner component lies under the child elements), so a repaint of one
	 * of them must also repaint the others over it.
	 */
	public boolean isOptimizedDrawingEnabled()
	{
		return false;
	}

	public Color getDeselectedBorderColor()
	{
		return new Color(0.0f, 0.0f, 0.5f, 0.25f);
	}

	public Color getSelectedBorderColor()
	{
		return new Color(0.0f, 0.0f, 1.0f, 0.75f);
	}

	/**
	 * Paints the border ring: in the selected colour when selected, otherwise in the deselected
	 * colour while the main frame shows element borders.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Color color = null;
		if (selected)
			color = getSelectedBorderColor();
		else if (DVE.getInstance().getMainFrame().isShowElementBorders())
			color = getDeselectedBorderColor();
		if (color == null)
			return;
		Color oldColor = g.getColor();
		g.setColor(color);
		int width = getWidth();
		int height = getHeight();
		g.fillRect(0, 0, width, borderSize);
		g.fillRect(0, height - borderSize, width, borderSize);
		g.fillRect(0, borderSize, borderSize, height - borderSize * 2);
		g.fillRect(width - borderSize, borderSize, borderSize, height - borderSize * 2);
		g.setColor(oldColor);
	}
}
