/*
 * Edits one season's date range as a single grid row: a "von" start picker, a "bis" end picker and
 * a trash button in column 4. Every change to either picker runs checkStartBeforeStop, which
 * repairs the range, updates the complete flag and writes both dates into the season's work copy.
 * The pickers must exist before setSeason, and listeners are registered only after it, so the
 * initial load runs the check once directly. The trash button only reports a SeasonRemoveEvent
 * carrying this picker; the removal itself is left to the handler.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.event.SeasonRemoveEvent;
import de.h17p.dcv.model.Season;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class SeasonPicker extends GridPane {
	private final Button remove;
	
	private DatePicker start;
	private DatePicker end;
	
	private Season season;
	
	/**
	 * True only while both dates are set; SeasonSelection listens to it to decide whether saving
	 * is allowed.
	 */
	private final BooleanProperty complete = new SimpleBooleanProperty(false);
	
	
	public SeasonPicker(Season season) {
		setHgap(10);
		addStart();
		addEnd();
		setSeason(season);
		addListeners();
		
		var trayIcon = new ImageView("images/trash-18x18.png");
		remove = new Button("", trayIcon);
		add(remove, 4, 0);
	}
	
	/**
	 * A null handler clears the button action; otherwise each click wraps this picker in a new
	 * SeasonRemoveEvent before calling the handler.
	 */
	public void setOnRemoveAction(EventHandler<SeasonRemoveEvent> removeAction) {
		if( removeAction == null )
			remove.setOnAction(null);
		else
			remove.setOnAction(event -> removeAction.handle(new SeasonRemoveEvent(SeasonPicker.this)));
	}
	
	private void addEnd() {
		Label toLabel = new Label("bis");
		add(toLabel, 2, 0);
		toLabel.setAlignment(Pos.CENTER_RIGHT);
		toLabel.setMaxWidth(30);
		toLabel.setMinWidth(30);
		end = new DatePicker();
		add(end, 3, 0);
	}

	private void addStart() {
		Label fromLabel = new Label("von");
		add(fromLabel, 0, 0);
		fromLabel.setMaxWidth(30);
		fromLabel.setMinWidth(30);
		start = new DatePicker();
		add(start, 1, 0);
	}
	
	private void addListeners() {
		start.valueProperty().addListener( (observable, oldValue, newValue) -> checkStartBeforeStop() );
		end.valueProperty().addListener( (observable, oldValue, newValue) -> checkStartBeforeStop() );
	}

	public DatePicker getStart() {
		return start;
	}

	public DatePicker getEnd() {
		return end;
	}

	public Season getSeason() {
		return season;
	}
	
	public boolean isComplete() {
		return complete.get();
	}
	
	public BooleanProperty completeProperty() {
		return complete;
	}

	/**
	 * Whatever branch runs, both picker values are written back into the work copy at the end, so
	 * the season follows the UI after every edit.
	 */
	private void checkStartBeforeStop() {
        if (start.getValue() != null && end.getValue() != null) {
            // A start after the end moves the end to the day after the start, e.g. start on the
            // 10th and end on the 5th gives an end on the 11th; setting the end fires this check
            // again, and that pass finds the order valid.
            if (start.getValue().isAfter(end.getValue())) {
                end.setValue(start.getValue().plusDays(1));
                complete.set(true);
            }
            else {
                complete.set(true);
            }
        }
        else {
            complete.set(false);
            // With only a start, the end is filled in as start plus one day; the resulting
            // listener call then marks the range complete.
            if( start.getValue() != null && end.getValue() == null )
            	end.setValue(start.getValue().plusDays(1));
        }

        season.getWorkCopy().setStart(start.getValue());
        season.getWorkCopy().setEnd(end.getValue());
    }

	public void setSeason(Season season) {
		this.season = season;
		// Only a non-null season is loaded into the pickers and checked.
		if( season != null ) {
			start.setValue(this.season.getWorkCopy().getStart());
			end.setValue(this.season.getWorkCopy().getEnd());
			checkStartBeforeStop();
		}
	}
}
