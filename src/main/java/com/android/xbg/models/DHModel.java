/*
 * Declares a type with no fields and no methods of its own.
 */
package com.android.xbg.models;

public class DHModel {
}
