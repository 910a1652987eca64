/*
 * Declares one fixed integer constant, grouped as a dimension identifier.
 */
package ixbezo.bananaone.view;

public final class DimenIds {
  public static final int dimenId = 2131166103;
}
