package com.daldalor.dve2.data;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.commands.AddCardElement;
import com.daldalor.dve2.gui.commands.AddContainerElement;
import com.daldalor.dve2.gui.commands.AddMediaElement;
import com.daldalor.dve2.gui.commands.AddPanelElement;
import com.daldalor.dve2.gui.commands.ChangeGraphicElementProperty;
import com.daldalor.dve2.gui.commands.Command;
import com.daldalor.dve2.gui.commands.DVEUndoManager;
import com.daldalor.dve2.gui.library.MediaManager;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.dve2.gui.widgets.MCardElement;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MDaldalorElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.dve2.gui.widgets.MPanelElement;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.launcher.appbus.AppBusFactory;
import com.daldalor.lib.gui.MCard;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MDisplay;
import com.daldalor.lib.gui.MMedia;
import com.daldalor.lib.gui.MPanel;
import com.daldalor.lib.gui.MResource;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.apache.log4j.Logger;

public class DaldalorData {
	private static final Logger logger = Logger.getLogger(DVE.class);	
	/**
	 * MResource de la escena
	 */
	private MResource mResource;
	/**
	 * Daldalor de la escena a editar
	 */
	private DVEDaldalor daldalor;	
	/**
	 * El nombre del frame.
	 */
	private String frameName;
	/**
	 * la ruta completa donde se encuentra el directorio del frame.
	 */
	private String frameDir;
	/**
	 * Asocia todos los MDisplay con los GraphicElement que los repsentan.
	 */
	private BidiMap graphicElements;
	/**
	 * Asocia todos los GraphicElement con los DefaultMutableTreeNode que los
	 * representan.
	 */
	private HashMap treeElements;
	/**
	 * Modelo del arbol de hojas.
	 */
	private DefaultTreeModel treeModel;
	/**
	 * indica si el proyectos ha sido modificado o no.
	 */
	private boolean dirty = false;
	/**
	 * Gestor de las operaciones undo del proyecto.
	 */
	private DVEUndoManager undoManager = new DVEUndoManager();
	/**
	 * Nodos seleccionados y seleccinables.
	 */
	private ArrayList selectedElements = new ArrayList();
	
	/**
	 * Devuelve todos las representaciones graficas correspondientes
	 * a los elementos de daldalor.
	 * El modelo es actualizado cuando se realizan operaciones de añadir o 
	 * borrar elementos.
	 * @return Todos los elementos graficos, en forma de array, o null si no se han cargado.
	 */
	public GraphicElement[] getGraphicElements() {
		// This returns null until loadGraphicElementsData has run.
		if (graphicElements==null) {
			return null;
		} else {
			return (GraphicElement[]) graphicElements.values().toArray(new GraphicElement[graphicElements.size()]);
		}
	}
	
	/**
	 * Devuelve el Elemento Grafico asociado al elemento daldalor especificado.
	 * @param element Elemento daldalor del cual se desea obtener su correspondiente
	 * elemento grafico.
	 * @return El elemento grafico correspondiente.
	 */
	public GraphicElement getGraphicElement(MDisplay element) {
		// This returns null for an element that has no graphic element mapped.
		return (GraphicElement) graphicElements.get(element);
	}
	
	/**
	 * Devuelve el elmento de Daldalor que aparece representado graficamente
	 * por el elemento grafico especificado
	 * @param element Elemento grafico asociado al elemento Daldalor 
	 * que se desea obtener
	 * @return Elemento de daldalor
	 */
	public MDisplay getDaldalorElement(GraphicElement element) {
		return (MDisplay) graphicElements.getKey(element);
	}
	
	/**
	 * Devuelve los limites del elemento grafico del contenedor del multimedia
	 * especificado.
	 * @param element Elmento sobre el que se desea calcular el espacio disponible
	 * @return Limites del contenedor, o null si el elemento no es un multimedia
	 * dentro de un contenedor.
	 */
	public Rectangle getParentBounds(GraphicElement element) {
		// The key is null for an unmapped graphic element, and that case falls through to return
		// null.
		Object daldalorElement = graphicElements.getKey(element);
		if (daldalorElement instanceof MMedia) {
			MMedia mMedia = (MMedia) daldalorElement;
			if (mMedia.getContainer() == null) {
				return null;
			} else {
				GraphicElement parent = (GraphicElement) graphicElements.get(mMedia.getContainer());
				return parent.getBounds();
			}
		}
		return null;
	}
	
	/**
	 * Devuelve todos los elementos graficos cuyo padre es el elemento especificado.
	 * @param element Elemento desde el que se desea obtener los hijos.
	 * @return Todos los hijos
	 */
	public GraphicElement[] getChilds(GraphicElement element) {
		ArrayList return_value = new ArrayList(); 
		// A bidi map has as many keys as values, so sizing the array from keySet fits values
		// exactly.
		GraphicElement[] elementos = (GraphicElement[]) graphicElements.values().toArray(new GraphicElement[graphicElements.keySet().size()]);
		for (int icont=0; icont < elementos.length; icont++) {
			// Only direct children match, compared by identity, not the whole subtree.
			if (elementos[icont].getParent() == element) {
				return_value.add(elementos[icont]);
			}
		}
		return (GraphicElement[]) return_value.toArray(new GraphicElement[return_value.size()]);
	}
	
    public DaldalorData(File frame) throws MalformedURLException {
		
		mResource = new MResource();
        mResource.setMessages();
        mResource.readProjectsCfg(false);
        mResource.inDVE2 = true;
		frameName = frame.getName();
		frameDir = frame.getParentFile().getPath();
		// System home is three levels above the frame directory, with a trailing separator. For
		// frame /a/b/c/d/f.xml, frameDir is /a/b/c/d and the home is "/a/". The asset base is one
		// level up, at /a/b/c, as a file URL.
		mResource.setSystemHome(new File(frameDir).getParentFile().getParentFile().getParent()+File.separator);
		mResource.setAssetBase((new File(frameDir).getParentFile()).toURI().toURL().toString());
		// This second read runs only after system home and asset base are set. The first read,
		// with false, happens before either exists.
		mResource.readProjectsCfg(true);
		mResource.DVEActiveLang = AppBusFactory.getAppBus().getLocale().toString();
		reload();
    }


