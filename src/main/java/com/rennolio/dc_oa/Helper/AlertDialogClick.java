/*
 * Callback for the two-button dialogs built by DBHelper, one method per choice.
 */
package com.rennolio.dc_oa.Helper;

public interface AlertDialogClick {
    /***是**/
    void onPositiveButtonClick();

    /***否**/
    void onSetNegativeButtonClick();
}
