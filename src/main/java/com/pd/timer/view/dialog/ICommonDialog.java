/*
 * Callbacks for the two-button notice: confirm and cancel presses.
 */
package com.pd.timer.view.dialog;

public interface ICommonDialog {
    void onSurePressed();

    void onCancelPressed();
}
