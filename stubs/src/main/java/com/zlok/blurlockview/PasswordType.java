// Replacement for the BlurLockView library's password type (not served by any registry).
package com.zlok.blurlockview;

public enum PasswordType {
    NUMBER
}
