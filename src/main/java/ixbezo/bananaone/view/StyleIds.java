/*
 * Declares one fixed integer constant, grouped as a style identifier.
 */
package ixbezo.bananaone.view;

public final class StyleIds {
  public static final int styleId = 2131820544;
}
