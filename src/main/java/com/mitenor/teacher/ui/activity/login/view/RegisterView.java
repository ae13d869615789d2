/*
 * Declares the registration view's single UI-refresh callback.
 */
package com.mitenor.teacher.ui.activity.login.view;

public interface RegisterView {
    void changeUI();
}
