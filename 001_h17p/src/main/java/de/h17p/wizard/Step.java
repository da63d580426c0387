/*
 * Abstract base for a wizard step that holds an id, a view id and a problem message. updateData
 * and validate do nothing by default and isComplete reports false until a subclass overrides them.
 * The title key defaults to the id, with no parameters.
 */
package de.h17p.wizard;

import java.util.HashMap;
import java.util.Map;

public abstract class Step
{
	private String id;
	private String viewId;
	private String problem;

	public Step(String id, String viewId)
	{
		this.id = id;
		this.viewId = viewId;
	}

	public void updateData(String key, Object value)
	{}
	
	public void validate()
	{}

	public boolean isComplete()
	{
		return false;
	}

	public String getProblem()
	{
		return problem;
	}

	public void setProblem(String problem)
	{
		this.problem = problem;
	}

	public String getId()
	{
		return id;
	}

	public String getViewId()
	{
		return viewId;
	}
	
	public String getKeyForTitle()
	{
		return getId();
	}

	public Map<String,String> getTitleParameter()
	{
		return new HashMap<>();
	}
}
