/*
 * Holds the version string that LivenessEngine.getVersion fills in; it stays null until then.
 */
package com.arcsoft.liveness;

public class VersionInfo {
    String mVersion = null;

    @Override
    public String toString() {
        return mVersion;
    }
}
