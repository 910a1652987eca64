/*
 * Exposes one public integer version constant, whose value is 1.
 */
package ixbezo.bananaone.view;

public class VersionConstants {
  public static final int VERSION = 1;
}
