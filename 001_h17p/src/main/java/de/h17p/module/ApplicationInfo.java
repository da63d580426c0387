/*
 * Extends the manifest-based module info with the application's runtime system and version and a
 * warning-shown flag. It also checks whether that runtime's bitness differs from the running
 * JVM's.
 */
package de.h17p.module;

import java.util.jar.Manifest;

public class ApplicationInfo extends ModuleInfo {

    private String runtimeSystem;
    private String runtimeVersion;
    private boolean warningShown = false;

    public ApplicationInfo(Manifest manifest) {
        super(manifest);
        warningShown = false;
    }

    public String getRuntimeVersion() {
        return runtimeVersion;
    }

    public void setRuntimeVersion(String runtimeVersion) {
        this.runtimeVersion = runtimeVersion;
    }

    public String getRuntimeSystem() {
        return runtimeSystem;
    }

    public void setRuntimeSystem(String runtimeSystem) {
        this.runtimeSystem = runtimeSystem;
    }

    public boolean isWarningShown() {
        return warningShown;
    }

    public void setWarningShown(boolean warningShown) {
        this.warningShown = warningShown;
    }

    /**
     * Requires runtimeSystem to be set. Example: runtimeSystem "win64" on a JVM reporting "32"
     * returns true, and a value containing neither number returns false.
     */
    public boolean hasArchitectureConflict() {
        String javaArchDataModel = System.getProperty("sun.arch.data.model");
        return (runtimeSystem.contains("64") && javaArchDataModel.contains("32")) || (runtimeSystem.contains("32") && javaArchDataModel.contains("64"));
    }
}
