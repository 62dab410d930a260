/*
 * Declares an empty public class with no fields or methods.
 */
package me.obdavo.hg.wr;

public class arrayOfItemStack {
}
