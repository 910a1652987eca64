/*
 * Declares one fixed integer constant, grouped as a string identifier.
 */
package ixbezo.bananaone.view;

public final class StringIds {
  public static final int stringId = 2131951934;
}
