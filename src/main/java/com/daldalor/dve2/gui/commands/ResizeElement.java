package com.daldalor.dve2.gui.commands;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.gui.widgets.GraphicElement;
import com.daldalor.lib.gui.MDisplay;

import java.util.ArrayList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Esta clase se encarga de hacer la acción que permite reajustar el tamaño
 * de un elmento.
 */
public class ResizeElement extends DVEUndoableEdit {
	
	private MDisplay element;
	
	/**
	 * Esta clase almacena datos relativos al tamaño de un elemento antes de ejecutar
	 * un redimensionado de los estirables. Esto es así para que si podemos encadenar muchos
	 * para que al deshacer no se deshaga sólo estiramiento.
	 */
	public class ResizeData{
		public int xdif;
		public int ydif;
		public int type;
		
		/**
		 * Constructor. Ambos valores, xdif e ydif almacenan la diferencia de pixels en estiramiento que el ratón se ha movido.
		 * @param xdif - difererencia en x.
		 * @param ydif - difererencia en y.
		 * @param type - tipo de estiramiento que se ha hecho.
		 */
		public ResizeData(int xdif, int ydif, int type){
			this.xdif = xdif; this.ydif = ydif; this.type = type;
		}	
	}
	
	private ArrayList resizeData = new ArrayList();

	/**
	 * Constructor. Construye un reajuste de tamaño de pantalla. 
	 * @param element - Elemento al que se le reajustó el tamaño. 
	 * @param type - Tipos de tamaño que se "desrredimensionarán". Estos es una máscara con bits. Si un bit está encendido,
	 *  se modifica el eje correspondiente. Los valores de la máscara son; de bit 0 a 3: top, bottom, left y right.
	 * @param xdif - diferencia en x.
	 * @param ydif - diferencia en y.
	 */
	public ResizeElement(MDisplay element, int type, int xdif, int ydif) {
		super();
		setPresentationName("command.resize");
		
		this.element = element;
		resizeData.add(new ResizeData(xdif, ydif, type));	
	}
	
	public void undo() throws CannotUndoException {
		super.undo();
		
		GraphicElement gelement = DVE.getInstance().getDaldalorData().getGraphicElement(element);
		
		// toArray with a one-slot array still returns an array of exactly the list's size, so an
		// edit always yields at least its own record.
		ResizeData[] dataArray = (ResizeData[]) resizeData.toArray(new ResizeData[1]);
		
		// Undo walks the merged steps newest first, negating each difference, so chained resizes
		// are unwound in the reverse order they were applied.
		for(int icont = dataArray.length-1; icont >= 0; icont--){
			ResizeData data = dataArray[icont];
			// Mask bits 1, 2, 4 and 8 select top, bottom, left and right; top and bottom take
			// ydif, left and right take xdif. For example, type 9 with ydif 5 and xdif 3 applies
			// -5 to the top and -3 to the right on undo.
			if((data.type & 1) == 1)
				gelement.resizeTop(-data.ydif);
			if((data.type & 2) == 2)
				gelement.resizeBottom(-data.ydif);
			if((data.type & 4) == 4)
				gelement.resizeLeft(-data.xdif);
			if((data.type & 8) == 8)
				gelement.resizeRight(-data.xdif);
		}	
		
		updateActions();
	}
	
	public void internalExecute(){
		GraphicElement gelement = DVE.getInstance().getDaldalorData().getGraphicElement(element);
		
		ResizeData[] dataArray = (ResizeData[]) resizeData.toArray(new ResizeData[1]);
		
		// Replays the steps oldest first, the mirror of the undo loop.
		for(int icont = 0; icont < dataArray.length; icont++){
			ResizeData data = dataArray[icont];
			if((data.type & 1) == 1)
				gelement.resizeTop(data.ydif);
			if((data.type & 2) == 2)
				gelement.resizeBottom(data.ydif);
			if((data.type & 4) == 4)
				gelement.resizeLeft(data.xdif);
			if((data.type & 8) == 8)
				gelement.resizeRight(data.xdif);
		}
		
		// The element is resized before the superclass step runs.
		super.internalExecute();
	}
	
	public void redo() throws CannotRedoException {
		super.redo();
		// Redo reapplies every merged step through the same path as the first execution.
		internalExecute();
	}

	/**
	 * Se mira si el objeto que encola esta haciendo un resize tambien. En caso de ser afirmativo, se extraen los dato de este objeto,
	 * y se retorna true. En caso contrario se retornará lo que retorne el addEdit de la superclase.
	 */
	public boolean addEdit(UndoableEdit anEdit) {
		// Only resizes of the very same element (reference equality) are absorbed, so one undo
		// reverts a whole drag. Other edits go to the superclass.
		if(anEdit instanceof ResizeElement){
			
			ResizeElement resizeEdit = (ResizeElement) anEdit;
			if(element == resizeEdit.element){
				// The absorbed edit's steps are appended after ours, keeping them in application
				// order.
				resizeData.addAll(resizeEdit.resizeData);
				return true;
			}
		}
		
		return super.addEdit(anEdit);
	}
}