    /**
	 * Lee todos los ficheros multimedias de los directorios del proyecto y los devuelve como una colección.
	 */
	private ArrayList readAllMedias() {		
		// Each entry is "<folder>/<name>" with a forward slash on every platform, for example
		// "image/a.png". A missing folder gives a null list and is skipped.
		String rootDir = new File(getFrameDir()).getParent();
		String[] dirs = new String[] {"image","audio","text","video"};
		
		ArrayList medias = new ArrayList();		
		for (int icont=0; icont < dirs.length; icont++){
			String[] list = new File(rootDir+File.separator+dirs[icont]).list();
			if (list != null) {			
				for (int icont2=0; icont2<list.length; icont2++) {
					medias.add(dirs[icont]+"/"+list[icont2]);
				}
			}
		}
		return medias;
	}
    
    public void reload() throws MalformedURLException {
    	// A new undo manager is created because the elements rebuilt below replace the ones that
    	// earlier commands refer to.
    	undoManager = new DVEUndoManager();
    	
        ArrayList medias = readAllMedias();  
		String frameURL = "file:/"+(new File(frameDir+File.separator+frameName)).getAbsolutePath().replace('\\', '/');
		if (frameURL.startsWith("file://") && !frameURL.startsWith("file:///")) {
			frameURL = frameURL.replaceAll("file://", "file:/");
		}
		daldalor = new DVEDaldalor(medias,mResource, null, new URL(frameURL), false);
		daldalor.resetBounds(true);
        mResource.flush();
        
        // The graphic map must be filled before the tree is built. The tree loaders key
        // treeElements by graphicElements.get(...), so reversing these two calls would store every
        // node under a null key.
        loadGraphicElementsData();
        loadTreeData();
    }

    /**
     * Actualiza todos los elementos graficos. 
     * Se suele ejecutar cuando se necesita repintar el area grafica.
     */
    public void refreshAll() {
    	GraphicElement[] elements = getGraphicElements();
		for (int icont=0; icont < elements.length; icont++) {
			elements[icont].refresh();
		}
	}

	/**
     * Cambia el nombre y el directorio del frame.
     * @param newFrame El nuevo fichero a guardar.
     */
    public void changeFileData(File newFrame) {
		frameName = newFrame.getName();
		frameDir = newFrame.getParentFile().getPath();
    }
    
    /**
     * Carga los datos gráficos del modelo.
     */
    public void loadGraphicElementsData() {
        // Lookups go both ways, daldalor element to graphic element and back. Each graphic element
        // therefore stands for exactly one daldalor element, and putting a value that is already
        // present drops its previous key.
        graphicElements = new DualHashBidiMap();
        loadGraphicElements(daldalor);
    }

    /**
     * Carga los datos del arbol del modelo.
     */
    public void loadTreeData() {
        treeElements = new HashMap();
        treeModel = new DefaultTreeModel(loadTreeNodes(daldalor));
    }
    
    
    /**
     * Obtiene todos los hijos de cierto tipo gráficos (GraphicElement) de un MCard.
     * @return El array con todos los GraphicElements.
     */
	private ArrayList getGraphicElements(MCard card) {
		ArrayList retValue = new ArrayList();
		retValue.add(graphicElements.get(card));
		for (int i = 0; i < card.getContainerCount(); i++) {
			retValue.addAll(getGraphicElements(card.getMContainer(i)));
		}
		for (int i = 0; i < card.getMMediaCount(); i++) {
			retValue.addAll(getGraphicElements(card.getMMedia(i)));
		}
		for (int i = 0; i < card.getMPanelCount(); i++) {
			retValue.addAll(getGraphicElements(card.getMPanel(i)));
		}
		return retValue;
	}
	
    private MDaldalorElement loadGraphicElements(DVEDaldalor daldalor) {
        MDaldalorElement element = new MDaldalorElement(daldalor);
        graphicElements.put(daldalor, element);
        for (int i = 0; i < daldalor.getContainerCount(); i++) {
            GraphicElement child = loadGraphicElements(daldalor.getMContainer(i));
            child.setGraphicElementParent(element);
        }
        for (int i = 0; i < daldalor.getMMediaCount(); i++) {
            GraphicElement child = loadGraphicElements(daldalor.getMMedia(i));
            child.setGraphicElementParent(element);
        }
        for (int i = 0; i < daldalor.getMPanelCount(); i++) {
            GraphicElement child = loadGraphicElements(daldalor.getMPanel(i));
            child.setGraphicElementParent(element);
        }
        
        // The root is fixed at 800x600 plus a border on each side. With borderSize 2 it is
        // 804x604.
        element.setBounds(0, 0, 800+GraphicElement.borderSize*2, 600+GraphicElement.borderSize*2);
        
        return element;
    }

    private MCardElement loadGraphicElements(MCard card) {
        MCardElement element = new MCardElement(card);
        graphicElements.put(card, element);
        for (int i = 0; i < card.getContainerCount(); i++) {
            GraphicElement child = loadGraphicElements(card.getMContainer(i));
            child.setGraphicElementParent(element);
        }
        for (int i = 0; i < card.getMMediaCount(); i++) {
            GraphicElement child = loadGraphicElements(card.getMMedia(i));
            child.setGraphicElementParent(element);
        }
        for (int i = 0; i < card.getMPanelCount(); i++) {
            GraphicElement child = loadGraphicElements(card.getMPanel(i));
            child.setGraphicElementParent(element);
        }
        return element;
    }

