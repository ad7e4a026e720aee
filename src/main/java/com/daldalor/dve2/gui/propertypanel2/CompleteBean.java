/*
 * Joins the bean listener contract with PropertyProvider into one type.
 */
package com.daldalor.dve2.gui.propertypanel2;

public interface CompleteBean extends BaseBeanInterface, PropertyProvider {

}
