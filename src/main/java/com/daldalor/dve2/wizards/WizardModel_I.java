package com.daldalor.dve2.wizards;

import com.daldalor.dve2.data.DaldalorData;

/**
 * WizardModel_I
 *
 */
public interface WizardModel_I {
    //Metodos de que deberan tener todos los wizards
    /**
     * initialize(e): operaciones realizadas al principio
     * tales como inicializar el componente en la vista
     */
    public void initialize(DaldalorData e) throws Exception;//operaciones realizadas al principio
            
    /**
     * launch(e, option):   lanza el componente con visibility "option"
     *          en caso de option==false
     *              solo desactivamos el componente
     * ejemplo --> pageForward()
     * ejemplo --> pageBackward()
     */
    public void launch(DaldalorData e, boolean option);           

    /**
     * getWizardName(): nombre del wizard
     */
    public String getWizardName();
}
