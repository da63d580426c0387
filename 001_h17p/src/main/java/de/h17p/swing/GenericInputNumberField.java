/*
 * Right-aligned numeric text field for a number type T, whose parsing and formatting live in a
 * GenericNumberFieldDocument passed in by subclasses. The field listens to that document: each
 * insert or removal re-reads the value, keeps it as lastCorrectValue if it lies within the
 * optional minimum and maximum, and notifies input-field and value-changed listeners. setContent
 * formats a value into the document with notification held back, then fires once; losing focus
 * with no value or an out-of-range one restores the last in-range value. Subclasses supply the NaN
 * test, value creation and step arithmetic used by setValue, up, down and the range setters.
 */
package de.h17p.swing;

import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.gui.event.ValueChangedEvent;
import de.h17p.gui.event.ValueChangedEventMulticaster;
import de.h17p.gui.event.ValueChangedListener;
import de.h17p.swing.document.GenericNumberFieldDocument;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class GenericInputNumberField<T extends Number & Comparable<T>> extends JTextField implements InputValueField, DocumentListener {
    protected T increment;

    /**
     * A null bound means no limit on that side in isInRange.
     */
    protected T minimum;
    protected T maximum;

    /**
     * Value last read from the document or set through setContent; it is what getContent and
     * value-changed events report.
     */
    private T value;
    /**
     * Value treated as empty: getContent returns null for it and setContent shows empty text.
     */
    private T emptyValue;
    /**
     * Last value seen within range, restored when focus is lost on a bad value.
     */
    private T lastCorrectValue;

    private InputFieldListener inputFieldlistener;

    private ValueChangedListener valueChangedlistener;

    /**
     * Guard that holds back notification while setContent rewrites the document and while
     * listeners are being notified.
     */
    private boolean fireEvents = true;

    private boolean beepOnError = true;

    public GenericInputNumberField(GenericNumberFieldDocument<T> doc, T min, T max, T increment) {
        // Column count is the document's maximum digit count plus four, so 8 digits give 12
        // columns.
        super( doc.getMaxDigits()+4 );
        setHorizontalAlignment( SwingConstants.RIGHT );
        this.minimum=min;
        this.maximum=max;
        this.increment=increment;
        doc.addDocumentListener( this );
        addFocusListener( new FocusAdapter() {
            public void focusLost( FocusEvent e ) {
                if ( value == null || !isInRange(value) ) {
                    setContent( lastCorrectValue );
                    fireEvents();
                }
            }
        });
        setDocument( doc );
        initialize();
    }

    protected abstract boolean isNaN(T number);
    protected abstract T newValue(T value);
    protected abstract T increment(T n);
    protected abstract T decrement(T n);

    public T getValue() {
        return getNumberFieldDocument().getActualValue();
    }

    public void setValue(T value) {
        setContent( newValue(value) );
    }

    public boolean isMaximumReached() {
        // Unparsable text falls back to minimum; the result is true at or above maximum, such as
        // 10 against a maximum of 10, and false when either is null.
        T actualValue = getActualValue( minimum );
        return actualValue != null && maximum != null ? actualValue.compareTo(maximum) > -1 : false;
    }

    public boolean isMinimumReached() {
        // Mirror of isMaximumReached: falls back to maximum and is true at or below minimum.
        T actualValue = getActualValue( maximum );
        return actualValue != null && minimum != null ? actualValue.compareTo(minimum) < 1 : false;
    }

    public void clear() {
        setText( "" );
    }
    
    public void insertUpdate(DocumentEvent e) {
        // Re-read on every edit so value follows the typed text; only in-range values become the
        // restore point.
        value=getNumberFieldDocument().getActualValue();
        if (isInRange(value)) lastCorrectValue = value;
        fireEvents();
    }
    
    public void changedUpdate(DocumentEvent e) {
        fireEvents();
    }
    
    public void removeUpdate(DocumentEvent e) {
        value=getNumberFieldDocument().getActualValue();
        if (isInRange(value)) lastCorrectValue = value;
        fireEvents();
    }
    
    private void fireEvents() {
        // Input-field listeners are notified before value-changed listeners; the flag stays
        // cleared meanwhile, so edits made by a listener trigger no nested notification.
        if ( fireEvents ) {
            fireEvents = false;
            fireInputField();
            fireValueChanged();
            fireEvents = true;
        }
    }
    
    public Object getContent() {
        // NaN, null and the empty value all count as no content.
        return !isNaN(value) && value != null && !value.equals(emptyValue) ? value : null;
    }
    
    public void setContent(Object _value) {
        // Cleared for the whole call so the insert and remove updates caused by format or setText
        // do not notify; it is set back and fireEvents runs once the new value is shown, and an
        // equal value fires nothing.
        fireEvents = false;
        if ( value == null || !value.equals(_value) ) {
            value=(T)_value;
            if ( value != null && !value.equals(emptyValue) )
                getNumberFieldDocument().format(value);
            else
                setText( "" );
            if ( value != null && isInRange(value) )
                lastCorrectValue = value;

            fireEvents = true;
            fireEvents();
        }
        fireEvents = true;
    }
    
    public void up() {
        // Unparsable text steps from minimum and NaN from the empty value; the result is applied
        // only if in range, otherwise the content stays as it was.
        T actualValue = increment(getActualValue(minimum));
        if (isInRange(actualValue)) {
            setContent(actualValue);
        } else {
            System.out.println("actualValue is not in range");
        }
    }
    
    public void down() {
        T actualValue = decrement(getActualValue(maximum));
        if (isInRange(actualValue)) {
            setContent(actualValue);
        } else {
            System.out.println("actualValue is not in range");
        }
    }
    
    public void setMaximumFractionDigits(int _fractionDigits) {
        getNumberFieldDocument().setMaximumFractionDigits(_fractionDigits);
    }
    
    public int getMaximumFractionDigits() {
        return getNumberFieldDocument().getMaximumFractionDigits();
    }
    
    public void setMinimumFractionDigits(int _fractionDigits) {
        getNumberFieldDocument().setMinimumFractionDigits(_fractionDigits);
    }
    
    public int getMinimumFractionDigits() {
        return getNumberFieldDocument().getMinimumFractionDigits();
    }
    
    public void setFractionDigits(int _fractionDigits) {
        getNumberFieldDocument().setFractionDigits(_fractionDigits);
    }
    
    public int getFractionDigits() {
        return getNumberFieldDocument().getFractionDigits();
    }
    
    public char getDecimalSeparator() {
        return getNumberFieldDocument().getDecimalSeparator();
    }
    
    public void setGroupingUsed(boolean _value) {
        getNumberFieldDocument().setGroupingUsed(_value);
    }
    
    public boolean isGroupingUsed() {
        return getNumberFieldDocument().isGroupingUsed();
    }
    
    public void setGroupingSeparator(char _separator) {
        getNumberFieldDocument().setGroupingSeparator(_separator);
    }
    
    public void setGroupingSize(int _size) {
        getNumberFieldDocument().setGroupingSize(_size);
    }
    
    public void addInputFieldListener( InputFieldListener listener ) {
        inputFieldlistener = InputFieldEventMulticaster.addListener( inputFieldlistener, listener );
    }

    public void removeInputFieldListener( InputFieldListener listener ) {
        inputFieldlistener = InputFieldEventMulticaster.removeListener( inputFieldlistener, listener );
    }

    public void fireInputField() {
        if ( inputFieldlistener != null )
            inputFieldlistener.inputFieldChanged( new InputFieldEvent<>( this ) );
    }

    public void setEmptyValue(T _emptyValue) {
        emptyValue=_emptyValue;
    }
    
    /**
     * Besides answering, it beeps on an out-of-range value while beepOnError is set.
     */
    protected boolean isInRange(T value) {
        boolean inRange = true;

        if ( ( minimum != null && value.compareTo(minimum) < 0 ) ||
             ( maximum != null && value.compareTo(maximum) > 0 ) ) {
            if ( beepOnError )
                Toolkit.getDefaultToolkit().beep();
            inRange = false;
        }
        return inRange;
    }
    
    protected GenericNumberFieldDocument<T> getNumberFieldDocument() {
        // Precondition: the installed document must be a GenericNumberFieldDocument, or this cast
        // fails.
        return (GenericNumberFieldDocument<T>)getDocument();
    }
    
    /**
     * Lets up and down step from a bound when the text does not parse, and from the empty value
     * when it is NaN.
     */
    private T getActualValue( T defaultValue ) {
        T actualValue;
        
        try {
            actualValue = getNumberFieldDocument().getActualValue();
            if ( isNaN(actualValue) ) 
                actualValue = emptyValue;
        } catch ( NumberFormatException e ) {
            actualValue = defaultValue;
        }
        return actualValue;
    }

    public void addValueChangedListener( ValueChangedListener listener ) {
        valueChangedlistener = ValueChangedEventMulticaster.addListener( valueChangedlistener, listener );
    }

    public void removeValueChangedListener( ValueChangedListener listener ) {
        valueChangedlistener = ValueChangedEventMulticaster.removeListener( valueChangedlistener, listener );
    }

    public boolean isBeepOnError() {
        return beepOnError;
    }

    public void setBeepOnError(boolean _beepOnError) {
        ((GenericNumberFieldDocument)getDocument()).setBeepOnError(_beepOnError);
      // The document got the same flag just before, so document-level and field-level errors both
      // follow it.
      beepOnError = _beepOnError;
    }

    public void fireValueChanged() {
        ValueChangedEvent event = new ValueChangedEvent( this, value );
        if ( valueChangedlistener != null )
            valueChangedlistener.valueChanged( event );
    }

    public void setMinimum(T min) {
        minimum=min;
        getNumberFieldDocument().setMinimum(min);
        // A current value below the new minimum is raised to it, so 3 becomes 5 after
        // setMinimum(5); null and NaN values are left alone, and setMaximum lowers values the same
        // way.
        if (min!=null&&value!=null&&!isNaN(value)&&(min.compareTo(value) > 0))
          setContent(newValue(min));
    }

    public void setMaximum(T max) {
        maximum=max;
        getNumberFieldDocument().setMaximum(max);
        if (max!=null&&value!=null&&!isNaN(value)&&(max.compareTo(value) < 0))
          setContent(newValue(max));
    }

    /**
      Resets the field to an empty content without grouping, with beeping suppressed meanwhile.
    */
    protected void initialize() {
      boolean beepOnError = isBeepOnError();
      setBeepOnError( false );
      setEmptyValue(null);
      // With emptyValue null, this clears the text and records no restore point.
      setContent(null);
      setGroupingUsed( false );
      setBeepOnError( beepOnError );
    }

}
