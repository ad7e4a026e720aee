/*
 * Wraps a DVEMContainer as an editable graphic element. The constructor places the container
 * inside the element's border and applies its initial layout, and setBounds keeps the container's
 * position and size in step with the element. The get/set pairs listed by getPropertyDescriptions
 * read and write the container's model. When the container is uniform, every paint runs
 * layoutComponents, which arranges the media and panel children on a grid computed by
 * distributeComponents. doUniformAppearance pushes the container's appearance onto its media and
 * returns their previous state, and resetUniformAppearance restores that state.
 */
package com.daldalor.dve2.gui.widgets;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMAppearance;
import com.daldalor.dve2.data.DVEMContainer;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.gui.propertypanel.ContainerLayout;
import com.daldalor.dve2.gui.propertypanel.ContainerLayoutEditor;
import com.daldalor.dve2.gui.propertypanel.ContainerLayoutRenderer;
import com.daldalor.dve2.gui.propertypanel.DVEColorPropertyEditor;
import com.daldalor.dve2.gui.propertypanel.PropertyDescription;
import com.daldalor.lib.gui.MAppearance;
import com.daldalor.lib.gui.MContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class MContainerElement extends GraphicElement 
{
	/**
	 * Es el MContainer que representa el MContainerElement (la misma utilidad que el daldalorComponent de su padre).
	 * 
	 * @uml.property  name="mContainer"
	 * @uml.associationEnd  
	 */
	private DVEMContainer mContainer;
	
	/**
	 * Crea un nuevo MContainerElement utilizando un MContainer.
	 */
	public MContainerElement(MContainer mContainer)
	{
		// The cast requires a DVEMContainer; any other MContainer throws ClassCastException here.
		this.mContainer = (DVEMContainer)mContainer;
		this.daldalorComponent = mContainer;
		this.type = "Container";
		// The container's own coordinates are taken first and become the element's coordinates,
		// while the container itself is placed at the border offset inside the element.
		int x = mContainer.x();
		int y = mContainer.y();
		mContainer.setBounds(GraphicElement.borderSize, GraphicElement.borderSize, mContainer.W(), mContainer.H());
		setMinInnerWidth(0);
		setMinInnerHeight(0);
		setCoordX(x);
		setCoordY(y);
		setSizeFromDaldalorComponent();
		
		// Applies the layout stored on the container at creation; setContainerLayout ignores a
		// null layout.
		setContainerLayout(this.mContainer.getLayoutOnCreate());
	}
		
	/**
	 * Devuelve el conjunto descriptor de las propiedades que pueden modificar el MPropertyPanelTable.
	 * (ese array se rellena con los getters y setters de este objeto. Un getter y un setter, forman 
	 * una propiedad).
	 */
	public PropertyDescription[] getPropertyDescriptions()
	{
		// A new array is built on each call, so the flags set below never carry over between
		// calls.
		PropertyDescription[] propiedades = 
			{
				new PropertyDescription("ID",					"properties.container",					"properties.categoria.tipo",  								String.class,				true),
				new PropertyDescription("coordX",				"properties.izquierda", 				"properties.categoria.posicion",							Integer.class,				true),
				new PropertyDescription("coordY",				"properties.arriba", 					"properties.categoria.posicion",							Integer.class,				true),
				new PropertyDescription("innerWidth",			"properties.ancho", 					"properties.categoria.tamanho",  							Integer.class,				true),
				new PropertyDescription("innerHeight",			"properties.alto", 						"properties.categoria.tamanho",  							Integer.class,				true),
				new PropertyDescription("containerLayout",		"properties.distribucion", 				"properties.categoria.objetos",		ContainerLayout.class,				true,	ContainerLayoutEditor.class,		ContainerLayoutRenderer.class),
				new PropertyDescription("appearanceUniform",	"properties.uniforme",	 				"properties.categoria.objetos",		Boolean.class,				true),
				new PropertyDescription("transparent",			"properties.transparente",	 			"properties.categoria.objetos",		Boolean.class,				true),
				new PropertyDescription("backgroundColor",		"properties.colorfondo", 				"properties.categoria.objetos",		Color.class,				true,	DVEColorPropertyEditor.class),
				new PropertyDescription("checkBox",				"properties.checkbox",	 				"properties.categoria.objetos",		Boolean.class,				true),
				new PropertyDescription("random",				"properties.aleatorio", 				"properties.categoria.atributos_interactivos",			Boolean.class,				true),
			};
		// Marks by name which properties refresh the others and which take part in uniform
		// appearance; appearanceUniform gets both flags.
		for(int icont=0;icont<propiedades.length;icont++)
		{
			String propertyName = propiedades[icont].getName();
			if(propertyName.equals("appearanceUniform"))
				propiedades[icont].setRefreshOtherProperties(true);
			
			if(propertyName.equals("appearanceUniform"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("foregroundColor"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("backgroundColor"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("transparent"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("alignment"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("containerFont"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("checkBox"))
				propiedades[icont].setDoUniformAppearance(true);
			if(propertyName.equals("mAppearance"))
				propiedades[icont].setDoUniformAppearance(true);
		}
		// With uniform appearance off, the appearance-related properties found by name are made
		// read-only.
		if(!getAppearanceUniform())
		{
			for(int icont=0;icont<propiedades.length;icont++)
			{
				if(propiedades[icont].getName().equals("foregroundColor"))
					propiedades[icont].setEditable(false);
				if(propiedades[icont].getName().equals("backgroundColor"))
					propiedades[icont].setEditable(false);
				if(propiedades[icont].getName().equals("transparent"))
					propiedades[icont].setEditable(false);
				if(propiedades[icont].getName().equals("alignment"))
					propiedades[icont].setEditable(false);
				if(propiedades[icont].getName().equals("containerFont"))
					propiedades[icont].setEditable(false);
				if(propiedades[icont].getName().equals("checkBox"))
					propiedades[icont].setEditable(false);
				if(propiedades[icont].getName().equals("mAppearance"))
					propiedades[icont].setEditable(false);
			}
		}
		return propiedades;
	}	
	public Color getDeselectedBorderColor()
	{
		return new Color(0.0f,0.5f,0.0f,0.25f);
	}
	public Color getSelectedBorderColor()
	{
		return new Color(0.0f,1.0f,0.0f,0.75f);
	}
	
	public Color getForegroundColor()
	{
		return this.mContainer.getMAppearance().FGCOLOR;
	}
	public void setForegroundColor(Color foregroundColor)
	{
		this.mContainer.getMAppearance().FGCOLOR = foregroundColor;
	}
	public Color getBackgroundColor()
	{
		return this.mContainer.getMAppearance().BGCOLOR;
	}
	public void setBackgroundColor(Color backgroundColor)
	{
		// A copy of the old appearance is taken because BGCOLOR is changed in place; passing the
		// same instance as both old and new value would make firePropertyChange treat them as
		// equal and send no event.
		MAppearance oldValue = DVEMAppearance.duplicateMAppearance(this.mContainer.getMAppearance());
		this.mContainer.getMAppearance().BGCOLOR = backgroundColor;
		firePropertyChange("mAppearance", oldValue, this.mContainer.getMAppearance());
	}
	public int getAlignment()
	{
		return this.mContainer.getMAppearance().ALIGNMENT;
	}
	public void setAlignment(int alignment)
	{
		this.mContainer.getMAppearance().ALIGNMENT = alignment;
	}
	public Font getContainerFont()
	{
		return this.mContainer.getMAppearance().FONT;
	}
	public void setContainerFont(Font font)
	{
		this.mContainer.getMAppearance().FONT = font;
	}
	public Boolean getRandom()
	{
		return new Boolean(this.mContainer.getRandom());
	}
	public void setRandom(Boolean random)
	{
		this.mContainer.setRandom(random.booleanValue());
	}
	public Boolean getCheckBox()
	{
		return new Boolean(this.mContainer.isCheckBoxOn());
	}
	public void setCheckBox(Boolean checkBox)
	{
		this.mContainer.setCheckBoxOn(checkBox.booleanValue());
	}
	public Boolean getTransparent()
	{
		return new Boolean(this.mContainer.getTransparent());
	}
	public void setTransparent(Boolean transparent)
	{
		this.mContainer.setTransparent(transparent.booleanValue());
	}
	public void setBounds(int x,int y, int width, int height)
	{
		super.setBounds(x,y,width,height);
		// The container follows the element: it takes the same location and a size without the
		// border on each side, e.g. an element 120 wide gives a container 120-2*borderSize wide.
		mContainer.setPosition(this.getLocation().x, this.getLocation().y);
		mContainer.setContainerSize(width-GraphicElement.borderSize*2,height-GraphicElement.borderSize*2);
	}
	
	public String getID()
	{
		return this.mContainer.getName();
	}
	
	public void setID(String id)
	{
		this.mContainer.setName(id);
	}
		
	public Boolean getUniform()
	{
		return new Boolean(this.mContainer.isUniform());
	}
	public void setUniform(Boolean uniform)
	{
		this.mContainer.setUniform(uniform.booleanValue());
	}
	public boolean getAppearanceUniform()
	{
		return this.mContainer.getAppearanceUniform();
	}
	public void setAppearanceUniform(Boolean uniform)
	{
		this.mContainer.setAppearanceUniform(uniform.booleanValue());
	}
	public int getObjectsInsideWidth()
	{
		return this.mContainer.getComponentsSize().width; 
	}
	public void setObjectsInsideWidth(int width)
	{
		this.mContainer.setComponentsSize(width, this.mContainer.getComponentsSize().height);
	}
	public int getObjectsInsideHeight()
	{
		return this.mContainer.getComponentsSize().height; 
	}
	public void setObjectsInsideHeight(int height)
	{
		this.mContainer.setComponentsSize(this.mContainer.getComponentsSize().width, height);
	}
	public void setMAppearance(MAppearance ap)
	{
		// Here the old value is the replaced instance itself, because the container receives a
		// different object rather than being changed in place.
		MAppearance oldValue = this.mContainer.getMAppearance();
		this.mContainer.setMAppearance(ap);
		firePropertyChange("mAppearance", oldValue, ap);
	}
	public MAppearance getMAppearance()
	{
		return this.mContainer.getMAppearance();
	}
	public DVEMContainer getMContainer()
	{
		return this.mContainer;
	}
	
	public ContainerLayout getContainerLayout()
	{
		// A new ContainerLayout is built from the container's current state on each call.
		return new ContainerLayout(this.mContainer);
	}
	
	public void setContainerLayout(ContainerLayout layout)
	{
		if(layout==null)
			return;
		// The uniform flag is stored even for a non-uniform layout, which then leaves the cell
		// size and child positions untouched.
		this.mContainer.setUniform(layout.isUniform());
		
		if(!layout.isUniform())
			return;
		
		// Cell size starts as the container's whole size, which is what a fitting layout keeps.
		// Otherwise a non-empty width or height string replaces it and must parse as an integer,
		// or parseInt throws NumberFormatException. Example: fit off, width "40" and height "" on
		// a 200x100 container give cells of 40x100.
		int width = this.mContainer.getSize().width;
		int height = this.mContainer.getSize().height;
		if(!layout.isFit() && !layout.getWidth().equals(""))
			width = Integer.parseInt(layout.getWidth());
		if(!layout.isFit() && !layout.getHeight().equals(""))
			height = Integer.parseInt(layout.getHeight());
		
		this.mContainer.setComponentsSize(width, height);
		
		layoutComponents();
	}
	
	public void paintComponent(Graphics g)
	{
		// Uniform containers are laid out again before every paint, so their children's bounds are
		// reset to the grid each time.
		if(this.mContainer.isUniform())
		{
			layoutComponents();
		}
		super.paintComponent(g);
	}
	
	/**
	 * Snapshot of one media's appearance and checkbox state, stored by doUniformAppearance for
	 * resetUniformAppearance to restore.
	 */
	class UniformAppearanceData
	{
		MAppearance app;
		boolean checkBox;
		public UniformAppearanceData(MAppearance app, boolean checkBox)
		{
			this.app = app;
			this.checkBox = checkBox;
		}
		public MAppearance getAppearance()
		{
			return this.app;
		}
		public boolean isCheckBox()
		{
			return this.checkBox;
		}
	}
	
	public HashMap doUniformAppearance()
	{
		HashMap returnValue = new HashMap();
		
		// Returns an empty map when uniform appearance is off, so resetting with that map does
		// nothing.
		if(this.mContainer.getAppearanceUniform())
		{
			for(Iterator medias = this.mContainer.getMediaVector().iterator();medias.hasNext();)
			{
				DVEMMedia media = (DVEMMedia)medias.next();
				// The editor element for each media is looked up through the global DVE instance;
				// the cast assumes it is an MMediaElement.
				MMediaElement mmedia = (MMediaElement)DVE.getInstance().getDaldalorData().getGraphicElement(media);
				// The media's previous appearance and checkbox are recorded first, keyed by the
				// media, before the container's appearance and checkbox overwrite them; refresh
				// then redraws the media.
				returnValue.put(media, new UniformAppearanceData(DVEMAppearance.duplicateMAppearance(media.getMAppearance()), media.isCheckBoxOn()));
				mmedia.setMAppearance(DVEMAppearance.duplicateMAppearance(this.mContainer.getMAppearance()));
				mmedia.setCheckBox(this.mContainer.isCheckBoxOn());
				mmedia.refresh();
			}
		}
		return returnValue;
	}
	
	public void resetUniformAppearance(HashMap uniformAppearance)
	{
		// Restores every media listed in the map, whatever the container's current uniform
		// setting.
		for(Iterator medias = uniformAppearance.keySet().iterator();medias.hasNext();)
		{
			DVEMMedia media = (DVEMMedia)medias.next();
			MMediaElement mmedia = (MMediaElement)DVE.getInstance().getDaldalorData().getGraphicElement(media);

			mmedia.setMAppearance(DVEMAppearance.duplicateMAppearance(((UniformAppearanceData)uniformAppearance.get(media)).getAppearance()));
			mmedia.setCheckBox(((UniformAppearanceData)uniformAppearance.get(media)).isCheckBox());
			mmedia.refresh();
		}
	}
	
	private void layoutComponents()
	{	
		if(this.mContainer.isUniform())
		{
			// The cell size arrives through the Rectangle's x and y fields, and the positions come
			// back in child order.
			ContainerLayout layout = this.getContainerLayout();
			
			Rectangle size = new Rectangle();
			Point P[] = distributeComponents(size);
			Component cmps[] = getComponents();
			
			// Children are filtered with the same test as in distributeComponents, so comp[i]
			// matches P[i]; other children keep their bounds.
			List comps = new ArrayList();
			for(int icont=0;icont<cmps.length;icont++)
			{
				if(cmps[icont] instanceof MMediaElement || cmps[icont] instanceof MPanelElement)
					comps.add(cmps[icont]);
			}
			Component comp[] = (Component[])comps.toArray(new Component[0]);
			for(int i=0; i<comp.length; i++)
			{
				JComponent jc = (JComponent)comp[i];
				if( jc instanceof MMediaElement )
				{
					MMediaElement m = (MMediaElement)jc;
					// distributeComponents gives the inner cell size, so the border is added on
					// both sides.
					m.setBounds( P[i].x, P[i].y, size.x+2*GraphicElement.borderSize, size.y+2*GraphicElement.borderSize );
				}
				else if( jc instanceof MPanelElement )
				{
					MPanelElement mp = (MPanelElement)jc;
					mp.setBounds( P[i].x, P[i].y, size.x+2*GraphicElement.borderSize, size.y+2*GraphicElement.borderSize );
				}
			}
			
			//Un cajon se expande si ocupa mas espacio del que tiene.
			if(layout.isUniform() && comp.length>0)
			{
				// With 4 children, W() 200 and H() 100, this needs w() above 50 and h() above 25
				// before the cell size is reset to the container's full size.
				if(this.mContainer.w()>(this.mContainer.W()/comp.length) && this.mContainer.h()>(this.mContainer.H()/comp.length))
				{
					this.mContainer.setComponentsSize(this.mContainer.getSize().width,this.mContainer.getSize().height);
				}
			}
		}	
	}
	
	/**
	 * Computes a grid of m columns and n rows for the media and panel children. It returns each
	 * child's top-left point in row-major order and writes the cell size into returnSize. Example:
	 * W() 210, H() 110, cells 40x40 and 6 children give an inner area of 200x100. m starts at
	 * round(40*200/(40*100))=2, and the loop lifts n to 2 and m to 4. That yields a 4x2 grid with
	 * gaps dx=dy=10 and offsets x0=y0=5, so points start at (10,10) and step by 50.
	 */
	private Point[] distributeComponents(Rectangle returnSize)
	{	
		Component cmps[] = getComponents();
		List comp = new ArrayList();
		for(int icont=0;icont<cmps.length;icont++)
		{
			if(cmps[icont] instanceof MMediaElement || cmps[icont] instanceof MPanelElement)
				comp.add(cmps[icont]);
		}
		
		// A margin of 5 is kept on every side. With one child or none, dx and dy are the leftover
		// space and the single cell is centred.
		int W = this.mContainer.W()-5-5;
		int H = this.mContainer.H()-5-5;
		int dx = W-this.mContainer.getComponentsSize().width;
		int dy = H-this.mContainer.getComponentsSize().height;
		int m;
		int n;
		
		//Calculate info
		m = 1;
		n = 1;
		int ww = this.mContainer.getComponentsSize().width;
		int hh = this.mContainer.getComponentsSize().height;
		if(comp.size()>1)
		{
			// Dimensiones de W y H
			m = (int)Math.round((double)(this.mContainer.getComponentsSize().height*W)/(this.mContainer.getComponentsSize().width*H));
			// Adds rows while one more row of m columns would still not exceed the child count,
			// recomputing m from the area's aspect ratio. m never drops below 1, and the division
			// is skipped when the cell width or H is 0.
			while(m*(n+1)<=comp.size())
			{
				n++;
				if(this.mContainer.getComponentsSize().width*H!=0)
					m = (n*this.mContainer.getComponentsSize().height*W)/(this.mContainer.getComponentsSize().width*H);
				if(m<1)
					m=1;
			}
			while( m*n < comp.size() ) m++;
			// m is capped at the child count, and rows then drop while one fewer row still holds
			// every child.
			if(m>comp.size())
				m=comp.size();
			while( m*(n-1) >= comp.size() ) n--;
			// The gap per column or row is the leftover space divided by the count; it goes
			// negative when the cells do not fit.
			dx = (W - m*this.mContainer.getComponentsSize().width)/m;
			dy = (H - n*this.mContainer.getComponentsSize().height)/n;
		}
		// x0 and y0 centre the grid: the leftover space minus the m-1 and n-1 gaps, halved.
		int x0 = (W - m*this.mContainer.getComponentsSize().width - (m-1)*dx)/2;
		int y0 = (H - n*this.mContainer.getComponentsSize().height - (n-1)*dy)/2;
		// Cells that do not fit shrink to equal shares of the area with no gap. Example: W 200,
		// cells 60 wide and m 4 give dx -10, so ww becomes 50 and x0 becomes 0.
		if(dx<0)
		{
			dx = 0;
			x0 = 0;
			ww = W/m;
		}
		if(dy<0)
		{
			dy = 0;
			y0 = 0;
			hh = H/n;
		}
		
		// Coloca los comp[]
		int x = x0+5;
		int y = y0+5;
		Point[] P = new Point[comp.size()];
		for(int i=0; i<comp.size(); i++)
		{
			P[i] = new Point(x, y);
			x += ww + dx;
			// After every m points, x returns to the left edge and y moves down one cell plus gap.
			if( (i+1)%m == 0 )
			{
				x = x0+5;
				y += hh + dy;
			}
		}
		
		// The Rectangle's x and y carry the cell width and height, not a position.
		returnSize.x = ww;
		returnSize.y = hh;
		
		return P;
	}
}
