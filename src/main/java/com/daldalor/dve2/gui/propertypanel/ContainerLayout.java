package com.daldalor.dve2.gui.propertypanel;

import com.daldalor.lib.gui.MContainer;

/**
 * Clase que sustendra una agrupacion de datos para el Layout de un
 * MContainer. Estos datos son de cuatro tipos:<br>
 * <ul>
 *   <li> boolean uniform: define si el container trabaja con
 * medias uniformes o puede usar las que quiera.</li>
 *   <li> boolean fit: define si el container se adapta al
 * espacio que tiene disponible en su componente padre.
 *   <li> width: define el ancho que tendra el componente si
 * no se adapta al disponible.
 *   <li> height: define el alto que tendra el componente si
 * no se adapta al disponible.
 * </ul>
 * 
 */
public class ContainerLayout 
{
	private MContainer container;
	private boolean uniform;
	private boolean fit;
	private String width;
	private String height;
	
	/**
	 * Leaves every field at its default, and createLayout copies only the container, so width and
	 * height may stay null.
	 */
	private ContainerLayout() 
	{
	}
	
	/**
	 * Crea una clase que almacenara cuatro datos para el Layout
	 * de un MContainer:<br>
	 * <ul>
	 *   <li> boolean uniform: define si el container trabaja con
	 * medias uniformes o puede usar las que quiera.</li>
	 *   <li> boolean fit: define si el container se adapta al
	 * espacio que tiene disponible en su componente padre.
	 *   <li> width: define el ancho que tendra el componente si
	 * no se adapta al disponible.
	 *   <li> height: define el alto que tendra el componente si
	 * no se adapta al disponible.
	 * </ul>
	 * 
	 * @param uniform define si el container trabajara con medias uniformes 
	 * o puede usar las que quiera.
	 * @param fit define si el container se adapta al espacio que tiene 
	 * disponible en su componente padre.
	 * @param container es el MContainer para el cual el Layout trabajara.
	 */
	public ContainerLayout (boolean uniform, boolean fit, MContainer container) 
	{
		this.container = container;
		this.uniform = uniform;
		this.fit = fit;
	}
	
	/**
	 * Crea una clase que almacenara cuatro datos para el Layout
	 * de un MContainer:<br>
	 * <ul>
	 *   <li> boolean uniform: define si el container trabaja con
	 * medias uniformes o puede usar las que quiera.</li>
	 *   <li> boolean fit: define si el container se adapta al
	 * espacio que tiene disponible en su componente padre.
	 *   <li> width: define el ancho que tendra el componente si
	 * no se adapta al disponible.
	 *   <li> height: define el alto que tendra el componente si
	 * no se adapta al disponible.
	 * </ul>
	 * 
	 * @param container es el MContainer para el cual el Layout trabajara.
	 */
	public ContainerLayout(MContainer container)
	{
		this.container = container;
		// The uniform flag is read from the container once; loadValues then derives fit, width and
		// height.
		this.uniform = container.isUniform();
		
		loadValues();
	}
	
	/**
	 * Returns a new object that shares only the container, so callers must set uniform, fit, width
	 * and height themselves.
	 */
	public ContainerLayout createLayout()
	{
		ContainerLayout l = new ContainerLayout();
		l.container = container;
		return l;
	}
	
	/**
	 * Carga de los datos del MContainer los valores de esta clase.
	 */
	public void loadValues()
	{
		if (container != null)
		{
			// Blank width or height means the container fills that dimension of its parent.
			width = "";
			height = "";			
			fit = false;
			
			// A size is stored only when it is smaller than the value from W(); for example w 200
			// with W 640 gives "200", and 640 with 640 gives "".
			if (container.w() < container.W())
				width = String.valueOf (container.w());
			
			if (container.h() < container.H())
				height = String.valueOf (container.h());
			
			// Fit becomes true only when both dimensions are blank; a fixed width or height keeps
			// the layout fixed, with the blank one following the parent.
			if (width.equals("") && height.equals(""))
				fit = true;
		}
	}
	
	public boolean equals (Object obj)
	{
		if (this==obj)
			return true;
		else if (obj instanceof ContainerLayout)
		{
			ContainerLayout layout = (ContainerLayout)obj;
			// This throws NullPointerException when the other layout's width or height is null, as
			// after createLayout.
			if (layout.isFit() == fit
					&& layout.isUniform() == uniform
					&& layout.getWidth().equals(width)
					&& layout.getHeight().equals(height))
				return true;
			else
				return false;
		}
		else
			return super.equals (obj);
	}
	
	public int hashCode() 
	{
		// Every hash-based use throws, so instances must not be stored in a HashMap or HashSet.
		throw new RuntimeException ("Esta clase no tiene implementado el m\u00e9todo hashCode");
	}
	
	/**
	 * @return the height
	 */
	public String getHeight() 
	{
		return height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) 
	{
		this.height = height;
	}

	/**
	 * @return the uniform
	 */
	public boolean isUniform() 
	{
		return uniform;
	}

	/**
	 * @param uniform the uniform to set
	 */
	public void setUniform(boolean uniform) 
	{
		this.uniform = uniform;
	}

	/**
	 * @return the width
	 */
	public String getWidth() 
	{
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(String width) 
	{
		this.width = width;
	}

	/**
	 * @return the fit
	 */
	public boolean isFit() 
	{
		return fit;
	}

	/**
	 * @param fit the fit to set
	 */
	public void setFit(boolean fit) 
	{
		this.fit = fit;
	}
}
