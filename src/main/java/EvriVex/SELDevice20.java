/*
 * Adds no members of its own, so it behaves exactly as SELDevice does.
 */
package EvriVex;

public class SELDevice20 extends SELDevice {
}
