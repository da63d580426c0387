/*
 * Skins an H17PComboBox: its pop-up ListView shows the combo's items through a FilteredList, and a
 * key filter on the control opens or closes the pop-up and commits or reverts the combo's pending
 * value. Layout and pop-up height are redone whenever the list view's items change.
 */
package de.h17p.control;

import java.util.Objects;
import java.util.stream.Stream;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.event.EventHandler;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * A skin specific implementation needed for the {@link H17PComboBox} to function properly.
 *
 * @param <T> The item type
 */
public class H17PComboBoxListViewSkin<T> extends ComboBoxListViewSkin<T> {

  /**
   * The {@link H17PComboBox} this skin is for.
   */
  private final H17PComboBox<T> comboBox;

  @SuppressWarnings("javadoc")
  public H17PComboBoxListViewSkin(final H17PComboBox<T> comboBox) {
    super(comboBox);

    this.comboBox = Objects.requireNonNull(comboBox);
    updateListViewItems();
    addHotKeys();
  }

  /**
   * The filter receives every key event type, but typed events carry KeyCode.UNDEFINED, so only
   * press and release events match the key lists below.
   */
  public void addHotKeys() {

    getSkinnable().addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {

      @Override
      public void handle(KeyEvent event) {
        // the space key is swallowed
        if (KeyCode.SPACE.equals(event.getCode())) {
          event.consume();
          return;
        }

        boolean showPopup = Stream.of(KeyCode.DOWN, KeyCode.UP, KeyCode.PAGE_DOWN, KeyCode.PAGE_UP).anyMatch(
            c -> event.getCode().equals(c));

        boolean hidePopup = Stream.of(KeyCode.HOME, KeyCode.END, KeyCode.TAB, KeyCode.ESCAPE, KeyCode.ENTER).anyMatch(
            c -> event.getCode().equals(c));

        boolean resetValue = Stream.of(KeyCode.ESCAPE).anyMatch(c -> event.getCode().equals(c));

        boolean setValue = Stream.of(KeyCode.TAB, KeyCode.ENTER).anyMatch(c -> event.getCode().equals(c));

        // Commit and revert run before the show and hide checks, so Enter or Tab first calls
        // selectValue and then closes an open pop-up, while Escape restores the pending value
        // before closing.
        if (setValue) {
          comboBox.selectValue();
        }

        if (resetValue) {
          comboBox.reset();
        }

        // The event is consumed only when it opens a closed pop-up; once the pop-up is open, arrow
        // and page keys reach normal handling.
        if (showPopup && !getSkinnable().isShowing()) {
          getSkinnable().show();
          event.consume();
          return;
        }

        if (hidePopup && getSkinnable().isShowing()) {
          getSkinnable().hide();
        }
      }
    });
  }

  /**
   * Updates the items within the pop-up list
   */
  public void updateListViewItems() {
    // While the field is still null, no wrapping is done, but the layout request and pop-up
    // reconfiguration below still run.
    if (comboBox != null) {

      ObservableList<T> originalItems = comboBox.getItems();
      // A FilteredList with no predicate shows every source item and follows its changes.
      FilteredList<T> listViewList = new FilteredList<T>(originalItems);

      getListView().setItems(listViewList);

      listViewList.addListener((ListChangeListener.Change<? extends T> e) -> {
        getSkinnable().requestLayout();
        reconfigurePopup();
      });
    }

    getSkinnable().requestLayout();
    reconfigurePopup();
  }

  /**
   * The pop-up list of this skin.
   */
  @SuppressWarnings("unchecked")
  public ListView<T> getListView() {
    return (ListView<T>) getPopupContent();
  }

  private void reconfigurePopup() {
    computeMaxHeight(0, 0, 0, 0, 0);
  }
}
