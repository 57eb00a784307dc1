/*
 * Listener SelectHelper notifies after marking one code or a list, with the new state.
 */
package com.rennolio.dc_oa.Activity.Contact;

import java.util.List;

public interface onSelectChange   {
    public void onSelect(String EmpCode,Boolean IsSelect);
    public void onSelectList(List<String> list,Boolean IsSelect);
}
