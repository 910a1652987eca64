/*
 * Declares three fixed integer constants, grouped as attribute identifiers, for use elsewhere.
 */
package ixbezo.bananaone.view;

public final class AttrIds {
  public static final int attrFirst = 2130771980;

  public static final int attrSecond = 2130771982;

  public static final int attrThird = 2130771983;
}
