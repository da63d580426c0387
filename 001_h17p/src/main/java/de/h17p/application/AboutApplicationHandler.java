package de.h17p.application;

import de.h17p.application.event.ShowAboutApplicationEvent;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.event.EventExecuter;
import de.h17p.gui.ApplicationInfoDialog;
import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleFactory;
import de.h17p.module.ModuleInfo;

/**
 * Help > About (menu and toolbar): shows the application's info from its manifest (title,
 * version, date, vendor, copyright) and the version of each loaded module.
 */
public class AboutApplicationHandler implements EventExecuter<ShowAboutApplicationEvent> {

	private final ParentApplication application;

	public AboutApplicationHandler(ParentApplication application) {
		this.application = application;
	}

	public void execute(ShowAboutApplicationEvent event) {
		ModuleInfo info = application.getApplicationInfo();
		ApplicationInfoDialog.info(ApplicationTranslator.getTranslation("about.title", "\u00dcber"), info.getTitle(),
		        info.getDescription(), getAboutText(info, application.getModuleFactory()));
	}

	/**
	 * One line each for version, date, vendor and copyright (those the manifest gives), then one
	 * line for each module.
	 */
	static String getAboutText(ModuleInfo info, ModuleFactory modules) {
		StringBuilder text = new StringBuilder();
		appendLine(text, ApplicationTranslator.getTranslation("about.version", "Version"), info.getVersion());
		appendLine(text, ApplicationTranslator.getTranslation("about.date", "Datum"), info.getDate());
		appendLine(text, ApplicationTranslator.getTranslation("about.vendor", "Hersteller"), info.getVendor());
		appendLine(text, null, info.getCopyright());
		if (modules != null) {
			for (ApplicationModule module : modules.getModules()) {
				appendLine(text, ApplicationTranslator.getTranslation("about.module", "Modul"),
				        module.getTitle() + " " + module.getModuleInfo().getVersion());
			}
		}
		return text.toString().trim();
	}

	private static void appendLine(StringBuilder text, String label, String value) {
		if (value != null && !value.isEmpty()) {
			text.append(label == null ? "" : label + ": ").append(value).append('\n');
		}
	}
}
