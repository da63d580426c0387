/*
 * Read-only description of an application or module, with a second set of getters for plugin
 * metadata whose presence containsPluginInfo reports.
 */
package de.h17p.module;

public interface Info {

    String getTitle();

    String getVersion();

    String getDate();

    String getVendor();

    String getCopyright();

    String getDescription();

    boolean containsPluginInfo();

    String getPluginTitle();

    String getPluginVersion();

    String getPluginDate();

    String getPluginVendor();

    String getPluginCopyright();

    String getPluginDescription();
}
