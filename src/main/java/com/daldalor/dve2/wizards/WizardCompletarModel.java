/*
 * Edits a gap-filling exercise scene through a three-page wizard. initialize copies the scene's
 * current text, title labels, buttons, screen size, check settings, help file, sounds, background
 * and gap style into the wizard pages. launch shows those pages, and when a result map comes back,
 * change writes the values into the scene model. getHuecos parses the bracketed gaps in the text,
 * and the first option of each gap becomes a new label in the options container. Files chosen in
 * the wizard are copied into the base folder's text, audio and image folders and stored as
 * relative paths.
 */
package com.daldalor.dve2.wizards;

import com.daldalor.dve2.DVE;
import com.daldalor.dve2.data.DVEMAppearance;
import com.daldalor.dve2.data.DVEMMedia;
import com.daldalor.dve2.data.DaldalorData;
import com.daldalor.dve2.gui.widgets.MContainerElement;
import com.daldalor.dve2.gui.widgets.MMediaElement;
import com.daldalor.dve2.util.FileUtilities;
import com.daldalor.lib.gui.MContainer;
import com.daldalor.lib.gui.MMedia;
import com.daldalor.lib.gui.MPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class WizardCompletarModel extends WizardModelBase implements WizardModel_I {

    // campos necesarios
    @Override
    public String getWizardName(){return wizardName;
    }
    protected String wizardName = "GapFilling_Wizard";
    private WizardDialogCompletar1 wizPage1 = new WizardDialogCompletar1();
    private WizardDialogCompletar2 wizPage2 = new WizardDialogCompletar2();
    private WizardDialogCompletar3 wizPage3 = new WizardDialogCompletar3();
    /**
     * The pages start in the order 3, 1, 2. reset rebuilds them as 1, 2, 3, and initialize depends
     * on that order when it casts wizPages[0] to the first page type.
     */
    private WizardPage[] wizPages = new WizardPage[]{wizPage3, wizPage1, wizPage2};
    //------------------------Nombres de los objetos
    private String ComponentName_NULL = null;
    /**
     * This media is looked up inside the "Phrases" container of the "Main" panel, while the
     * options container below is taken from "Main" directly.
     */
    private String ComponentName_CajaTexto = "texto_completar";
    private String ComponentName_ContainerSoluciones = "Options";
    private MMedia cajaTexto = null;
    private MContainer containerSoluciones = null;
    private String ComponentName_Titulo = "titulo";
    private String ComponentName_SubTitulo = "texto2";
    private MMedia titulo = null;
    private MMedia subTitulo = null;
    private String ComponentName_Btn_Comprobar = "boton_comprobar";
    private String ComponentName_Btn_Borrar = "boton_borrar";
    private MMedia btn_Comprobar = null;
    private MMedia btn_Corregir = null; // se busca con nombre null, asi que no se encuentra
    private MMedia btn_Borrar = null;
    private MMedia btn_BorrarTodo = null; // se busca con nombre null, asi que no se encuentra
    private String ComponentName_Btn_Anterior = "boton_back";
    private String ComponentName_Btn_Siguiente = "boton_next";
    private MMedia btn_Anterior = null;
    private MMedia btn_Siguiente = null;
    private String ComponentName_Btn_Ayuda = "instrucciones";
    private MMedia btn_Ayuda = null;

    //--------------------------------------------------------------------------------------
    public void reset(){
        // New page objects discard whatever an earlier run left in the forms. The page fields and
        // the array are replaced together because initialize and change reach the pages through
        // both.
        wizPage1 = new WizardDialogCompletar1();
        wizPage2 = new WizardDialogCompletar2();
        wizPage3 = new WizardDialogCompletar3();
        wizPages = new WizardPage[]{wizPage1, wizPage2, wizPage3};
    }

    /**
     * The scene changes only if showWizard returns a map; a null result skips change entirely.
     */
    public void launch(DaldalorData daldalorData, boolean firstTime) {
        //------------------ruta base
        String frameDir = daldalorData.getFrameDir();
        // The base folder is the frame directory minus its last four characters, so "proj/base" (9
        // characters) gives "proj/". A directory shorter than four characters throws
        // StringIndexOutOfBoundsException. initialize derives the base the same way.
        String rutaBase = frameDir.substring(0, frameDir.length()-4);

        // ------------------------Lanzamos el wizard
        Wizard wizard = WizardPage.createWizard(wizPages, WizardPage.WizardResultProducer.NO_OP);
        // extraer soluciones del MapMerge
        MergeMap result = (MergeMap) WizardDisplayer.showWizard(wizard);
        if (result != null) {
            change(result, daldalorData, firstTime, rutaBase);
        }
    }
    
    public void initialize (DaldalorData daldalorData) throws Exception{
        // reset runs first so the pages are new and in the order 1, 2, 3 before any form field is
        // filled.
        reset();
        String frameDir = daldalorData.getFrameDir();
        String rutaBase = frameDir.substring(0, frameDir.length()-4);
   
        
        //--------------------------------------------------------INICIALIZACION DEL MODELO------------------------------------------------------------
        //----------------------------------------------carga de los objetos necesarios del modelo DVE--------------------------

        MPanel panelAux = daldalorData.getDVEDaldalor().getMPanel("Main");
        // The wizard refuses to start, by throwing, when the "Main" panel is absent or when the
        // text media or the options container can't be found.
        if (panelAux != null) {
            this.containerSoluciones = panelAux.getMContainer(ComponentName_ContainerSoluciones);
            this.cajaTexto = panelAux.getMContainer("Phrases").getMMedia(ComponentName_CajaTexto);
        } else {
            throw new Exception("NO SE PUEDE USAR WIZARD. FALTAN OBJETOS CLAVE!!!");
        }
        
        //-------------------- 1 ---------------------------------------------------------------
        if (this.cajaTexto != null && this.containerSoluciones != null) {// n1.p1.
            // Obtención del texto del MMedia.
            String texto = this.getMMediaText(daldalorData, this.cajaTexto); // text es esto [carretera|requesón]
            ((WizardDialogCompletar1) wizPages[0]).init(texto);
        } else {
            throw new Exception("NO SE PUEDE USAR WIZARD. FALTAN OBJETOS CLAVE!!!");
        }

        //-------------2----------------------------------------
        this.titulo = this.initAsocMediaLabel(daldalorData, ComponentName_Titulo, wizPage3.jTextField2);
        this.subTitulo = this.initAsocMediaLabel(daldalorData, ComponentName_SubTitulo, wizPage3.jTextArea1);

        // Each button found here is kept in a field. change later considers removing only buttons
        // whose field is non-null.
        this.btn_Anterior = this.initAsocMediaExist(daldalorData, ComponentName_Btn_Anterior, wizPage3.jCheckBox2);
        this.btn_Siguiente = this.initAsocMediaExist(daldalorData, ComponentName_Btn_Siguiente, wizPage3.jCheckBox3);
                
        this.btn_Comprobar = this.initAsocMediaExist(daldalorData, ComponentName_Btn_Comprobar, wizPage3.jCheckBox6);
        this.btn_Corregir = this.initAsocMediaExist(daldalorData, ComponentName_NULL, wizPage3.jCheckBox7);
        this.btn_Borrar = this.initAsocMediaExist(daldalorData, ComponentName_Btn_Borrar, wizPage3.jCheckBox8);
        this.btn_BorrarTodo = this.initAsocMediaExist(daldalorData, ComponentName_NULL, wizPage3.jCheckBox9);

        String screenSize = daldalorData.getMDaldalorElement().getScreenSize();
        // The combo item that matches the scene's screen size, ignoring case, is selected. With no
        // match the combo keeps its default selection.
        for (int i=0; i < wizPage3.jComboBox1.getItemCount();i++){
            String itemText = wizPage3.jComboBox1.getItemAt(i).toString();
            if (itemText.equalsIgnoreCase(screenSize)){
                wizPage3.jComboBox1.setSelectedIndex(i);
                break;
            }
        }
        
        //-------------3a Número de comprobaciones máximas-------------------------
        int numVecesCorregir = -1;
        // A missing or non-numeric "verifyTimes" leaves -1. Negative values never reach the
        // spinner, so it keeps its own default.
        try{numVecesCorregir = Integer.parseInt(daldalorData.getDVEDaldalor().getParamValue("verifyTimes"));}catch(Exception e){};
        if (numVecesCorregir >= 0){
            this.wizPage2.jSpinner1.setValue(new Integer(numVecesCorregir));
        }
        //-------------------- 3b ---------------------------------------------------------------
        String validarAntesDeTerminar = daldalorData.getDVEDaldalor().getParamValue("verify");
        // The box is checked only for "anyTime" in any letter case. Any other value, or none,
        // leaves it unchecked, and change writes that back as "atEnd".
        this.wizPage2.jCheckBox1.setSelected("anyTime".equalsIgnoreCase(validarAntesDeTerminar));

        //-------------------- 4 ---------------------------------------------------------------
        this.btn_Ayuda = this.initAsocMediaExist(daldalorData, ComponentName_Btn_Ayuda, wizPage3.jCheckBox5);
        // With no help button the path field is locked. Otherwise it shows the button's trimmed
        // value resolved against the base folder.
        if (btn_Ayuda == null) {
            wizPage3.jTextField3.setEditable(false);
        } else {
            String ficheroAyuda = rutaBase+File.separator+this.btn_Ayuda.getValue().trim();
            wizPage3.jTextField3.setText(ficheroAyuda);
        }

        // -------------------5. Sonidos-----------------------------------
        String fileCorrectSound = rutaBase+File.separator+daldalorData.getDVEDaldalor().correct;
        wizPage3.jTextField4.setText(fileCorrectSound);
        String fileWrongSound = rutaBase+File.separator+daldalorData.getDVEDaldalor().wrong;
        wizPage3.jTextField5.setText(fileWrongSound);

        //---------------------------------------6------------------------------------------------------------------------
        String fileImagenFondo = rutaBase+File.separator+daldalorData.getDVEDaldalor().getMAppearance().BGIMAGE;
        wizPage3.jTextField1.setText(fileImagenFondo);
        int opTipoImagen = daldalorData.getDVEDaldalor().getMAppearance().DISPLAY;
        // Display codes map to radio buttons in reverse: 1 selects button 3, 2 selects button 2
        // and 3 selects button 1. Any other code selects none. change applies the inverse mapping.
        switch (opTipoImagen){
            case 1:
                wizPage3.jRadioButton3.setSelected(true);
                break;
            case 2:
                wizPage3.jRadioButton2.setSelected(true);
                break;
            case 3:
                wizPage3.jRadioButton1.setSelected(true);
                break;
        }
        
        String dragAppearance = daldalorData.getDVEDaldalor().getParamValue("dragAppearance");
        String gapType = daldalorData.getDVEDaldalor().getParamValue("gapType");
        String bounce = daldalorData.getDVEDaldalor().getParamValue("bounce");
        // Drag mode takes priority over gap type. A "yes" (case-sensitive) selects drag and loads
        // the bounce flag. Otherwise a "textField" gap type, in any case, selects free typing.
        // Everything else falls back to the second button, which change writes back as a combo
        // box.
        if("yes".equals(dragAppearance))
        {
            wizPage2.jRadioButton3.setSelected(true);
            wizPage2.jCheckBox6.setSelected("yes".equals(bounce));
        }else if("textField".equalsIgnoreCase(gapType))
        {
            wizPage2.jRadioButton1.setSelected(true);
        }else {
            wizPage2.jRadioButton2.setSelected(true);
        }


    }

    /**
     * The result is applied in a fixed order: text and gap labels, title and subtitle, button
     * removals, screen size and check settings, help file, sounds, background, and gap style.
     * Saving the scene or marking it dirty comes last, so the save includes every earlier change.
     */
    private void change(MergeMap result, DaldalorData daldalorData, boolean firstTime, String rutaBase) {
        String cadenaAux = "";

        // Cambio texto formulacion de la formulacion
        if (this.cajaTexto != null && this.containerSoluciones != null) {// n1.p1.
            // The new text is written before its gaps are parsed. All old option media are removed
            // before new ones are made, so labels from the previous text don't stay beside the new
            // ones.
            cadenaAux = (String) result.get("textoPpal");
            this.changeMMediaText(daldalorData, cadenaAux, this.cajaTexto); // text es esto [carretera|requesón]
            
            // extraemos soluciones de la formulacion
            List huecos = this.getHuecos(cadenaAux);
            // quito los MMedia de soluciones antes de crear el nuevo conjunto.
            this.quitarMediasDe(daldalorData, this.containerSoluciones);
            // creamos los MMedia que contendran las soluciones
            MContainerElement parent = (MContainerElement) (daldalorData.getGraphicElement(this.containerSoluciones));
            for (int i = 0; i < huecos.size(); i++) {
                // Each gap gets one label named ".label_" plus its index, holding the gap's first
                // option; gaps "perro" and "pan" become ".label_0" and ".label_1". Border,
                // colours, font and display code are set after the media is added to its
                // container.
                DVEMMedia media = new DVEMMedia(daldalorData.getDVEDaldalor(), daldalorData.getMResource(), ".label_" + i, DVEMAppearance.getLabelMAppearance(), ""+huecos.get(i), "", "", "", "", "", "", "", "", MMedia.OA_def(), MMedia.TA_def(daldalorData.getMResource()), false, true);
                media.setType(MMediaElement.LABEL_TYPE);
                daldalorData.addMMedia(parent, new Point(0, 0), media);
                media.setHasBorder(true, 1, new Color(122, 138, 157));
                media.setBackground(new Color(255, 238, 187));
                media.setFont(new Font("Helvetica", Font.BOLD, 14));
                media.getMAppearance().DISPLAY = 1;
                media.reset();
            }
        }

        changeMMediaLabel(daldalorData, (String) result.get("titulo"), this.titulo);
        changeMMediaLabel(daldalorData, (String) result.get("subTitulo"), this.subTitulo);
        
        if (this.btn_Anterior != null) {
            // A button is removed only when the result holds an explicit false for its key; a
            // missing key keeps the button.
            Boolean boolAux = (Boolean) result.get("Btn_anterior");
            if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Anterior);
            }
        }
        
        
        if (this.btn_Siguiente != null) {
            Boolean boolAux = (Boolean) result.get("Btn_siguiente");
            if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Siguiente);
            }
        }
          
        
        if (this.btn_Comprobar != null) {
            Boolean boolAux = (Boolean) result.get("Btn_comprobar");
            if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Comprobar);
            }
        }
        
                
        if (this.btn_Corregir != null) {
            Boolean boolAux = (Boolean) result.get("Btn_corregir");
            if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Corregir);
            }
        }
        
        if (this.btn_Borrar != null) {
            Boolean boolAux = (Boolean) result.get("Btn_borrar");
            if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Borrar);
            }
        }
        if (this.btn_BorrarTodo != null) {
            Boolean boolAux = (Boolean) result.get("Btn_borrarTodo");
            if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_BorrarTodo);
            }
        }

        // The screen size string from the result is stored as it is, without checking it against
        // the combo items.
        cadenaAux = (String) result.get("screenSize");
        daldalorData.getMDaldalorElement().setScreenSize(cadenaAux);
        // The spinner's value is stored as its text form.
        daldalorData.getDVEDaldalor().setParamValue("verifyTimes", result.get("numVecesCorregir").toString());
        // Only an explicit false stores "atEnd"; true or a missing key stores "anyTime".
        Boolean boolAux = (Boolean) result.get("validarAntesDeTerminar");
        if (boolAux != null && !boolAux) {
            daldalorData.getDVEDaldalor().setParamValue("verify", "atEnd");
        }else{daldalorData.getDVEDaldalor().setParamValue("verify", "anyTime");}

        if (this.btn_Ayuda != null) {
            boolAux = (Boolean) result.get("Btn_ayuda");
            if ((boolAux != null) && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Ayuda);

            } else if (boolAux != null && !boolAux) {
                this.quitarMedia(daldalorData, this.btn_Ayuda);

            } else {
                // actualizo el valor del MMedia del boton de ayuda.
                cadenaAux = (String) result.get("fileAyuda");
                // An empty or missing path leaves the help button's value as it was.
                if (cadenaAux != null && !cadenaAux.isEmpty()) {
                    MMediaElement gElementAux = (MMediaElement) (daldalorData.getGraphicElement(this.btn_Ayuda));
                    // The help file is always saved in the base's text folder under the frame name
                    // minus its last four characters plus "_ayuda.rtf"; frame "scene1.xml" gives
                    // "text/scene1_ayuda.rtf". File.equals compares path names, so the copy is
                    // skipped only when the chosen file already has exactly that path.
                    String escenaName = daldalorData.getFrameName().substring(0, daldalorData.getFrameName().length()-4) + "_ayuda.rtf";
                    String ruta = rutaBase + File.separator + "text" + File.separator;
                    String ruta2 = ruta + escenaName;
                    // guardo copia en el directorio correspondientes
                    try {
                        File fileOrigen = new File(cadenaAux);
                        File fileDestino = new File(ruta2);
                        if (!fileOrigen.equals(fileDestino)) {
                            FileUtilities.copy(fileOrigen, fileDestino);
                        }
                        // The relative path is set only after the copy succeeds. An IOException is
                        // logged, and the button keeps its previous value.
                        gElementAux.setValue("text/" + escenaName);
                    } catch (IOException ex) {
                        Logger.getLogger(WizardCompletarModel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        // -------------------7. Sonidos-----------------------------------
        try {
            String ruta = rutaBase + File.separator + "audio" + File.separator;
            
            // Sound paths come from the page fields, not from the result map. Each file keeps its
            // own name inside the audio folder, and the model stores "audio/" plus that name. If
            // the first copy throws, the second sound is skipped as well, since both share one try
            // block.
            File fileOrigen = new File(wizPage3.jTextField4.getText());
            File fileDestino = new File(ruta + fileOrigen.getName());
            if (!fileOrigen.equals(fileDestino)) {
                FileUtilities.copy(fileOrigen, fileDestino);
            }
            daldalorData.getDVEDaldalor().correct = "audio/" + fileDestino.getName(); //sonido positivo
            
            fileOrigen = new File(wizPage3.jTextField5.getText());
            fileDestino = new File(ruta + fileOrigen.getName());
            if (!fileOrigen.equals(fileDestino)) {
                FileUtilities.copy(fileOrigen, fileDestino);
            }
            daldalorData.getDVEDaldalor().wrong = "audio/" + fileDestino.getName(); //sonido negativo
        } catch (IOException ex) {
                        Logger.getLogger(WizardCompletarModel.class.getName()).log(Level.SEVERE, null, ex);
                    }
        // -------------------8. Imagen de fondo y apariencia-----------------------------------
        try {
            // A blank background path clears the image, resets the model and sets display code 0.
            if (wizPage3.jTextField1.getText().trim().length() == 0) {
                daldalorData.getDVEDaldalor().getMAppearance().BGIMAGE = "";
                daldalorData.getDVEDaldalor().reset();
                daldalorData.getDVEDaldalor().getMAppearance().DISPLAY = 0;
            } else {
                String ruta = rutaBase + File.separator + "image" + File.separator;
                File fileOrigen = new File(wizPage3.jTextField1.getText());
                File fileDestino = new File(ruta + fileOrigen.getName());
                if (!fileOrigen.equals(fileDestino)) {
                    FileUtilities.copy(fileOrigen, fileDestino);
                }
                // The model is reset only when the stored relative path actually changes, so
                // confirming the same image again skips the reset.
                if (!("image/" + fileDestino.getName()).equals(daldalorData.getDVEDaldalor().getMAppearance().BGIMAGE)) {
                    daldalorData.getDVEDaldalor().getMAppearance().BGIMAGE = "image/" + fileDestino.getName();
                    daldalorData.getDVEDaldalor().reset();
                }

                // ----------------Como se muestra la imagen de fondo--------------------------
                if (wizPage3.jRadioButton1.isSelected()) {
                    daldalorData.getDVEDaldalor().getMAppearance().DISPLAY = 3;
                } else if (wizPage3.jRadioButton2.isSelected()) {
                    daldalorData.getDVEDaldalor().getMAppearance().DISPLAY = 2;
                } else if (wizPage3.jRadioButton3.isSelected()) {
                    daldalorData.getDVEDaldalor().getMAppearance().DISPLAY = 1;
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(WizardCompletarModel.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Free typing stores an editable text field with no drag. Drag stores a non-editable text
        // field with drag on, and sets bounce only when "noSoltarErroneos" is explicitly true. Any
        // other choice stores a non-editable combo box with no drag.
        if(this.wizPage2.jRadioButton1.isSelected())
        {
            daldalorData.getDVEDaldalor().setParamValue("gapType", "textField");
            daldalorData.getDVEDaldalor().setParamValue("gapsEditable", "yes");
            daldalorData.getDVEDaldalor().setParamValue("dragAppearance", "no");
        }else if(this.wizPage2.jRadioButton3.isSelected())
        {
            daldalorData.getDVEDaldalor().setParamValue("gapType", "textField");
            daldalorData.getDVEDaldalor().setParamValue("gapsEditable", "no");
            daldalorData.getDVEDaldalor().setParamValue("dragAppearance", "yes");
            Boolean aux = (Boolean) result.get("noSoltarErroneos");
            if(aux != null && aux)
                daldalorData.getDVEDaldalor().setParamValue("bounce","yes");
            else
                daldalorData.getDVEDaldalor().setParamValue("bounce","no");
        }else
        {
            daldalorData.getDVEDaldalor().setParamValue("gapType", "comboBox");
            daldalorData.getDVEDaldalor().setParamValue("gapsEditable", "no");
            daldalorData.getDVEDaldalor().setParamValue("dragAppearance", "no");
        }
        //---------------Se guarda la escena o se marca como modificada
        if (firstTime) {
            // On a first launch the frame is saved at once; later runs only mark it as modified.
            DVE.getInstance().saveFrame(false, daldalorData);
        } else {
            daldalorData.setDirty(true);
        }
    }

    /**
     * Returns the first option of each bracketed gap, in order. "El [perro|gato] come [pan]"
     * splits into "El ", "perro|gato", " come " and "pan". The leading text is skipped, "perro"
     * and "pan" are kept, and the text after each gap is skipped.
     */
    private List getHuecos(String cadenaAux) {
        String palabra = "";
        /* gestión de las soluciones. El tokenizer se configura para que corte por '[' y ']'
         **/
        List huecos = new ArrayList();
        // Adjacent gaps "][" get a blank between them, so every gap is followed by a text to skip.
        StringTokenizer st = new StringTokenizer(cadenaAux.replace("][", "] ["), "[]");
        // The first token is plain text only when the string doesn't start with '['. An empty
        // string throws here because charAt(0) has no character to read.
        if (cadenaAux.charAt(0) != '[') {
            st.nextToken();
        }
        while (st.hasMoreElements()) {
            StringTokenizer st2 = new StringTokenizer(st.nextToken(), "|");
            // With '|' as the delimiter, "perro|gato" yields "perro"; a gap with no '|' yields the
            // whole gap.
            palabra = st2.nextToken(); // primera opcion del hueco
            huecos.add(palabra);
            // The token after each gap is text and is discarded. At the end of the string there
            // may be none, which is why hasMoreTokens is checked.
            if (st.hasMoreTokens()) {
                st.nextToken();
            }
        }        
        return huecos;
    }
}
