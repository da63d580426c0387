package de.h17p.gui;

import de.h17p.gui.event.InputFieldListener;

/**
 * This interface is implemented from that Swinginput components, which use input fields and labels.
 *
 */
public interface InputField<T> {

	/**
	 * T is the content type. Listeners registered below are typed with the same T.
	 */
	public T getContent();
	
	public void setContent(T content);
	
	public void setEditable(boolean editable);
	
	public void addInputFieldListener(InputFieldListener<T> listener);
	
	public void removeInputFieldListener(InputFieldListener<T> listener);

}
