package de.h17p.control;

import java.util.Optional;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Special ComboBox implementation<br>
 * The text content of the edit field is always equal to the item the user has selected<br>
 * Only text that is the prefix of an item can be typed into the editor<br>
 */
public class H17PComboBox<T> extends ComboBox<T> {

  /**
   * Property containing the flag where the text should be selected after a new item was selected
   */
  private final SimpleBooleanProperty selectTextAfterSelection =  new SimpleBooleanProperty(true);
  /**
   * The value the ComboBox had when it gets the focus
   */
  private T oldSelectedValue;
  /**
   * The value the user selected and has not yet confirmed
   */
  private T selectedValue;
  /**
   * The associated change listener updating the item selection on text changes
   */
  private EditorChangeListener editorChangeListener;

  public H17PComboBox(ObservableList<T> items) {
    this();

    setItems(items);
  }

  /**
   * Default constructor
   */
  public H17PComboBox() {
    // Registered before the editor text listener, so focus gain records the value before any
    // typing changes it.
    focusedProperty().addListener((observable, oldValue, newValue) -> focusChanged(observable, oldValue, newValue));
    editorChangeListener = new EditorChangeListener();
    editorProperty().addListener((observable, oldValue, newValue) -> onEditorUpdate(observable, oldValue, newValue));
    editableProperty().addListener((observable, oldValue, newValue) -> updateTextBasedOnSelection());
    selectionModelProperty().addListener((observable, oldValue, newValue) -> onSelectionModelUpdate());

    // Attached to the current editor; onEditorUpdate moves it if the editor is replaced.
    getEditor().textProperty().addListener(editorChangeListener);
    // The selectionModel listener only fires on replacement, so the initial model has to be hooked
    // here.
    onSelectionModelUpdate();
    // Rejects every edit whose resulting text is not the prefix of any item
    getEditor().setTextFormatter(new TextFormatter<String>(c -> {
        try {
          // This is the full text after the edit, compared case-insensitively. Empty text matches
          // any item, but with an empty item list every edit, even clearing, is rejected.
          String text = c.getControlNewText();

          boolean found =
              getItems().stream().map(x -> getConverter().toString(x)).anyMatch(s -> s.toLowerCase().startsWith(text.toLowerCase()));

          if (!found) {
            return null;
          }
          return c;
        } catch (IllegalArgumentException e) {
          return null;
        }
      }));
  }

  /**
   * Updates the ComboBox content if needed when the control gains or loses the focus
   *
   * @param observable The observable instance
   * @param oldValue   The old focus state
   * @param newValue   The new focus state
   */
  private void focusChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
    // Acts only on a real focus change, never on a repeated equal value.
    if (Helpers.checkChangedValue(oldValue, newValue)) {
      if (newValue) {
        // focus gained
        oldSelectedValue = getSelectionModel().getSelectedItem();
        selectedValue = oldSelectedValue;
        // Selecting all means the next keystroke replaces the text rather than appending to it.
        getEditor().selectAll();
      } else if (oldSelectedValue != null) {
        // On focus loss the text shows the pending value, but only if there was a value when focus
        // was gained.
        getEditor().setText(getConverter().toString(selectedValue));
      }
    }
  }

  @Override
  protected Skin<?> createDefaultSkin() {
    return new H17PComboBoxListViewSkin<>(this);
  }

  /**
   * Triggered if the editor is changed; moves the text listener to the new editor
   *
   * @param observable
   * @param oldValue
   * @param newValue
   */
  private void onEditorUpdate(ObservableValue<? extends TextField> observable, TextField oldValue, TextField newValue) {
    oldValue.textProperty().removeListener(editorChangeListener);
    newValue.textProperty().addListener(editorChangeListener);
  }

  /**
   * Triggered if the selection model has changed; listens to item selection changes in the (pop up) list
   */
  private void onSelectionModelUpdate() {
    getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {
      updateTextBasedOnSelection();
    });
  }

  /**
   * Sets the TextField to show the toString value of the item the user selected
   */
  public void updateTextBasedOnSelection() {
    T selectedItem = getSelectionModel().getSelectedItem();
    try {
      // The converter may fail, for example on a null selection; the editor is then cleared.
      String text = getConverter().toString(selectedItem);
      getEditor().setText(text);
      if (isSelectTextAfterSelection()) {
        getEditor().selectAll();
      }
    } catch (Exception e) {
      // if text cannot be converter for specified value, set it to empty
      getEditor().setText("");
    }

  }

  /**
   * Updates the ComboBox while the user is typing if the ComboBox is showing
   */
  private void updateSelectionBasedOnText() {
    // Only acts while the popup is open; the change listener opens it first, so the first
    // keystroke already selects.
    if (isShowing()) {
      // avoid re-triggering this listener while the text is updated
      getEditor().textProperty().removeListener(editorChangeListener);
      String text = getEditor().getText();
      if (text != null && !text.trim().isEmpty()) {
        String test = text.toLowerCase();

        // Takes the first item in list order, case-insensitively: typing "ab" with items "Abc",
        // "abd" selects "Abc".
        Optional<T> first =
            getItems().stream().filter(x -> getConverter().toString(x).toLowerCase().startsWith(test)).findFirst();

        if (first.isPresent()) {
          selectedValue = first.get();
          getSelectionModel().select(selectedValue);
          scrollToItem();
          // The selection listener has replaced the text with the full item text ("Abc"); this
          // restores what the user typed ("ab").
          getEditor().setText(text);
        }
      }
      // Add the listener again
      getEditor().textProperty().addListener(editorChangeListener);

    }
  }

  /**
   * Selects the value within the pop list the user has choosen
   */
  public void selectValue() {
    getSelectionModel().select(selectedValue);
    updateTextBasedOnSelection();
  }

  /**
   * Reverts the pending value to the value the ComboBox had when it got the focus
   */
  public void reset() {
    // Only the pending value is reverted; the selection and editor text are left as they are.
    selectedValue = oldSelectedValue;
  }

  /**
   * Ensures the popup is opened if the user changes the editor text
   */
  private void updatePopupState() {
    // show() needs the control to be in a scene.
    if (!isShowing() && isEditable() && isFocused() && getScene() != null) {
      show();
    }
  }

  /**
   * Returns if the text should be selected after an item was selected within the ComboBox list
   *
   * @return true if the text should be selected
   */
  public boolean isSelectTextAfterSelection() {
    return selectTextAfterSelection.get();
  }

  /**
   * Returns the property whether the text should be selected after an item was selected within the ComboBox list
   *
   * @return the property
   */
  public SimpleBooleanProperty selectTextAfterSelectionProperty() {
    return selectTextAfterSelection;
  }

  /**
   * Changes the property where the text should be selected after an item was selected within the ComboBox list
   *
   * @param selectTextAfterSelection
   */
  public void setSelectTextAfterSelection(boolean selectTextAfterSelection) {
    this.selectTextAfterSelection.set(selectTextAfterSelection);
  }

  /**
   * Scrolls to the item the user has selected
   */
  private void scrollToItem() {
    if (getSkin() != null) {
      // The cast holds as long as the skin is the one created by createDefaultSkin.
      @SuppressWarnings("unchecked") ListView<T> lv = ((H17PComboBoxListViewSkin<T>) getSkin()).getListView();
      lv.scrollTo(selectedValue);
    }
  }

  private class EditorChangeListener implements ChangeListener<String> {

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
      // The popup must be opened first so the isShowing check in updateSelectionBasedOnText
      // passes.
      updatePopupState();
      updateSelectionBasedOnText();

    }
  }
}
