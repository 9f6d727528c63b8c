/*
 * Declares an empty public class with no fields or methods.
 */
package EvriVex;

public class GlobalDefine {
}
