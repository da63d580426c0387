package de.h17p.bmas.timesheet;

import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleInfo;
import de.h17p.resource.Properties;

import javax.swing.JComponent;

/**
 * Both window getters return null, so this module supplies no main or overview component.
 */
public class BMASTimeSheetModule extends ApplicationModule {
	protected BMASTimeSheetModule(ModuleInfo moduleInfo, Properties configuration, String modulePackagePrefix) {
		super(moduleInfo, configuration, modulePackagePrefix);
	}

	@Override
	public JComponent getMainWindow() {
		return null;
	}

	@Override
	public JComponent getOverviewWindow() {
		return null;
	}
}
