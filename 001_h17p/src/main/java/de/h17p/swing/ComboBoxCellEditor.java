package de.h17p.swing;

import de.h17p.swing.model.EnumComboBoxModel;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
  A DefaultCellEditor using a JComboBox.

  @see javax.swing.DefaultCellEditor
*/
public class ComboBoxCellEditor extends DefaultCellEditor {

  /**
    Contructs a cell editor, providing a ComboBox for editing.

    @param _model Should reflect the content of the ComboBox
  */
  public ComboBoxCellEditor( ComboBoxModel _model ) {
    // DefaultCellEditor returns the combo's selected item as the edited cell value.
    super( new JComboBox( _model ) );
  }

  /**
    Contructs a cell editor from the items of the given enum class.

    @param _enum must extend Enum class
  */
  public <E extends Enum<E>> ComboBoxCellEditor(Class<E> _enum){
    // The enum's constants become the combo items through EnumComboBoxModel.
    this(new EnumComboBoxModel(_enum));
  }

  /**
    Contructs a cell editor, providing a ComboBox for editing.

    @param _items Should reflect the content of the ComboBox
  */
  public ComboBoxCellEditor( Object[] _items ) {
    super( new JComboBox( _items ) );
  }

  /**
    Contructs a cell editor, providing a ComboBox for editing.

    @param _items Should reflect the content of the ComboBox
  */
  public ComboBoxCellEditor( Vector<?> _items ) {
    super( new JComboBox( _items ) );
  }

  /**
    Contructs a cell editor, providing a ComboBox for editing.
  */
  public ComboBoxCellEditor() {
    // The combo starts empty; items must be added to the combo that getComponent returns.
    super( new JComboBox() );
  }

}
