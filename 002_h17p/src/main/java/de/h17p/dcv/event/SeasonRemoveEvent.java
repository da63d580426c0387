/*
 * JavaFX REMOVE_SEASON event whose source is the SeasonPicker it concerns, read back by getSeason.
 */
package de.h17p.dcv.event;

import de.h17p.dcv.control.SeasonPicker;

import javafx.event.Event;
import javafx.event.EventType;

public class SeasonRemoveEvent extends Event {
	
	public static final EventType<SeasonRemoveEvent> REMOVE_SEASON = new EventType<>(Event.ANY, "REMOVE_SEASON");

	public SeasonRemoveEvent(SeasonPicker source) {
		super(source, null, REMOVE_SEASON);
	}

	/**
	 * 
	 * @return SeasonPicker - the season which calls the SeasonRemoveEvent
	 */
	public SeasonPicker getSeason() {
		// The cast holds because the constructor accepts only a SeasonPicker as the source.
		return (SeasonPicker) this.getSource();
	}
}
