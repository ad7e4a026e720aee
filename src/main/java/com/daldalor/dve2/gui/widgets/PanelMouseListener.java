package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.MainFrame;
import com.daldalor.dve2.gui.commands.MoveElement;
import com.daldalor.dve2.gui.commands.ResizeElement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Raton del area de trabajo. En modo seleccion un clic selecciona el elemento, arrastrarlo lo
 * mueve y arrastrar el borde de un elemento seleccionado lo redimensiona, ambas cosas como comandos
 * que se pueden deshacer; el boton derecho abre el menu contextual. En modo anhadir, un clic anhade
 * el elemento de la herramienta actual. Los multimedia reenvian aqui sus eventos
 * (MMediaMouseListener), siempre en coordenadas del area de trabajo.
 */
public class PanelMouseListener extends MouseInputAdapter
{
	private MainFrame mainFrame;

	/**
	 * Elemento pulsado que se mueve o redimensiona al arrastrar; null si no hay arrastre posible.
	 */
	private GraphicElement dragElement;

	/**
	 * Mascara de redimensionado de ResizeElement (1 arriba, 2 abajo, 4 izquierda, 8 derecha); 0
	 * para mover.
	 */
	private int resizeType;

	private Point pressPoint;
	private Rectangle pressBounds;
	private boolean dragging = false;

	/**
	 * Elemento al que se ha puesto un cursor de redimensionado al pasar sobre su borde.
	 */
	private GraphicElement cursorElement;

	public PanelMouseListener(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	public void mousePressed(MouseEvent e)
	{
		dragElement = null;
		if (DVE.getInstance().getDaldalorData() == null)
			return;
		mainFrame.setFocusInPanel();
		GraphicElement element = getElementAt(e.getComponent(), e.getPoint());
		if (element == null)
			return;

		if (mainFrame.getMainState() == MainFrame.STATE_ADD)
		{
			if (SwingUtilities.isLeftMouseButton(e))
				mainFrame.addElementFromState(element, SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), element));
			return;
		}

