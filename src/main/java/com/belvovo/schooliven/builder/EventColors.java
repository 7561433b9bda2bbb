/*
 * Declares an enum type with no constants, so no value of it can exist.
 */
package com.belvovo.schooliven.builder;

public enum  EventColors {
    ;
}
