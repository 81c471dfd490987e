/*
 * Holds one string constant; because it is static final, the compiler inlines it into the classes
 * that use it.
 */
package com.pd.timer.constants;

public class UMConstants {
    public final static String UM_KEY = "YOUR_UMENG_APP_KEY";
}
