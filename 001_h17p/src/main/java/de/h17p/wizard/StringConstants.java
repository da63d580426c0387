/*
 * Constant message-key strings for the wizard. The ones whose names start with an underscore begin
 * with a dot, so they can be joined after a prefix, and the one for problems also ends with a dot.
 * The others are complete dotted keys named after the wizard's buttons.
 */
package de.h17p.wizard;

public interface StringConstants
{

	final String	_TOOLTIP							= ".tootip";

	final String	_WIZARD_INTERNALTITLE				= ".wizard.internaltitle";

	final String	_WIZARD_SUBTITLE					= ".wizard.subtitle";

	final String	WIZARD_ALIAS_NEW_BUTTON				= "wizard.alias.new.button";

	final String	WIZARD_FINISH_BUTTON				= "wizard.finish.button";

	final String	WIZARD_SKIP_BUTTON					= "wizard.skip.button";

	final String	WIZARD_NEXT_BUTTON					= "wizard.next.button";

	final String	WIZARD_PREVIOUS_BUTTON				= "wizard.previous.button";

	final String	WIZARD_HELP_BUTTON					= "wizard.help.button";

	final String	_EDIT_INTERNALTITLE					= ".edit.internaltitle";

	final String	_EDIT_SUBTITLE						= ".edit.subtitle";

	final String	_EDIT_TITLE							= ".edit.title";

	final String	_NEW_INTERNALTITLE					= ".new.internaltitle";

	final String	_NEW_SUBTITLE						= ".new.subtitle";

	final String	_NEW_TITLE							= ".new.title";

	final String	_PROBLEM_							= ".problem.";

}
