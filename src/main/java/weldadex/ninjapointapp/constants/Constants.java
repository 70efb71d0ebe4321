/*
 * Holds a compile-time choice of environment, set to MY among seven values.
 */
package weldadex.ninjapointapp.constants;

public class Constants
{
    public static final Environment environment = Environment.MY;

    public enum Environment {
        SG, MY, INDO, VN, TH, PH, DEV
    }
}
