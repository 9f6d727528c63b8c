/*
 * A subclass of IPMDevice that adds nothing and behaves the same.
 */
package EvriVex;

public class IPMDevice20 extends IPMDevice {
}
