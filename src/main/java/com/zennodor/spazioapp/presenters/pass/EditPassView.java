/*
 * Contract a password-edit presenter reports to, including interface locking.
 */
package com.zennodor.spazioapp.presenters.pass;

public interface EditPassView {
    void editPassSuccess(String token);
    void editPassFailure(int code);
    void BlockInterface(boolean isScroll, boolean isLoading);
}
