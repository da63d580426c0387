package de.h17p.bmas.timesheet;

import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleInfo;
import de.h17p.resource.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The BMAS time-sheet module. Its overview and main windows are empty panels for now.
 */
public class BMASTimeSheetModule extends ApplicationModule {
	private final JComponent mainWindow = new JPanel();
	private final JComponent overviewWindow = new JPanel();

	// public: ModuleFactory looks the constructor up with getConstructor
	public BMASTimeSheetModule(ModuleInfo moduleInfo, Properties configuration, String modulePackagePrefix) {
		super(moduleInfo, configuration, modulePackagePrefix);
	}

	@Override
	public JComponent getMainWindow() {
		return mainWindow;
	}

	@Override
	public JComponent getOverviewWindow() {
		return overviewWindow;
	}
}