    private DefaultMutableTreeNode loadTreeNodes(MCard card) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(card);
        treeElements.put(graphicElements.get(card), node);
        for (int i = 0; i < card.getContainerCount(); i++) {
            DefaultMutableTreeNode child = loadTreeNodes(card.getMContainer(i));
            node.add(child);
        }
        for (int i = 0; i < card.getMMediaCount(); i++) {
            DefaultMutableTreeNode child = loadTreeNodes(card.getMMedia(i));
            node.add(child);
        }
        for (int i = 0; i < card.getMPanelCount(); i++) {
            DefaultMutableTreeNode child = loadTreeNodes(card.getMPanel(i));
            node.add(child);
        }
        return node;
    }

    /**
     * Obtiene todos los hijos de cierto tipo gráficos (GraphicElement) de un MContainer.
     * @return El array con todos los GraphicElements.
     */
    private ArrayList getGraphicElements(MContainer container) {
		ArrayList retValue = new ArrayList();
		retValue.add(graphicElements.get(container));
		for (int i = 0; i < container.getPanelCount(); i++) {
			retValue.addAll(getGraphicElements(container.getMPanel(i)));
		}
		for (int i = 0; i < container.getMediaCount(); i++) {
			retValue.addAll(getGraphicElements(container.getMMedia(i)));
		}
		return retValue;
	}
	
    private MContainerElement loadGraphicElements(MContainer container) {
        MContainerElement element = new MContainerElement(container);
        graphicElements.put(container, element);
        for (int i = 0; i < container.getPanelCount(); i++) {
            GraphicElement child = loadGraphicElements(container.getMPanel(i));
            child.setGraphicElementParent(element);
        }
        for (int i = 0; i < container.getMediaCount(); i++) {
            GraphicElement child = loadGraphicElements(container.getMMedia(i));
            child.setGraphicElementParent(element);
        }
        return element;
    }

    private DefaultMutableTreeNode loadTreeNodes(MContainer container) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(container);
        treeElements.put(graphicElements.get(container), node);
        for (int i = 0; i < container.getPanelCount(); i++) {
            DefaultMutableTreeNode child = loadTreeNodes(container.getMPanel(i));
            node.add(child);
        }
        for (int i = 0; i < container.getMediaCount(); i++) {
            DefaultMutableTreeNode child = loadTreeNodes(container.getMMedia(i));
            node.add(child);
        }
        return node;
    }

    /**
     * Obtiene todos los hijos de cierto tipo gráficos (GraphicElement) de un MPanel.
     * @return El array con todos los GraphicElements.
     */
    private ArrayList getGraphicElements(MPanel panel) {
		ArrayList retValue = new ArrayList();
		retValue.add(graphicElements.get(panel));
		for (int icont=0; icont < panel.numberOfCards(); icont++) {
			retValue.addAll(getGraphicElements(panel.getCard(icont)));
		}
		return retValue;
	}

	private MPanelElement loadGraphicElements(MPanel panel) {
        MPanelElement element = new MPanelElement(panel);
        graphicElements.put(panel, element);
        for (int icont = 0; icont < panel.numberOfCards(); icont++) {
			MCardElement child = loadGraphicElements(panel.getCard(icont));
            child.setGraphicElementParent(element);
            // The first card is the one shown initially, and a panel with no cards shows none.
            if (icont == 0) {
            	element.showCard(child);
            }
        }
        return element;
    }

    private DefaultMutableTreeNode loadTreeNodes(MPanel panel) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(panel);
        treeElements.put(graphicElements.get(panel), node);
        for (int icont = 0; icont < panel.numberOfCards(); icont++) {
            DefaultMutableTreeNode child = loadTreeNodes(panel.getCard(icont));
            node.add(child);
        }
        return node;
    }
    
    /**
     * Obtiene todos los hijos de cierto tipo gráficos (GraphicElement) de un MMedia.
     * @return El array con todos los GraphicElements.
     */
	private ArrayList getGraphicElements(MMedia media) {
		ArrayList retValue = new ArrayList();
		retValue.add(graphicElements.get(media));
		return retValue;
	}
	
    private GraphicElement loadGraphicElements(MMedia media) {
    	MMediaElement element = new MMediaElement(media);
        graphicElements.put(media, element);
        return element;
    }
        
    public MMediaElement addMMedia(GraphicElement parent, Point point, DVEMMedia media) {
        // A drop on a panel goes to the panel's active card. The graphic parent changes with it,
        // so the tree node and the position refer to the card.
        MDisplay daldalorElement = (MDisplay) graphicElements.getKey(parent);        
        if (daldalorElement instanceof MPanel) {
        	daldalorElement = ((DVEMPanel) daldalorElement).getActiveCard();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        }
        // A drop on a media makes the new element a sibling in that media's parent. The point is
        // shifted by the media's location into the parent's coordinates. For example, point (10,5)
        // over a media at (100,40) is stored as (110,45).
        if (daldalorElement instanceof MMedia) {
            media.setDVEX(point.x + parent.getLocation().x);
            media.setDVEY(point.y + parent.getLocation().y); 
            daldalorElement = ((DVEMMedia)daldalorElement).getParentDaldalorElement();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        } else {
            media.setDVEX(point.x);
            media.setDVEY(point.y); 
        }
        // If no parent accepts the media, the method returns null before any graphic element or
        // tree node is created, so the three structures stay in step.
        if (!addMediaToDaldalorTree(media, daldalorElement)) {
        	return null;
        }        
        MMediaElement element = new MMediaElement(media);
        graphicElements.put(media, element);
        element.setGraphicElementParent(parent);
        // The parent node is looked up after the redirections above, so the new node hangs under
        // the element that actually received the media.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeElements.get(parent);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(media);
        treeElements.put(graphicElements.get(media), node);
        parentNode.add(node);        

        DVE.getInstance().getMainFrame().deselectAllSelectedElements();
        DVE.getInstance().getMainFrame().addSelectedElement(element);
        // A media added to a container takes on the container's uniform appearance right away.
        if (parent instanceof MContainerElement) {
        	MContainerElement container = (MContainerElement) parent;
        	container.doUniformAppearance();
        }
        element.refresh();
        return element;
    }

    public MPanelElement addMCard(MPanelElement element, DVEMCard card) {
    	DVEMPanel daldalorElement = (DVEMPanel) graphicElements.getKey(element);
    	// This overload appends the card: the index equals the current card count, one past the
    	// last card.
    	return addMCard(element, card, daldalorElement.numberOfCards());
    }
    
    public MPanelElement addMCard(MPanelElement element, DVEMCard card, int cardIndex) {
    	DVEMPanel daldalorElement = (DVEMPanel) graphicElements.getKey(element);        
        if (!addCardToDaldalorTree(card, daldalorElement, cardIndex)) return null;
        
        MCardElement cardElement = loadGraphicElements(card);
        cardElement.setGraphicElementParent(element);
        // The newly added card becomes the one shown in the panel.
        element.showCard(cardElement);
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeElements.get(element);        
        DefaultMutableTreeNode cardNode = loadTreeNodes(card);
        // The node is inserted at the same index as in the panel, so the tree's child order
        // matches the panel's card order.
        node.insert(cardNode, cardIndex);

        DVE.getInstance().getMainFrame().deselectAllSelectedElements();
        DVE.getInstance().getMainFrame().addSelectedElement(element);
        element.refresh();
        return element;
    }    

    public MPanelElement addMPanel(GraphicElement parent, Point point, DVEMPanel panel) {
        MDisplay daldalorElement = (MDisplay) graphicElements.getKey(parent);
        if (daldalorElement instanceof MPanel) {
        	daldalorElement = ((DVEMPanel) daldalorElement).getActiveCard();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        }
        // This follows the same redirection as addMMedia: a drop on a media places the panel
        // beside it in the media's parent, offset by the media's location.
        if (daldalorElement instanceof MMedia) {
            panel.setX(point.x + parent.getLocation().x);
            panel.setY(point.y + parent.getLocation().y);
            daldalorElement = ((DVEMMedia)daldalorElement).getParentDaldalorElement();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        } else {
            panel.setX(point.x);
            panel.setY(point.y);
        }
        if (!addPanelToDaldalorTree(panel, daldalorElement)) {
        	return null;
        }        
        MPanelElement element = loadGraphicElements(panel);
        element.setGraphicElementParent(parent);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeElements.get(parent);
        DefaultMutableTreeNode panelNode = loadTreeNodes(panel);

        node.add(panelNode);
        
        DVE.getInstance().getMainFrame().deselectAllSelectedElements();
        DVE.getInstance().getMainFrame().addSelectedElement(element);
        element.refresh();
        return element;
	}
    
    public MContainerElement addMContainer(GraphicElement parent, Point point, DVEMContainer container) {
        MDisplay daldalorElement = (MDisplay) graphicElements.getKey(parent);
        if (daldalorElement instanceof MPanel) {
            daldalorElement = ((DVEMPanel)daldalorElement).getActiveCard();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        }
        if (daldalorElement instanceof MMedia) {
        	point = new Point(point.x + parent.getLocation().x, point.y + parent.getLocation().y);
        	daldalorElement = ((DVEMMedia)daldalorElement).getParentDaldalorElement();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        }
        // A container dropped on a container is placed in that container's parent card, so
        // containers never nest here.
        if (daldalorElement instanceof MContainer) {
            point = new Point(point.x + parent.getLocation().x, point.y + parent.getLocation().y);
            daldalorElement = ((DVEMContainer)daldalorElement).getParentCard();
            parent = (GraphicElement) graphicElements.get(daldalorElement);
        }
        container.setPosition(point.x,point.y);
        if (!addContainerToDaldalorTree(container, daldalorElement)) {
        	return null;
        }        
        MContainerElement element = loadGraphicElements(container);
        element.setGraphicElementParent(parent);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeElements.get(parent);
        DefaultMutableTreeNode containerNode = loadTreeNodes(container);
        node.add(containerNode);
        
        DVE.getInstance().getMainFrame().deselectAllSelectedElements();
        DVE.getInstance().getMainFrame().addSelectedElement(element);
        element.refresh();
        return element;
	}

    /**
     * Añade un objeto DVEMMedia al arbol de <i>daldalor</i>.
     * @param media El DVEMedia a añadir a daldalor
     * @param parent El parent que contendra al Media
     * @return <code>true</code> caso de poder añadir el Media a daldalor<br>
     * <code>false</code> caso de ser imposible añadir el Media.
     */
    private boolean addMediaToDaldalorTree(DVEMMedia media, MDisplay parent) {            
        boolean added = false;
    	if (parent instanceof MPanel) {
            parent = ((DVEMPanel)parent).getActiveCard();
            DVEMCard dveMCard = (DVEMCard)parent;
            dveMCard.addMedia(media);
            added = true;
        }
        // DVEDaldalor counts as an MCard, so it is excluded here and handled by its own branch
        // below.
        if (parent instanceof MCard && !(parent instanceof DVEDaldalor)) {
            DVEMCard dveMCard = (DVEMCard)parent;
        	dveMCard.addMedia(media);
            added = true;
        }
        if (parent instanceof DVEDaldalor) {
            DVEDaldalor dveDaldalor = (DVEDaldalor)parent;
        	dveDaldalor.addMedia(media);
            added = true;
        }         
        // Media inside a container is appended with addNext. If the parent is none of these kinds,
        // false is returned and nothing is added.
        if (parent instanceof MContainer) {
            DVEMContainer dveMContainer = (DVEMContainer)parent;
            dveMContainer.addNext(media);
            added = true;
        }
        return added;
    }

    /**
     * Añade un objeto DVEContainer al arbol de <i>daldalor</i>.
     * @param container El DVECContainer a añadir al arbol de <i>daldalor</i>.
     * @param parent El parent que contendra al Container
     * @return <code>true</code> caso de poder añadir el Container a daldalor<br>
     * <code>false</code> caso de ser imposible añadir el Container.
     */
    private boolean addContainerToDaldalorTree(DVEMContainer container, MDisplay parent) {
        
        boolean added = false;
        if (parent instanceof MPanel) {
            parent = ((DVEMPanel)parent).getActiveCard();
            DVEMCard dveMCard = (DVEMCard)parent;
            dveMCard.addContainer(container,true);
            added = true;
        }
        // No container branch exists here, so a container parent returns false.
        if (parent instanceof MCard && !(parent instanceof DVEDaldalor)) {
            DVEMCard dveMCard = (DVEMCard)parent;
            dveMCard.addContainer(container,true);
            added = true;
        }
        if (parent instanceof DVEDaldalor) {
            DVEDaldalor dveDaldalor = (DVEDaldalor)parent;
            dveDaldalor.addContainer(container,true);
            added = true;
        }         
        return added;

    }

    private boolean addCardToDaldalorTree(DVEMCard card, DVEMPanel panel, int cardIndex) {
        panel.addCard(card, cardIndex);
        return true;        
    }
    
    /**
     * Añade un objeto DVEPanel al arbol de <i>daldalor</i>.
     * @param panel El DVEPanel a añadir a daldalor
     * @param parent El parent que contendra al Panel
     * @return <code>true</code> caso de poder añadir el Panel a daldalor<br>
     * <code>false</code> caso de ser imposible añadir el Panel.
     */
    private boolean addPanelToDaldalorTree(DVEMPanel panel, MDisplay parent) {
            boolean added = false;
            if (parent instanceof MPanel) {
                parent = ((DVEMPanel)parent).getActiveCard();
                DVEMCard dveMCard = (DVEMCard)parent;
                dveMCard.addPanel(panel);
                added = true;
            }
            if (parent instanceof MCard && !(parent instanceof DVEDaldalor)) {
                DVEMCard dveMCard = (DVEMCard)parent;
            	dveMCard.addPanel(panel);
                added = true;
            }
            if (parent instanceof DVEDaldalor) {
                DVEDaldalor dveDaldalor = (DVEDaldalor)parent;
            	dveDaldalor.addPanel(panel);
                added = true;
            }
            // A panel inside a container is appended with addNext, like media.
            if (parent instanceof DVEMContainer) {
                DVEMContainer dveMContainer = (DVEMContainer)parent;
                dveMContainer.addNext(panel);
                added = true;
            }         
            return added;     
    }

    public void addContainer(GraphicElement parent, Point point) {
        // The id suffix is the number of elements currently loaded. With 12 elements the id is "."
        // plus the "id.container" text plus "12".
        DVEMContainer container = new DVEMContainer(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.container")+(graphicElements.size()), "."+AppBusFactory.getStringEscenas("id.container")+(graphicElements.size()), DVEMAppearance.getContainerMAppearance(), point.x, point.y, 50, 50, 0, 0);
        new AddContainerElement(container, (MDisplay) graphicElements.getKey(parent), point).execute();	
    }

    public void addPanel(GraphicElement parent, Point point) {
        // The panel starts with one card, so it has an active card for later drops.
        DVEMPanel panel = new DVEMPanel(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), DVEMAppearance.getPanelMAppearance(), "."+AppBusFactory.getStringEscenas("id.panel")+(graphicElements.size()), "."+AppBusFactory.getStringEscenas("id.panel")+"-"+(graphicElements.size()));
        panel.setX(point.x);
        panel.setY(point.y);
        DVEMCard card = new DVEMCard(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVEMAppearance.getCardMAppearance(), "."+AppBusFactory.getStringEscenas("id.card")+(graphicElements.size()), "."+AppBusFactory.getStringEscenas("id.card")+"-"+(graphicElements.size()), MCard.AA_def());
        panel.addCard(card);
        panel.setW(50);
        panel.setH(50);
        // Position and size are set before the command runs, so the command receives a complete
        // element.
        panel.setX(point.x);
        panel.setY(point.y);
        new AddPanelElement(panel, (MDisplay) graphicElements.getKey(parent), point).execute();
    }

    public void addCard(GraphicElement parent) {
        DVEMPanel panel = (DVEMPanel) getDaldalorElement(parent);
        DVEMCard card = new DVEMCard(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVEMAppearance.getCardMAppearance(), "."+AppBusFactory.getStringEscenas("id.card")+(graphicElements.size()), "."+AppBusFactory.getStringEscenas("id.card")+"-"+(graphicElements.size()), MCard.AA_def());
        new AddCardElement(panel, card).execute();
    }

    /**
     * Añade un elemento multimedia genérico. No se debe confundir con el evento Añadir Multimedia, que
     * añade un cierto multimedia en concreto.
     */
    public void addGenericMedia(GraphicElement parent, Point point) {
        DVEMMedia media = new DVEMMedia(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.media")+(graphicElements.size()), DVEMAppearance.getImageMAppearance(), "", "", "", "", "", "", "", "", "", MMedia.OA_def(), MMedia.TA_def(DVE.getInstance().getDaldalorData().getMResource()),false,true);           
        // tipo multimedia generico
        media.setType(MMediaElement.COMPLETE_TYPE);
        media.setX(point.x);
        media.setY(point.y);
        media.setHasBorder(media.hasBorder(), media.borderWidth(), media.borderColor());
        media.setW(50);
        media.setH(50);
        new AddMediaElement(media, (MDisplay) graphicElements.getKey(parent), point).execute();
    }
    
    public void addImageMMedia(GraphicElement parent, Point point, String imageSrc) {
        // If the target is a selected image media, only its file is replaced. This goes through an
        // undoable property command instead of adding a new element.
        if (parent instanceof MMediaElement && parent.isSelected() && ((MMediaElement)parent).getMMediaType() == MMediaElement.IMAGE_TYPE) {
            MMediaElement element = (MMediaElement) parent;
            Command command = new ChangeGraphicElementProperty(element, "setImageFile", imageSrc, element.getImageFile());
            command.execute();            
        } else {
            // New media is kept only inside a selected container or panel, in the root, or in the
            // child of a selected panel. Any other target is replaced by the root, with the point
            // converted to root coordinates.
            if ( (parent.isSelected() && (parent instanceof MContainerElement || parent instanceof MPanelElement)) || (parent instanceof MDaldalorElement) || (parent.getGraphicElementParent().isSelected() && parent.getGraphicElementParent() instanceof MPanelElement)) {
            } else {
                point = SwingUtilities.convertPoint(parent, point, DVE.getInstance().getDaldalorData().getMDaldalorElement());
                parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
            }            
            DVEMMedia media = new DVEMMedia(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.media.image")+(graphicElements.size()), DVEMAppearance.getImageMAppearance(), "", imageSrc, "", "", "", "", "", "", "", MMedia.OA_def(), MMedia.TA_def(DVE.getInstance().getDaldalorData().getMResource()),false,true);        
            // tipo imagen
            media.setType(MMediaElement.IMAGE_TYPE);
            media.setX(point.x);
            media.setY(point.y);
            media.setHasBorder(media.hasBorder(), media.borderWidth(), media.borderColor());
            // Media paths are relative to the directory above the frame directory, the same root
            // that readAllMedias lists.
            ImageIcon image = new ImageIcon(new File(frameDir).getParent()+File.separator+imageSrc);
            media.setW(image.getIconWidth());
            media.setH(image.getIconHeight());      
            
            new AddMediaElement(media, (MDisplay) graphicElements.getKey(parent), point).execute();
        }
    }
    
    public void addTextMMedia(GraphicElement parent, Point point, String textSrc) {
        // If the target is a selected text media, only its text file is replaced, through an
        // undoable command.
        if (parent instanceof MMediaElement && parent.isSelected() && ((MMediaElement)parent).getMMediaType() == MMediaElement.EXTERNAL_TEXT_TYPE) {
            MMediaElement element = (MMediaElement) parent;
            Command command = new ChangeGraphicElementProperty(element, "setTextFile", textSrc, element.getTextFile());
            command.execute();            
        } else {
            if ( (parent.isSelected() && (parent instanceof MContainerElement || parent instanceof MPanelElement)) || (parent instanceof MDaldalorElement) || (parent.getGraphicElementParent().isSelected() && parent.getGraphicElementParent() instanceof MPanelElement)) {
            } else {
                point = SwingUtilities.convertPoint(parent, point, DVE.getInstance().getDaldalorData().getMDaldalorElement());
                parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
            }
            
            DVEMMedia media = new DVEMMedia(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.media.text")+(graphicElements.size()), DVEMAppearance.getTextMAppearance(), "", "", "", "", "", textSrc, "", "", "", MMedia.OA_def(), MMedia.TA_def(DVE.getInstance().getDaldalorData().getMResource()),false,true);        
            media.setX(point.x);
            media.setY(point.y);
            media.setHasBorder(media.hasBorder(), media.borderWidth(), media.borderColor());    
            media.setW(300);
            media.setH(200);
            
            new AddMediaElement(media, (MDisplay) graphicElements.getKey(parent), point).execute();
        }
    }
    
    public void addLabelMMedia(GraphicElement parent, Point point, String label) {
        // If the target is a selected label media, only its label text is changed.
        if (parent instanceof MMediaElement && parent.isSelected() && ((MMediaElement)parent).getMMediaType() == MMediaElement.LABEL_TYPE) {
            MMediaElement element = (MMediaElement) parent;
            Command command = new ChangeGraphicElementProperty(element, "setLabel", label, element.getLabel());
            command.execute();            
        } else {
            if ( (parent.isSelected() && (parent instanceof MContainerElement || parent instanceof MPanelElement)) || (parent instanceof MDaldalorElement) || (parent.getGraphicElementParent().isSelected() && parent.getGraphicElementParent() instanceof MPanelElement)) {
            } else {
                point = SwingUtilities.convertPoint(parent, point, DVE.getInstance().getDaldalorData().getMDaldalorElement());
                parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
            }            
            DVEMMedia media = new DVEMMedia(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.media.label")+(graphicElements.size()), DVEMAppearance.getLabelMAppearance(), label, "", "", "", "", "", "", "", "", MMedia.OA_def(), MMedia.TA_def(DVE.getInstance().getDaldalorData().getMResource()),false,true);            
            // tipo etiqueta
            media.setType(MMediaElement.LABEL_TYPE);
            media.setX(point.x);
            media.setY(point.y);
            media.setHasBorder(media.hasBorder(), media.borderWidth(), media.borderColor());
            media.setW(120);
            media.setH(30);
            
            new AddMediaElement(media, (MDisplay) graphicElements.getKey(parent), point).execute();
        }
    }
    
    public void addAudioMMedia(GraphicElement parent, Point point, String audioSrc) {
        // If the target is a selected audio media, only its audio file is replaced.
        if (parent instanceof MMediaElement && parent.isSelected() && ((MMediaElement)parent).getMMediaType() == MMediaElement.EMBEDDED_AUDIO_TYPE) {
            MMediaElement element = (MMediaElement) parent;
            Command command = new ChangeGraphicElementProperty(element, "setAudioFile", audioSrc, element.getAudioFile());
            command.execute();            
        } else {
            if ( (parent.isSelected() && (parent instanceof MContainerElement || parent instanceof MPanelElement)) || (parent instanceof MDaldalorElement) || (parent.getGraphicElementParent().isSelected() && parent.getGraphicElementParent() instanceof MPanelElement)) {
            } else {
                point = SwingUtilities.convertPoint(parent, point, DVE.getInstance().getDaldalorData().getMDaldalorElement());
                parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
            }
            
            DVEMMedia media = new DVEMMedia(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.media.audio")+(graphicElements.size()), DVEMAppearance.getAudioMAppearance(), "", "", "", audioSrc, "", "", "", "", "", MMedia.OA_def(), MMedia.TA_def(DVE.getInstance().getDaldalorData().getMResource()),false,true);            
            // tipo audio
            media.setType(MMediaElement.EMBEDDED_AUDIO_TYPE);
            media.setX(point.x);
            media.setY(point.y);
            media.setHasBorder(media.hasBorder(), media.borderWidth(), media.borderColor());
            media.setW(200);
            media.setH(21);
            media.setEmbedded(true);
            new AddMediaElement(media, (MDisplay) graphicElements.getKey(parent), point).execute();
        }        
    }
    
    public void addVideoMMedia(GraphicElement parent, Point point, String videoSrc) {
        // If the target is a selected video media, only its video file is replaced.
        if (parent instanceof MMediaElement && parent.isSelected() && ((MMediaElement)parent).getMMediaType() == MMediaElement.EMBEDDED_VIDEO_TYPE) {
            MMediaElement element = (MMediaElement) parent;
            Command command = new ChangeGraphicElementProperty(element, "setVideoFile", videoSrc, element.getVideoFile());
            command.execute();
        } else {
            if ( (parent.isSelected() && (parent instanceof MContainerElement || parent instanceof MPanelElement)) || (parent instanceof MDaldalorElement) || (parent.getGraphicElementParent().isSelected() && parent.getGraphicElementParent() instanceof MPanelElement)) {
            } else {
                point = SwingUtilities.convertPoint(parent, point, DVE.getInstance().getDaldalorData().getMDaldalorElement());
                parent = DVE.getInstance().getDaldalorData().getMDaldalorElement();
            }
            
            DVEMMedia media = new DVEMMedia(DVE.getInstance().getDaldalorData().getDVEDaldalor(), DVE.getInstance().getDaldalorData().getMResource(), "."+AppBusFactory.getStringEscenas("id.media.video")+(graphicElements.size()), DVEMAppearance.getVideoMAppearance(), "", "", "", "", videoSrc, "", "", "", "", MMedia.OA_def(), MMedia.TA_def(DVE.getInstance().getDaldalorData().getMResource()), false, true);        
            // tipo video
            media.setType(MMediaElement.EMBEDDED_VIDEO_TYPE);
            media.setX(point.x);
            media.setY(point.y);
            media.setHasBorder(media.hasBorder(), media.borderWidth(), media.borderColor());
            media.setEmbedded(true);
            // The size comes from the player. If the player fails, 200x150 is used and the failure
            // is logged.
            try {
                media.setW(media.getMPlayerDimension().width);
                media.setH(media.getMPlayerDimension().height);
            } catch (Exception e) {
                logger.warn("No ha sido posible obtener la dimensi\u00f3n del v\u00eddeo", e);
                media.setW(200);
                media.setH(150);
            }
            new AddMediaElement(media, (MDisplay) graphicElements.getKey(parent), point).execute();
        }            
    }

    /**
     * Añade los nodos del arbol de un <code>MMedia</code>.
     * @param media El MMedia del cual hay que añadir el nodo.
     * @return Modelo de arbol para el elemento MMedia.
     */
	private DefaultMutableTreeNode loadTreeNodes(MMedia media) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(media);
        treeElements.put(graphicElements.get(media), node);
        return node;
	}
	
	/**
	 * Escribe el fichero del proyecto en el fichero indicado en <code>file</code>.
	 * @param file El fichero de la ficha.
	 * @throws IOException
	 */
	public void writeFile(File file) throws IOException {
		MStringWriterWizard outData = new MStringWriterWizard();
		// The whole XML is built in memory first. The target file is opened only after writeXML
		// has finished, so an exception there leaves the file unchanged.
		daldalor.writeXML(outData);

		PrintWriter salida = new PrintWriter( new BufferedWriter( new FileWriter(file) ));
		salida.print(outData.toString());
		salida.close();
		// PrintWriter keeps write errors to itself, so they are asked for and thrown.
		if (salida.checkError())
			throw new IOException("No se ha podido escribir el fichero " + file);
	}

	/**
	 * Borra el elemento grafico del arbol de elementos. Primero borra los correspondientes
	 * elementos de daldalor y despues borra los elementos graficos asociados.
	 * @param element El elemento a borrar de daldalor.
	 */
	public void deleteGraphicElement(GraphicElement element) {
		DVECommonOperations daldalorElement = (DVECommonOperations) graphicElements.getKey(element);
		// The daldalor element is removed from its model first. Its graphic entries are still in
		// graphicElements when the subtree is collected below, because they are only removed in
		// the loop.
		daldalorElement.remove();
        ArrayList elements = null;
        if (daldalorElement instanceof MMedia) {
            elements = getGraphicElements((MMedia) daldalorElement);
        }
        if (daldalorElement instanceof MCard) {
            elements = getGraphicElements((MCard) daldalorElement);
        }
        if (daldalorElement instanceof MPanel) {
        	elements = getGraphicElements((MPanel) daldalorElement);
        }
        if (daldalorElement instanceof MContainer) {
        	elements = getGraphicElements((MContainer) daldalorElement);
        }
        // elements stays null only when the daldalor element is none of the four handled kinds. In
        // that case nothing graphic is removed and the selection is kept.
        if (elements == null) {
            logger.error("No ha sido posible obtener el correspondiente de Daldalor del elemento a borrar");
        } else {
            Iterator it = elements.iterator();
            while (it.hasNext()) {            
                GraphicElement elementToRemove = (GraphicElement) it.next();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeElements.get(elementToRemove);
                TreeNode parentNode = node.getParent();
                node.removeFromParent();
                treeElements.remove(elementToRemove);            
                graphicElements.removeValue(elementToRemove);
                // Reloading from the former parent node tells tree listeners about each removal.
                // One reload runs per removed element, parents before children, in the order the
                // walkers collected them.
                treeModel.reload(parentNode);
            }
            DVE.getInstance().getMainFrame().deselectAllSelectedElements();
        }
    }

	/**
	 * Importa a la ficha actual los ficheros multimedia del origen <code>src</code>.
	 * Cada fichero multimedia se copia solo si existe en el origen y no existe
	 * todavia en el destino.
	 * @param medias Lista con todos los multimedia a importar
	 * @param cards Lista con todas las cards de las que se importan sus atributos de background
	 * @param src DaldalorData original desde donde se importan todos los ficheros.
	 * @return Un Set con todos los ficheros que ha sido imposible importar.
	 */
	public Set importMediaFiles(Enumeration medias, Enumeration cards, DaldalorData src){
		// Both roots are the parent of a frame directory, matching the layout that readAllMedias
		// reads.
		String srcDir = new File(src.getFrameDir()).getParent();
		String destDir = new File(getFrameDir()).getParent();
		
		HashSet filesWithErrors = new HashSet();
		while(medias.hasMoreElements()){
			DVEMMedia media = (DVEMMedia) medias.nextElement();
			
			importMediaFile(srcDir, destDir, media.getImageSource(), filesWithErrors);        
			importMediaFile(srcDir, destDir, media.getRollOverImageSource(), filesWithErrors);
			importMediaFile(srcDir, destDir, media.getVideoSource(), filesWithErrors);
			importMediaFile(srcDir, destDir, media.getAudioSource(), filesWithErrors);
			importMediaFile(srcDir, destDir, media.getTextSource(), filesWithErrors);			
		}
		while(cards.hasMoreElements()){
			MCard card = (MCard) cards.nextElement();
			importMediaFile(srcDir, destDir, card.getMAppearance().BGIMAGE, filesWithErrors);						
		}
		// After the files are copied, the media library is reloaded so the new files show up.
		MediaManager.getInstance().reloadData();
		DVE.getInstance().getMainFrame().libraryPresenter.fireContentsChanged();
		return filesWithErrors;
	}
	

	/**
	 * Importa el fichero <code>mediaFile</code> del directorio original <code>srcDir</code>
	 * al directorio destino <code>destDir</code>. En el caso de tener algun error se añade el
	 * fichero que ha dado el error a <code>wrongFiles</code>
	 * @param srcDir Directorio fuente
	 * @param destDir Directorio destino
	 * @param mediaFile Multimedia a importar
	 * @param wrongFiles Set con los ficheros que han sido impoirtados erroneamente
	 */
	private void importMediaFile(String srcDir, String destDir, String mediaFile, Set wrongFiles) {
		// Null or empty references are ignored, so media without a given source add nothing to the
		// error set.
		if (mediaFile == null || mediaFile.equals("")){
			return;				
		}
		// comprobacion de que este dentro de uno de los directorios de multimedia.
		//  No se permite importar multimedia de otros lugares.
		if (!mediaFile.startsWith("audio/") &&
			!mediaFile.startsWith("text/") &&
			!mediaFile.startsWith("video/") &&
			!mediaFile.startsWith("image/")){
			return;
		}
		// An existing destination file is never overwritten. A source file that does not exist is
		// skipped without being reported. Only copy failures are added to wrongFiles.
		if (new File(srcDir + File.separator + mediaFile).exists()
				&& !new File(destDir + File.separator + mediaFile).exists()) {				
			try {
				FileUtilities.copy(new File(srcDir + File.separator + mediaFile), new File(destDir + File.separator + mediaFile));
			} catch (IOException e) {
				wrongFiles.add(mediaFile);
				logger.error("Error al importar fichero", e);
			}
		}
	}

	/**
	 * @return Returns the frameDir.
	 */
	public String getFrameDir() {
		return frameDir;
	}
	/**
	 * @return Returns the treeModel.
	 */
	public TreeModel getTreeModel() {
		return treeModel;
	}
	/**
	 * @return Returns the treeElements.
	 */
	public HashMap getTreeElements() {
		// The live map is returned, keyed by graphic element.
		return treeElements;
	}

    /**
     * @return El objeto MResource asociado al modelo.
     */
    public MResource getMResource() {
        return mResource;
    }
    /**
     * @return Returns the daldalor.
     */
    public DVEDaldalor getDVEDaldalor() {
        return daldalor;
    }

    /**
	 * Devuelve el elemento daldalor
	 * @return the mDaldalor
	 */
	public MDaldalorElement getMDaldalorElement() {
		return (MDaldalorElement) graphicElements.get(daldalor);
	}
	/**
	 * @return Returns the frameName.
	 */
	public String getFrameName() {
		return frameName;
	}
	/**
	 * @return Returns the selectedElements.
	 */
	public ArrayList getSelectedElements() {
		// The live list is returned, so callers change the selection held here.
		return selectedElements;
	}

	/**
	 * @return Returns the undoManager.
	 */
	public DVEUndoManager getUndoManager() {
		return undoManager;
	}

	/**
	 * Indica que el proyecto se ha modificado y hay que grabarlo.
	 * @param dirty the dirty to set
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Indica si el proeycto ha sido o no modificado.
	 * @return <code>true</code> pendiente de grabar proyecto.<br>
	 * <code>false</code> no es necesario grabar.
	 */
	public boolean getDirty() {
		return dirty;
	}
}
