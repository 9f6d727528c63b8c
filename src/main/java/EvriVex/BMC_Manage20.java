/*
 * A subclass of BMC_Manage that adds nothing, so it reads and shows the same settings.
 */
package EvriVex;

public class BMC_Manage20 extends BMC_Manage {
}
