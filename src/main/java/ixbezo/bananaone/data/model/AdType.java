/*
 * Names the five values an AdSpec's type can hold.
 */
package ixbezo.bananaone.data.model;

public enum AdType {

    TYPE_GG,
    TYPE_UNITY,
    TYPE_MOPUB,
    TYPE_OWNER,
    TYPE_EMPTY

}
