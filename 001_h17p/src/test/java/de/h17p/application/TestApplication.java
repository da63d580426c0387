package de.h17p.application;

import de.h17p.util.ArgumentParser;

/**
 * The application of the job tests: loads only {@link TestModule}.
 */
public class TestApplication extends DefaultApplication {

	public TestApplication(ArgumentParser args) {
		super(args);
	}

	@Override
	public String getManifestConfiguration() {
		return "de/h17p/application/TestApplication.xml";
	}
}
