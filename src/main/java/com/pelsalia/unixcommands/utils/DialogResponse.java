/*
 * Callback that CustomDialogBox's OK button calls with the dialog's stored flags and url.
 */
package com.pelsalia.unixcommands.utils;

public interface DialogResponse {
    void processFinish(boolean userChoice, boolean isRateUs, boolean isBookmark, boolean isExit, String url);


}