		GraphicElement target = getSelectableElement(element);
		if (SwingUtilities.isRightMouseButton(e))
		{
			// The popup acts on the selection, so the element clicked becomes selected first.
			if (target != null && !target.isSelected())
			{
				mainFrame.deselectAllSelectedElements();
				mainFrame.addSelectedElement(target);
			}
			mainFrame.showPopupMenu(e);
			return;
		}
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		if (target == null)
		{
			mainFrame.deselectAllSelectedElements();
			return;
		}
		// Only the border of an element that was already selected resizes it.
		resizeType = target.isSelected() ? getResizeType(target, SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target)) : 0;
		if (!target.isSelected())
		{
			mainFrame.deselectAllSelectedElements();
			mainFrame.addSelectedElement(target);
		}
		dragElement = target;
		pressPoint = e.getPoint();
		pressBounds = target.getBounds();
		dragging = false;
	}

	public void mouseDragged(MouseEvent e)
	{
		if (dragElement == null || !SwingUtilities.isLeftMouseButton(e) || isLaidOutByParent(dragElement))
			return;
		DaldalorData data = DVE.getInstance().getDaldalorData();
		int tx = e.getX() - pressPoint.x;
		int ty = e.getY() - pressPoint.y;
		if (!dragging)
			dragElement.setPopupLayer();
		dragging = true;

		if (resizeType == 0)
		{
			// The element follows the mouse, but a media stays inside its container.
			Point target = clipToParent(dragElement, pressBounds.x + tx, pressBounds.y + ty);
			if (target.equals(dragElement.getLocation()))
				return;
			// Successive moves of the same element merge into one undo step.
			new MoveElement(data.getDaldalorElement(dragElement), dragElement.getX(), dragElement.getY(), target).execute();
		}
		else
		{
			// The edge follows the mouse, but the inner size never goes below the minimum.
			int maxWidthChange = pressBounds.width - GraphicElement.borderSize * 2 - dragElement.minInnerWidth;
			int maxHeightChange = pressBounds.height - GraphicElement.borderSize * 2 - dragElement.minInnerHeight;
			int dx = 0;
			int dy = 0;
			if ((resizeType & 4) == 4)
				dx = Math.min(tx, maxWidthChange) - (dragElement.getX() - pressBounds.x);
			if ((resizeType & 8) == 8)
				dx = Math.max(tx, -maxWidthChange) - (dragElement.getWidth() - pressBounds.width);
			if ((resizeType & 1) == 1)
				dy = Math.min(ty, maxHeightChange) - (dragElement.getY() - pressBounds.y);
			if ((resizeType & 2) == 2)
				dy = Math.max(ty, -maxHeightChange) - (dragElement.getHeight() - pressBounds.height);
			if (dx == 0 && dy == 0)
				return;
			// Successive resizes of the same element merge into one undo step.
			new ResizeElement(data.getDaldalorElement(dragElement), resizeType, dx, dy).execute();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e))
		{
			mainFrame.showPopupMenu(e);
			return;
		}
		if (dragging)
			dragElement.unsetPopupLayer();
		dragging = false;
		dragElement = null;
	}

	/**
	 * Over the border of a selected element the cursor shows the resize direction.
	 */
	public void mouseMoved(MouseEvent e)
	{
		if (DVE.getInstance().getDaldalorData() == null || mainFrame.getMainState() != MainFrame.STATE_SELECT)
			return;
		GraphicElement target = getSelectableElement(getElementAt(e.getComponent(), e.getPoint()));
		int type = 0;
		if (target != null && target.isSelected())
			type = getResizeType(target, SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target));
		if (cursorElement != null && (type == 0 || cursorElement != target))
		{
			if (cursorElement instanceof MMediaElement && !((MMediaElement) cursorElement).isInternalListenerEnabled())
				cursorElement.setCursor(null);
			else
				cursorElement.activateMoveCursor(cursorElement.isSelected());
			cursorElement = null;
		}
		if (type != 0)
		{
			target.setCursor(Cursor.getPredefinedCursor(getResizeCursor(type)));
			cursorElement = target;
		}
	}

	/**
	 * The deepest element under the point, selectable or not (a card, the scene), or null.
	 */
	private GraphicElement getElementAt(Component panel, Point point)
	{
		Component component = SwingUtilities.getDeepestComponentAt(panel, point.x, point.y);
		while (component != null && !(component instanceof GraphicElement))
			component = component.getParent();
		return (GraphicElement) component;
	}

	/**
	 * The element itself or its first selectable ancestor: a click on a card selects its panel, and
	 * the scene is never selected.
	 */
	private GraphicElement getSelectableElement(GraphicElement element)
	{
		while (element != null && !element.isSelectable())
			element = element.getGraphicElementParent();
		return element;
	}

	/**
	 * Resize mask for a point, in element coordinates, on the element's border; 0 inside it.
	 */
	private int getResizeType(GraphicElement element, Point point)
	{
		int type = 0;
		if (point.y < GraphicElement.borderSize)
			type |= 1;
		if (point.y >= element.getHeight() - GraphicElement.borderSize)
			type |= 2;
		if (point.x < GraphicElement.borderSize)
			type |= 4;
		if (point.x >= element.getWidth() - GraphicElement.borderSize)
			type |= 8;
		return type;
	}

	private int getResizeCursor(int type)
	{
		switch (type)
		{
		case 1:
			return Cursor.N_RESIZE_CURSOR;
		case 2:
			return Cursor.S_RESIZE_CURSOR;
		case 4:
			return Cursor.W_RESIZE_CURSOR;
		case 8:
			return Cursor.E_RESIZE_CURSOR;
		case 5:
			return Cursor.NW_RESIZE_CURSOR;
		case 9:
			return Cursor.NE_RESIZE_CURSOR;
		case 6:
			return Cursor.SW_RESIZE_CURSOR;
		default:
			return Cursor.SE_RESIZE_CURSOR;
		}
	}

	/**
	 * Children of a container with uniform layout are placed by it, so they are not moved or
	 * resized by hand.
	 */
	private boolean isLaidOutByParent(GraphicElement element)
	{
		return element.getGraphicElementParent() instanceof MContainerElement
				&& ((MContainerElement) element.getGraphicElementParent()).getMContainer().isUniform();
	}

	/**
	 * Keeps a media inside the bounds of its container; other elements go where asked.
	 */
	private Point clipToParent(GraphicElement element, int x, int y)
	{
		Rectangle parentBounds = DVE.getInstance().getDaldalorData().getParentBounds(element);
		if (parentBounds != null)
		{
			x = Math.max(0, Math.min(x, parentBounds.width - element.getWidth()));
			y = Math.max(0, Math.min(y, parentBounds.height - element.getHeight()));
		}
		return new Point(x, y);
	}
}
