/*
 * Callback receiving the integer code of the option the user picked in a dialog.
 */
package com.calbenix.litemessages.dialog;

public interface ChoiceListener {
    void onChoice(int choice);
}
