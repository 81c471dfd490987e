/*
 * Callbacks for the single-button notice: OK press and close-icon press.
 */
package com.pd.timer.view.dialog;

public interface ICommonDialogSingle {
    void onSingleSurePressed();

    interface CloseListener {
        void onClickClose();
    }
}
